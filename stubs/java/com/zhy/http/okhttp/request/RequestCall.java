/* Stand-in for zhy okhttputils' RequestCall (not served by any registry): runs a request asynchronously through OkHttp
   and hands the parsed result or the error to the callback on the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        final int id = 0;
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " from " + request.url());
                    }
                    T result = callback.parseNetworkResponse(r, id);
                    MAIN.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
