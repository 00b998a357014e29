package com.beltetec.cloud;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.qiyukf.unicorn.api.Unicorn;
import com.xuexiang.xutil.XUtil;

/**
 * Initialises the libraries before any screen uses them: logging, the application context of the
 * XUtil/XUI helpers (toasts, resources) and the customer-service SDK.
 */
public class CloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug builds log every level; other builds log INFO and above.
        XLog.init(BuildConfig.DEBUG ? LogLevel.ALL : LogLevel.INFO);
        XUtil.init(this);
        Unicorn.config(this);
    }
}
