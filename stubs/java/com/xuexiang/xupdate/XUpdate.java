/* Stand-in for the XUpdate library (not served by any registry): the entry point of a version check. */
package com.xuexiang.xupdate;

import android.content.Context;

public final class XUpdate {
    private XUpdate() {}

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
