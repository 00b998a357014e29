/*
 * Builds sync and token requests and sends them through MessageSender on the current session id.
 * refreshStatus runs only while the status is not yet marked refreshed and a token is stored.
 */
package com.qiyukf.unicorn.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.message.MessageSender;
import com.qiyukf.unicorn.preference.StatusStore;
import com.qiyukf.unicorn.protocol.attach.request.SyncRequest;
import com.qiyukf.unicorn.protocol.attach.request.TokenRequest;

/**
 * ********************* 描述 *********************
 * 请求辅助类
 * ***********************************************
 */
public final class RequestHelper {

    public static void sendAdRequest() {
        SyncRequest request = new SyncRequest();
        request.prepare();
        MessageSender.send(request, MessageSender.getSessionId())
                .setCallback(new AdRequestCallback());
    }

    public static void refreshStatus() {
        // Returns at once after an earlier 200 response has marked the status refreshed, so
        // repeated calls send nothing.
        if (StatusStore.isStatusRefreshed()) {
            return;
        }
        String token = StatusStore.getToken();
        // TextUtils.isEmpty treats both null and "" as empty, so neither sends a request.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TokenRequest request = new TokenRequest();
        request.setToken(token);
        MessageSender.send(request, MessageSender.getSessionId())
                .setCallback(new RequestCallbackWrapper() {
                    @Override
                    public final void onResult(int code, Object result, Throwable exception) {
                        // 200: request succeeded
                        if (code == 200) {
                            // Only code 200 marks the status; any other code or an exception
                            // leaves it unmarked, so a later call sends the token again.
                            StatusStore.markStatusRefreshed();
                        }
                    }
                });
    }
}
