/*
 * Copies an OkHttp ResponseBody's byte stream into a file at the given path in 4 KB chunks and
 * logs the running total after each chunk. Success is reported as a boolean instead of being
 * thrown: any IOException, whether while copying or while closing the streams, yields false.
 */
package com.obneno.upai.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadUtil {
    /**
     * 保存文件到本地
     *
     * @param body     okhttp的ResponseBody
     * @param filename 文件名
     */
    public static boolean saveToFile(ResponseBody body, String filename) {
        // The outer try catches IOExceptions thrown by close() in the inner finally. The inner
        // catch covers opening, reading and writing.
        try {
            InputStream is = null;
            OutputStream os = null;
            File destinationFile = new File(filename);
            try {
                byte[] buffer = new byte[1024 * 4];
                int read;
                long sum = 0;
                // OkHttp reports -1 when the length is unknown, and the log then reads "of -1".
                // The value is used only for logging.
                long total = body.contentLength();
                is = body.byteStream();
                // Creates the file or truncates an existing one. A missing parent directory throws
                // FileNotFoundException, an IOException, so the method returns false.
                os = new FileOutputStream(destinationFile);

                // read returns -1 at end of stream and may fill less than the buffer, so only read
                // bytes are written.
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                    sum += read;
                    // Logs at error level on every chunk. A 10240-byte body read in full 4096-byte
                    // chunks logs 4096, 8192, then 10240.
                    Log.e("FileUtil", "file download: " + sum + " of " + total);
                }
                os.flush();
            } catch (IOException e) {
                return false;
            } finally {
                // a failure while closing counts as a failed save
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
