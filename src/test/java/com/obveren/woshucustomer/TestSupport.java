package com.obveren.woshucustomer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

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
}
