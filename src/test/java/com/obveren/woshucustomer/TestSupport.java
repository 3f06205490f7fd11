package com.obveren.woshucustomer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.params.RegisterBean;
import com.obveren.woshucustomer.javabean.params.RegisterDoneBean;
import com.obveren.woshucustomer.javabean.params.SendCodeBean;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared steps of the tests: the server stand-in, waiting for the app's network callbacks, and
 * the login state the app keeps.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (network callbacks land there), 15 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    public static SharedPreferences loginState() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_state", Context.MODE_MULTI_PROCESS);
    }

    /** Sends one request through the app's HttpCommonUtils; returns the data, or "FAILED:" + the message. */
    public static String call(String path, Object bean) {
        final String[] out = new String[1];
        HttpCommonUtils.httpPut(RuntimeEnvironment.getApplication(), path, bean, "test", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                out[0] = (String) obj;
            }

            @Override
            public void requestEmpty(String message, String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                out[0] = "FAILED:" + failedMessage;
            }
        });
        idleUntil(() -> out[0] != null);
        return out[0];
    }

    /**
     * Registers an account on the server stand-in (sendcode, register, registera) and stores the
     * login state as LoginActivity does. Returns the token.
     */
    public static String loggedInUser(String phone, String pass) {
        SendCodeBean send = new SendCodeBean();
        send.setPhone(phone);
        call("passport/sendcode?_s=1", send);
        RegisterBean register = new RegisterBean();
        register.setPhone(phone);
        register.setCode(StubServer.lastCode(phone));
        String token = new UserDao().getTokenBean(call("passport/register?_s=1", register)).get_t();
        RegisterDoneBean done = new RegisterDoneBean();
        done.set_t(token);
        done.setUsername("用户" + phone.substring(7));
        done.setPass(pass);
        done.setCode("");
        String userId = new UserDao().getResultRegInfo(call("passport/registera?_s=1", done)).getUser().getId();
        loginState().edit().putString("token", token).putString("userid", userId)
                .putBoolean("is_login", true).commit();
        return token;
    }
}
