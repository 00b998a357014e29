package com.beltetec.cloud.util;

import com.xuexiang.xutil.XUtil;

/**
 * App-wide flags kept in the preferences: whether the mobile-data warning was shown, and whether
 * an account is still in its first experience (before its first payment).
 */
public final class SettingSPUtils {
    /**
     * Single eager instance; it holds no state, since every flag lives in the preferences.
     */
    private static final SettingSPUtils INSTANCE = new SettingSPUtils();

    private SettingSPUtils() {
    }

    public static SettingSPUtils getInstance() {
        return INSTANCE;
    }

    public void setIsToastWifi(boolean isToastWifi) {
        SpUtils.putBoolean(XUtil.getContext(), "is_toast_wifi", isToastWifi);
    }

    public void setIsFirstExperience(String phone, boolean isFirstExperience) {
        // Keyed per phone, so each account keeps its own flag; a null phone is joined as the text
        // "null".
        SpUtils.putBoolean(XUtil.getContext(), phone + "_is_first_experience", isFirstExperience);
    }
}
