/*
 * Opens the camera on resume and releases it on pause, while the surface callbacks keep track of
 * the display holder. startPreview runs from onResume and again from surfaceCreated when the
 * camera is already open, so the display is attached whichever of the two comes first. The first
 * frame that decodes ends the activity with RESULT_OK, and frames with no code are dropped.
 */
package com.obneno.upai.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obneno.upai.R;

import java.io.IOException;

/**
 * 二维码扫描：decodes the camera preview until a code is found, then returns its text in the
 * "result" extra. Back cancels.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader serves every frame; it is reset after each attempt so that nothing from one frame
     * carries into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() returns null when the device has no back-facing camera, and the activity
        // then closes without a result, which the caller sees as cancelled.
        camera = Camera.open();
        if (camera == null) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before release so no frame reaches a released camera, and
            // the field is nulled so surfaceCreated won't start it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // With no surface yet, the preview starts without a display, and surfaceCreated
            // attaches one later.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CaptureActivity", "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume doesn't attach a destroyed surface.
        surfaceHolder = null;
    }

    /**
     * Each frame's luminance plane (the first width * height bytes of the NV21 frame) goes to ZXing.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read on each frame because the size decides how much of data is luminance: at 200x200,
        // the first 40,000 bytes of a 60,000-byte frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Cleared at once, so no later frame is decoded after a code has been found.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        } finally {
            reader.reset();
        }
    }
}
