package com.obneno.upai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The app's start under Robolectric, its host here (the README's start command; not in the test run).
 * Host starts the shop API stand-in and points the app at it; this starts the launcher activity, lets
 * the splash run its duration and prints the screen that shows and the page it loaded.
 */
public class Start extends Host {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).get();
        int duration = ((GifDrawable) ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable()).getDuration();
        System.out.println("started " + splash.getClass().getSimpleName() + ", splash for " + duration + " ms");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
        Activity screen = openNext();
        System.out.println("showing " + screen.getClass().getSimpleName() + ": " + lastLoaded(webView(screen)));
    }
}
