package com.beltetec.cloud.util;

import com.xuexiang.xutil.XUtil;

/**
 * The signed-in account's access token, kept in the app's preferences; empty when signed out.
 */
public final class TokenUtils {
    private static final String KEY_TOKEN = "token";

    private TokenUtils() {
    }

    public static String getToken() {
        return SpUtils.getString(XUtil.getContext(), KEY_TOKEN);
    }

    public static void setToken(String token) {
        SpUtils.putString(XUtil.getContext(), KEY_TOKEN, token);
    }

    public static void clearToken() {
        // Sign-out stores "" rather than removing the key; both read back as "", which callers
        // test with TextUtils.isEmpty.
        setToken("");
    }
}
