/* Stand-in for the Qiyu SDK's request callback (the SDK is not served by any registry): told the answer code of a request. */
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper {
    /** code 200 is success; result is what the service answered with, exception a local failure. */
    public abstract void onResult(int code, Object result, Throwable exception);
}
