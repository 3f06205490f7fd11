/*
 * Runs the app's cold start under Robolectric and checks where it lands. The stub server is
 * started once for the class. startFromSplash builds SplashActivity and spins the main looper
 * until the version answer is stored in the "label" preferences. It then checks the stored values,
 * advances the clock so the splash's delayed start can fire, and returns the intent of the screen
 * it opened. The two tests differ only in whether a logged-in user was written to the preferences
 * before the splash is built.
 */
package com.obveren.woshucustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obveren.woshucustomer.ui.activity.GuideActivity;
import com.obveren.woshucustomer.ui.activity.MainActivity;
import com.obveren.woshucustomer.ui.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start as on a phone: MyApplication (from the manifest), then SplashActivity against
 * the server stand-in. Also the README's start command, which prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so every activity built here talks to a running
        // server and a client that sends one request at a time.
        TestSupport.startServer();
    }

    private Intent startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences label = RuntimeEnvironment.getApplication().getSharedPreferences("label", Context.MODE_MULTI_PROCESS);
        // app_inner_code reads 0 until the splash's network callback has saved the version answer,
        // so a nonzero value is the sign that all three keys below are written.
        TestSupport.idleUntil(() -> label.getInt("app_inner_code", 0) != 0);
        // The expected values come from the same system properties the run may set, with "1.1" and
        // 2 as the defaults when they are unset.
        assertEquals(System.getProperty("stubserver.version.number", "1.1"), label.getString("version_code", null));
        assertEquals("http://server.example/download/woshu.apk", label.getString("download_url", null));
        assertEquals(Integer.parseInt(System.getProperty("stubserver.version.code", "2")), label.getInt("app_inner_code", 0));
        // The main looper is paused, so messages the splash posted with a delay run only once the
        // clock is moved past them; 2 s covers any delay up to that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This is null if the splash started nothing, and the next line then fails with a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("到达的界面 (screen reached): " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void loggedOutStartSavesVersionAndOpensGuide() {
        Intent next = startFromSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Building the guide from the splash's own intent checks that the screen it chose can
        // start with what it was given.
        Robolectric.buildActivity(GuideActivity.class, next).setup();
    }

    @Test
    public void loggedInStartOpensMain() {
        // Registers a user and writes is_login to the login preferences before the splash exists,
        // so the splash reads the logged-in state when it starts.
        TestSupport.loggedInUser("13900000001", "secret1");
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }
}
