/* Stand-in for the Qiyu SDK's message sender (the SDK is not served by any registry): hands requests to the stand-in
   customer service and its answer, on the main thread, to the returned future. */
package com.qiyukf.unicorn.message;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.unicorn.CustomerService;

public final class MessageSender {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MessageSender() {}

    /** The id of the current customer-service session. */
    public static String getSessionId() {
        return CustomerService.getSessionId();
    }

    public static InvocationFuture send(Object request, String sessionId) {
        InvocationFuture future = new InvocationFuture();
        MAIN.post(() -> future.complete(CustomerService.answer(request, sessionId), null));
        return future;
    }
}
