/* Stand-in for the Qiyu customer-service SDK's entry point (the service can't be had here): configuration, unread
   listeners, logout and the stand-in service screen, over the stand-in CustomerService. */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.CustomerService;
import com.qiyukf.unicorn.ui.ServiceMessageActivity;

public final class Unicorn {
    private static Context appContext;

    private Unicorn() {}

    /** Called from the Application's onCreate; the app's session is named after its package. */
    public static void config(Context context) {
        appContext = context.getApplicationContext();
        CustomerService.open(appContext.getPackageName());
    }

    /** Whether the SDK is ready, which needs config() first. */
    public static boolean initSdk() {
        return appContext != null;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        CustomerService.addUnreadCountChangeListener(listener, add);
    }

    /** Opens the customer-service screen under the given title. */
    public static void openServiceActivity(Context context, String title) {
        Intent intent = new Intent(context, ServiceMessageActivity.class).putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logout() {
        CustomerService.reset();
    }
}
