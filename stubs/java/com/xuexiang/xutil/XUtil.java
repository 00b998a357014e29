/* Stand-in for the XUtil library (not served by any registry): the application context that the other helpers use. */
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public final class XUtil {
    private static Context sContext;

    private XUtil() {}

    /** Called once from the Application's onCreate. */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUtil.init(Application) has not been called");
        }
        return sContext;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }
}
