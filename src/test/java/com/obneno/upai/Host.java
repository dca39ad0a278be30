package com.obneno.upai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.obneno.upai.bean.UserInfoBean;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopapi.ShopApiServer;

/**
 * Does the host's part under Robolectric, around each test of the classes that extend it: the shop
 * API stand-in, opening the screens that the app starts, and the page's side of the JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts the shop API stand-in once for this JVM and points the app at it; background (io) work
     * runs in place, so each step has finished when the call that began it returns.
     */
    @Before
    public void startHost() throws IOException {
        if (System.getProperty("upai.api.host") == null) {
            System.setProperty("upai.api.host", ShopApiServer.start(new File("stubs/shopapi/shop-api.json")).apiHost());
        }
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
    }

    /**
     * Closes every screen opened here, so none stays registered for events.
     */
    @After
    public void stopHost() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        RxJavaPlugins.reset();
        // a process lives for one test here: LeakCanary is installed once a process, and FileProvider
        // keeps each authority's roots, this test's storage folders, for the process
        ReflectionHelpers.setStaticField(LeakCanaryInternals.class, "installedRefWatcher", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    /**
     * Opens the next activity of the app's that it started, as the system would; null when none was.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            // a system screen, such as the permission request
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void login(int cid, String token) {
        UserInfoBean user = new UserInfoBean();
        user.setCid(cid);
        user.setToken(token);
        App.getInstance().saveUserInfo(user);
    }

    public static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.web_view);
    }

    public static WebView webView(Fragment page) {
        return (WebView) page.getView().findViewById(R.id.web_view);
    }

    public static String lastLoaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * The page's call of control.nativeInteractionMessage(json).
     */
    public static void bridge(WebView view, String json) throws Exception {
        Object control = shadowOf(view).getJavascriptInterface("control");
        java.lang.reflect.Method method = control.getClass().getMethod("nativeInteractionMessage", String.class);
        method.setAccessible(true);
        method.invoke(control, json);
        idle();
    }
}
