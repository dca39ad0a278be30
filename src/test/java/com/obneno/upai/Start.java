package com.obneno.upai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pl.droidsonroids.gif.GifImageView;

/**
 * The app's start under Robolectric, its host here (the README's start command; not in the test run):
 * starts the shop API stand-in and points the app at it, starts the launcher activity, lets the splash
 * run its duration and prints the screen that shows and the page it loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.setUp();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        GifImageView gif = (GifImageView) splash.findViewById(R.id.iv_splash);
        int duration = ((pl.droidsonroids.gif.GifDrawable) gif.getDrawable()).getDuration();
        System.out.println("started " + splash.getClass().getSimpleName() + ", splash for " + duration + " ms");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
        Activity screen = Host.openNext();
        WebView page = (WebView) screen.findViewById(R.id.web_view);
        System.out.println("showing " + screen.getClass().getSimpleName() + ": " + shadowOf(page).getLastLoadedUrl());
    }
}
