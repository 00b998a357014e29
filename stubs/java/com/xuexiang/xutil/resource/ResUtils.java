/* Stand-in for XUtil's ResUtils (not served by any registry): resources of the application context. */
package com.xuexiang.xutil.resource;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.xuexiang.xutil.XUtil;

public final class ResUtils {
    private ResUtils() {}

    public static String getString(@StringRes int resId) {
        return XUtil.getContext().getString(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(XUtil.getContext(), resId);
    }
}
