/* Stand-in for the Qiyu SDK's pending request (the SDK is not served by any registry): delivers the answer to the callback. */
package com.qiyukf.nimlib.sdk;

public class InvocationFuture {
    private RequestCallbackWrapper callback;
    private boolean done;
    private int code;
    private Object result;

    /** The callback is told the answer on the main thread, also when it came before the callback was set. */
    public synchronized void setCallback(RequestCallbackWrapper callback) {
        this.callback = callback;
        if (done) {
            callback.onResult(code, result, null);
        }
    }

    /** Called by the sender on the main thread with the service's answer. */
    public synchronized void complete(int code, Object result) {
        this.done = true;
        this.code = code;
        this.result = result;
        if (callback != null) {
            callback.onResult(code, result, null);
        }
    }
}
