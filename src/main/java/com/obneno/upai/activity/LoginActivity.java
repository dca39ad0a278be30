/*
 * Entry screen after the splash. A user with both a saved id and a saved token goes straight to
 * MainActivity, and anyone else gets the runtime permission request. In both cases the screen
 * still loads the login web page into a WebViewFragment, and back presses go to that fragment.
 * launch reopens this screen from any context; ResponseSubscriber calls it on error code "0005".
 */
package com.obneno.upai.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.obneno.upai.App;
import com.obneno.upai.R;
import com.obneno.upai.fragment.WebViewFragment;

public class LoginActivity extends AppCompatActivity {
    private WebViewFragment webFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must be non-empty. App.saveUserInfo(null) and clearUserInfo write empty
        // strings, so after either of them the user goes through login again.
        if (!TextUtils.isEmpty(App.getInstance().getUserId()) && !TextUtils.isEmpty(App.getInstance().getUserToken())) {

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }else {
           requestAppPermissions();
        }
        setContentView(R.layout.activity_login);
        webFragment = WebViewFragment.newInstance("http://app.shop.example/wap/upai/login.html");
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content,webFragment).commit();


    }

    @Override
    public void onBackPressed() {
        // webFragment is set in onCreate, so from then on back is handed to the fragment and does
        // not reach the default handler here.
        if (webFragment != null){
            webFragment.onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    public static void launch(Context c) {
        Intent i = new Intent(c, LoginActivity.class);
        // NEW_TASK is needed because callers may pass a non-activity context such as the
        // application's. SINGLE_TOP reuses an instance already on top instead of stacking another.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        c.startActivity(i);
    }
    private void requestAppPermissions() {
        // Before Android 6 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // If any checked permission is missing, the whole list is requested in one dialog with
        // request code 10011; when all are granted nothing is shown.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{// 应用需要的权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 10011);
        }
    }
}
