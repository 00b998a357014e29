/* Stand-in for zhy okhttputils (not served by any registry): request builders over one OkHttp client. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {}

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
