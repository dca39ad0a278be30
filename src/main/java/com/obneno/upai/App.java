/*
 * Sets up crash reporting and leak detection at startup, exposes the running instance, and keeps
 * the logged-in user's id and token in the preference store. attachBaseContext builds that store
 * before onCreate runs, so the user methods work from the start, while getInstance only works
 * after onCreate.
 */
package com.obneno.upai;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.obneno.upai.bean.UserInfoBean;
import com.obneno.upai.util.PrefsStore;

public class App extends Application {


    private static App instance = null;

    /**
     * Throws rather than returning null, both before onCreate and in the leak-analysis process,
     * where instance is never set.
     */
    public static synchronized App getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Application is not initialization ");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
        if (!LeakCanary.isInAnalyzerProcess(this)){
            LeakCanary.install(this);
            instance = this;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppStore.prefs = new PrefsStore(this);

    }

    /**
     * A null bean stores empty strings, which LoginActivity reads as logged out; the numeric cid
     * is stored as its decimal text.
     */
    public void saveUserInfo(UserInfoBean info) {
        if (info == null) {
            AppStore.prefs.putString("user_id", "");
            AppStore.prefs.putString("user_token", "");
        } else {
            AppStore.prefs.putString("user_id", info.getCid() + "");
            AppStore.prefs.putString("user_token", info.getToken());
        }
    }

    public String getUserId() {
        return AppStore.prefs.getString("user_id");
    }

    public String getUserToken() {
        return AppStore.prefs.getString("user_token");
    }

    public void clearUserInfo() {
        AppStore.prefs.putString("user_id", "");
        AppStore.prefs.putString("user_token", "");
    }

}
