/*
 * Start screen that plays the splash GIF and opens LoginActivity when it ends. The jump is a
 * delayed runnable timed to the GIF's duration. onDestroy removes the runnable, so leaving the
 * screen early does not launch login afterwards.
 */
package com.obneno.upai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.obneno.upai.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private Runnable jumpRunnable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        GifImageView iv = findViewById(R.id.iv_splash);
        // The layout's image must hold a GIF, otherwise this cast fails.
        final GifDrawable gifDrawable = (GifDrawable) iv.getDrawable();
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
        // The delay posted below equals the GIF's duration in milliseconds, so the jump lines up
        // with the end of the animation.
        gifDrawable.start();
        // 动画播放完毕后跳转
        handler.postDelayed(jumpRunnable,gifDrawable.getDuration());
    }

    @Override
    protected void onDestroy() {
        if (handler != null && jumpRunnable != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        super.onDestroy();
    }
}
