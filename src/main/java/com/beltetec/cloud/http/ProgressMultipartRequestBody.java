package com.beltetec.cloud.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A multipart form body that reports how many of its bytes have been written, for the upload of
 * one app's package.
 */
public class ProgressMultipartRequestBody extends RequestBody {

    public interface ProgressListener {
        /**
         * Called on the thread writing the body, not the main thread, each time a chunk reaches
         * the sink.
         */
        void onProgress(long current, long total, String currentPackageName);
    }

    private final MultipartBody body;
    private final long total;
    private final ProgressListener listener;
    private final String currentPackageName;

    private ProgressMultipartRequestBody(MultipartBody body, long total, ProgressListener listener, String currentPackageName) {
        this.body = body;
        this.total = total;
        this.listener = listener;
        this.currentPackageName = currentPackageName;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // This is the builder's one measure of the body. It is -1 when a part can't tell its
        // length, and then progress has no real total.
        return total;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // Kept per call, so if the body is written again, e.g. on a retry, progress restarts
            // from zero.
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counts every multipart byte, boundaries and part headers included. It ends at
                // total, not at the file's size.
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total, currentPackageName);
                }
            }
        });
        body.writeTo(counting);
        // Without this, the last buffered bytes would stay in counting, never reach sink and never
        // be reported.
        counting.flush();
    }

    public static class Builder {
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private ProgressListener listener;
        private String currentPackageName;

        public Builder setCurrentPackageName(String currentPackageName) {
            this.currentPackageName = currentPackageName;
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            multipart.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody part) {
            multipart.addFormDataPart(name, filename, part);
            return this;
        }

        public Builder addProgressListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Measures the whole body once, which reads the parts' lengths (the file's size).
         */
        public ProgressMultipartRequestBody build() throws IOException {
            // Built once, so the measured length and the bytes later written come from the same
            // body.
            MultipartBody body = multipart.build();
            return new ProgressMultipartRequestBody(body, body.contentLength(), listener, currentPackageName);
        }
    }
}
