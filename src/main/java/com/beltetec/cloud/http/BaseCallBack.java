package com.beltetec.cloud.http;

import java.io.IOException;

import okhttp3.Call;

/**
 * The outcome of one BaseOkHttpClient request, always delivered on the main thread: the body of a
 * 2xx reply, the HTTP status of any other reply, or the transport failure.
 */
public abstract class BaseCallBack {

    /**
     * From BaseOkHttpClient this is always the reply body as a String, possibly empty.
     */
    public abstract void onSuccess(Object result);

    /**
     * Gets only the status; the reply body is dropped.
     */
    public abstract void onError(int code);

    public abstract void onFailure(Call call, IOException e);
}
