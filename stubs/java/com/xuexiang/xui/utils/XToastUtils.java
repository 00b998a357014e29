/* Stand-in for XUI's XToastUtils (not served by any registry): shows Toasts, from any thread. */
package com.xuexiang.xui.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

public final class XToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private XToastUtils() {}

    public static void toast(CharSequence message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toast(CharSequence message, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XUtil.getContext(), message, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(XUtil.getContext(), message, duration).show());
        }
    }

    public static void error(CharSequence message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void error(CharSequence message, int duration) {
        toast(message, duration);
    }

    public static void success(CharSequence message) {
        toast(message, Toast.LENGTH_SHORT);
    }
}
