/* Stand-in for the Qiyu SDK's callback of the sync ("ad") request (the SDK is not served by any registry): logs the answer. */
package com.qiyukf.unicorn.request;

import android.util.Log;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

public class AdRequestCallback extends RequestCallbackWrapper {
    @Override
    public void onResult(int code, Object result, Throwable exception) {
        if (code == 200) {
            Log.i("Unicorn", "sync request answered: " + result);
        } else {
            Log.w("Unicorn", "sync request failed, code " + code, exception);
        }
    }
}
