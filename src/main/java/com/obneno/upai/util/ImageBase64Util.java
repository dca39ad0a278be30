package com.obneno.upai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64Util {
    /**
     * Returns the image as a JPEG data URI, usable wherever a web page expects an image URL, or ""
     * when the file can't be read as an image.
     */
    public static String encodeToBase64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 40 of 100 trades detail for a shorter string; JPEG drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
