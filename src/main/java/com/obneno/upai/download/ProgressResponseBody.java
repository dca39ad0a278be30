/*
 * Wraps an OkHttp response body so that each read from its stream reports download progress.
 * source() wraps the inner source once in a counting ForwardingSource and buffers it. Each read
 * adds the bytes returned to a running total. It then calls the listener with that total, the
 * inner body's content length, and whether the stream has ended.
 */
package com.obneno.upai.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {

        // The wrapped source is created once and cached, so repeated calls share one stream and
        // one running total.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {

        return new ForwardingSource(source) {

            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                // A result of -1 marks the end of the stream; it adds nothing but reports done as
                // true. Example: reads of 4096, then 1000, then -1 report 4096, 5096, and 5096
                // with done true.
                long bytesRead = super.read(sink, byteCount);

                //当前读取字节数
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                //调用进度回调接口
                if (progressListener != null) {
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }

                return bytesRead;
            }
        };
    }
}
