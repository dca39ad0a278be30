/*
 * Callback that receives the bytes read so far, the total length and a done flag.
 */
package com.obneno.upai.download;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
