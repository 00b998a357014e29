/*
 * On any broadcast it receives, gets an IWXAPI handle from WXAPIFactory for BuildConfig.WX_APP_ID
 * and registers the app under that same id.
 */
package com.beltetec.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, BuildConfig.WX_APP_ID, true);
        api.registerApp(BuildConfig.WX_APP_ID);
    }
}
