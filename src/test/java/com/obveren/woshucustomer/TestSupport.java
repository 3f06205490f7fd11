/*
 * Shared helpers for the Robolectric tests, built around the app's HttpCommonUtils client and the
 * main looper. startServer must run before any request: it starts StubServer and puts the app's
 * static client onto one shared single-thread executor. Requests then finish on that thread and
 * post their callbacks to the main looper, which idleUntil spins until a condition holds. call
 * uses this to turn one request into a returned string. loggedInUser chains three calls into a
 * registered account and writes the result to the login_state preferences.
 */
package com.obveren.woshucustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.UserBean;
import com.obveren.woshucustomer.javabean.params.RegisterBean;
import com.obveren.woshucustomer.javabean.params.RegisterDoneBean;
import com.obveren.woshucustomer.javabean.params.SendCodeBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.view.XRefreshLayout;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared steps of the tests: the server stand-in, waiting for the app's network callbacks, and
 * the login state the app keeps.
 */
public final class TestSupport {

    /**
     * Static and never shut down, so every test class in the run queues its requests on this one
     * thread in the order they were sent.
     */
    private static final ExecutorService ONE_REQUEST_AT_A_TIME = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    /**
     * Starts the server stand-in, and has the app's AsyncHttpClient send one request at a time: its
     * requests share one HttpContext, and on parallel threads one can read another's released
     * connection from it and fail with "Connection has been shut down" now and then.
     */
    public static void startServer() {
        StubServer.ensureStarted();
        try {
            // httpClient is a private static field of HttpCommonUtils; get(null) below reads it
            // only because it is static.
            Field client = HttpCommonUtils.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            ((AsyncHttpClient) client.get(null)).setThreadPool(ONE_REQUEST_AT_A_TIME);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the setup right away, rather than leaving the
            // client on its own thread pool.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network callbacks land there), 15 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        // Uses wall-clock time, because the request thread answers in real time while the looper's
        // clock stays paused.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs everything already queued on the main looper, which is where the request thread
            // posts the app's callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short pause gives the request thread time to work; with a 15000 ms limit that
                // allows up to about 750 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; every later sleep then throws at once, so the loop
                // keeps polling without pausing until the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // Checks once more after the loop, so a condition that turned true during the last round
        // still passes.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** The screen the activity started last, which must be of the expected class. */
    public static Intent next(Activity a, Class<?> expected) {
        // Takes the recorded start off the shadow's list, so another call gives a different intent
        // or null; with null the next line throws a NullPointerException.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if no
        // view has the id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list's own adapter, under the footer wrapper that XRefreshLayout adds. */
    public static ListAdapter inner(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added;
        // any other adapter, and null, is returned as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The resource the image's drawable was made from. */
    public static int resId(ImageView v) {
        // Lets a test compare an image against the R.drawable id it should show.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the toolbar's navigation button. */
    public static void navigateUp(BaseActivity a) {
        // Only direct children of the toolbar are searched, and every ImageButton among them is
        // clicked; with none, nothing happens.
        ViewGroup toolbar = a.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Lets the main looper run, layout frames included. */
    public static void frame() {
        // Moving the clock 50 ms runs the delayed messages and frame callbacks due in that time,
        // several frames' worth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The finger drags up at the end of the list, once the layout has run. */
    public static void dragUp(XRefreshLayout layout) {
        // Runs the pending layout first, so the list has its size and the drag lands on laid-out
        // views.
        frame();
        long t = SystemClock.uptimeMillis();
        // The gesture is down at y 600, a move to y 300 after 20 ms and a lift there after 40 ms:
        // a 300 px drag upward, all sharing the down time t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    public static SharedPreferences loginState() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_state", Context.MODE_MULTI_PROCESS);
    }

    /** Sends one request through the app's HttpCommonUtils; returns the data, or "FAILED:" + the message. */
    public static String call(String path, Object bean) {
        // A one-element array lets the anonymous listener hand back its result; it also serves as
        // the done flag, since out[0] stays null until a callback sets it.
        final String[] out = new String[1];
        // "test" is the action string passed back to the listener; nothing here reads it.
        HttpCommonUtils.httpPut(RuntimeEnvironment.getApplication(), path, bean, "test", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The cast assumes the success data is the answer as a string.
                out[0] = (String) obj;
            }

            @Override
            public void requestEmpty(String message, String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // A null message gives "FAILED:null", which still counts as done.
                out[0] = "FAILED:" + failedMessage;
            }
        });
        idleUntil(() -> out[0] != null);
        return out[0];
    }

    /** The user as the server stand-in now holds it. */
    public static UserBean serverUser(String token) {
        TokenBean t = new TokenBean();
        t.set_t(token);
        // The token travels in a TokenBean, and the answer is parsed by the app's own UserDao, so
        // the test sees the user exactly as the app would.
        return new UserDao().getResultRegInfo(call("passport/user?_s=1", t)).getUser();
    }

    /**
     * Registers an account on the server stand-in (sendcode, register, registera) and stores the
     * login state as LoginActivity does. Returns the token.
     */
    public static String loggedInUser(String phone, String pass) {
        SendCodeBean send = new SendCodeBean();
        send.setPhone(phone);
        // The answer is not used; the server records the code it sent, and lastCode reads it back
        // below. That works only because call waits until the request has finished.
        call("passport/sendcode?_s=1", send);
        RegisterBean register = new RegisterBean();
        register.setPhone(phone);
        register.setCode(StubServer.lastCode(phone));
        String token = new UserDao().getTokenBean(call("passport/register?_s=1", register)).get_t();
        RegisterDoneBean done = new RegisterDoneBean();
        done.set_t(token);
        // Takes the phone from index 7 on: "13900000001" gives "用户0001"; a phone shorter than
        // seven characters throws StringIndexOutOfBoundsException.
        done.setUsername("用户" + phone.substring(7));
        done.setPass(pass);
        done.setCode("");
        String userId = new UserDao().getResultRegInfo(call("passport/registera?_s=1", done)).getUser().getId();
        // commit writes synchronously, so the state is in place before the caller builds its next
        // activity.
        loginState().edit().putString("token", token).putString("userid", userId)
                .putBoolean("is_login", true).commit();
        return token;
    }
}
