package com.obneno.upai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/**
 * Does the host's part under Robolectric: the shop API stand-in, and opening the screens the app starts.
 */
public final class Host {

    private Host() {
    }

    /**
     * Starts the shop API stand-in once for this JVM and points the app at it.
     */
    public static void startShop() throws IOException {
        if (System.getProperty("upai.api.host") == null) {
            System.setProperty("upai.api.host", ShopApiServer.start(new File("stubs/shopapi/shop-api.json")).apiHost());
        }
    }

    /**
     * Opens the activity that the app started last, as the system would; null when none was started.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
