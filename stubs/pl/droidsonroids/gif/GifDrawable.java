/*
 * The library's GifDrawable decodes and draws every frame. This stub draws only the first frame,
 * decoded by BitmapFactory. The timer started by start() only advances a frame counter and
 * invalidates, so every redraw shows the same first image.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-gif-drawable's GifDrawable (native decoder, not loadable on the JVM). It reads
 * each frame's delay from the GIF's own blocks, so getDuration() is the GIF's real duration; it shows
 * the first frame (decoded by BitmapFactory), and start() plays the frames' timing once.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final int[] delays;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int frame;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidateSelf();
            if (frame < delays.length) {
                scheduleSelf(this, SystemClock.uptimeMillis() + delays[frame]);
            } else {
                running = false;
            }
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        byte[] gif = out.toByteArray();
        if (gif.length < 13 || !new String(gif, 0, 3, "US-ASCII").equals("GIF")) {
            throw new IOException("not a GIF");
        }
        firstFrame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        delays = readDelays(gif);
    }

    /**
     * Walks the GIF's blocks: each image takes the delay (in 1/100 s) of the graphic control
     * extension before it.
     */
    private static int[] readDelays(byte[] gif) {
        List<Integer> found = new ArrayList<>();
        int pos = 13 + colorTableSize(gif[10]);
        int delay = 0;
        while (pos < gif.length) {
            int block = gif[pos++] & 0xFF;
            if (block == 0x21) {
                int label = gif[pos++] & 0xFF;
                if (label == 0xF9) {
                    delay = ((gif[pos + 2] & 0xFF) | (gif[pos + 3] & 0xFF) << 8) * 10;
                }
                pos = skipSubBlocks(gif, pos);
            } else if (block == 0x2C) {
                pos += 9 + colorTableSize(gif[pos + 8]);
                pos = skipSubBlocks(gif, pos + 1);
                found.add(delay);
                delay = 0;
            } else {
                break;
            }
        }
        int[] delays = new int[found.size()];
        for (int i = 0; i < delays.length; i++) {
            delays[i] = found.get(i);
        }
        return delays;
    }

    private static int colorTableSize(byte packed) {
        return (packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0;
    }

    private static int skipSubBlocks(byte[] gif, int pos) {
        int size;
        while ((size = gif[pos++] & 0xFF) != 0) {
            pos += size;
        }
        return pos;
    }

    /**
     * The sum of the frames' delays, in milliseconds.
     */
    public int getDuration() {
        int duration = 0;
        for (int delay : delays) {
            duration += delay;
        }
        return duration;
    }

    @Override
    public void start() {
        if (!running && delays.length > 0) {
            running = true;
            frame = 0;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + delays[0]);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
