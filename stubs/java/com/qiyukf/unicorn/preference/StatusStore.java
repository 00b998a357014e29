/* Stand-in for the Qiyu SDK's status store (the SDK is not served by any registry): the visitor's token and whether
   the service has taken it since the last logout. */
package com.qiyukf.unicorn.preference;

public final class StatusStore {
    private static String token;
    private static boolean statusRefreshed;

    private StatusStore() {}

    public static synchronized String getToken() {
        return token;
    }

    /** Keeps the token that the service gave the visitor. */
    public static synchronized void setToken(String visitorToken) {
        token = visitorToken;
    }

    public static synchronized boolean isStatusRefreshed() {
        return statusRefreshed;
    }

    public static synchronized void markStatusRefreshed() {
        statusRefreshed = true;
    }

    /** Forgets the token and the status, on logout. */
    public static synchronized void clear() {
        token = null;
        statusRefreshed = false;
    }
}
