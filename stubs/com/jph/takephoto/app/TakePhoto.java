package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TakePhoto library's picker, which can't be had here. It starts the camera
 * (into a file) or the album (one image, or several up to a limit) for the fragment, resolves what
 * comes back to file paths, makes a compressed JPEG copy when asked, and tells the listener.
 */
public class TakePhoto {

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_ALBUM = 1002;
    private static final int MAX_SIDE = 1280;

    private final Fragment fragment;
    private final TakeResultListener listener;
    private boolean compress;
    private int limit = 1;
    private File captureFile;

    public TakePhoto(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onEnableCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Asks the camera for a photo written to file, which the camera app reaches through uri.
     */
    public void onPickFromCapture(File file, Uri uri) {
        captureFile = file;
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Asks the album for one image, or for several up to limit.
     */
    public void onPickFromAlbum(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_ALBUM) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<TImage> images = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAPTURE) {
                images.add(image(captureFile));
            } else if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount() && i < limit; i++) {
                    images.add(image(copy(data.getClipData().getItemAt(i).getUri(), i)));
                }
            } else if (data != null && data.getData() != null) {
                images.add(image(copy(data.getData(), 0)));
            }
        } catch (IOException e) {
            listener.takeFail(new TResult(images), e.getMessage());
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(new TResult(images), "no image picked");
        } else {
            listener.takeSuccess(new TResult(images));
        }
    }

    /**
     * Copies a picked image (a content or file URI) into the app's cache, so it has a file path.
     */
    private File copy(Uri uri, int index) throws IOException {
        Context context = fragment.getActivity();
        File file = new File(context.getCacheDir(), "takephoto/" + System.currentTimeMillis() + "_" + index + ".jpg");
        file.getParentFile().mkdirs();
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can't read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private TImage image(File file) throws IOException {
        if (!file.isFile() || file.length() == 0) {
            throw new IOException("no image at " + file);
        }
        return new TImage(file.getPath(), compress ? compressed(file).getPath() : null);
    }

    /**
     * A JPEG copy at quality 60, scaled down by powers of two until its longer side is at most 1280.
     */
    private File compressed(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        File out = new File(file.getParent(), file.getName().replaceFirst("(\\.[^.]*)?$", "_compress.jpg"));
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
