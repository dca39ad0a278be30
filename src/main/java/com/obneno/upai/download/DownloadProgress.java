package com.obneno.upai.download;

/**
 * Progress of a download: bytes read so far (current) of total, and the percentage.
 */
public class DownloadProgress {

    private long total;
    private long current;
    private int progress;

    public void setTotal(long total) {
        this.total = total;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
