/*
 * Shows a web page in a WebViewFragment, using the URL passed in the "h5_url" intent extra. The
 * activity is subscribed to the default EventBus from onCreate until onDestroy and closes itself
 * when a BaseMessageEvent with type "0005" arrives. Back presses go to the fragment.
 */
package com.obneno.upai.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.obneno.upai.R;
import com.obneno.upai.bean.BaseMessageEvent;
import com.obneno.upai.fragment.WebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends AppCompatActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the bus holds this activity
        // only while it is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_web_view);

        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // to newInstance.
        webViewFragment = WebViewFragment.newInstance(getIntent().getStringExtra("h5_url"));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, webViewFragment).commit();
    }

    @Subscribe
    public void onEvent(BaseMessageEvent messageEvent) {
        // Types other than "0005" are ignored. A null type would throw NullPointerException,
        // because Java's switch on a String dereferences it.
        switch (messageEvent.type) {
            case "0005":
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After onCreate the field is set, so back handling is left wholly to the fragment and the
        // default close is not reached.
        if (webViewFragment != null) {
            webViewFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
