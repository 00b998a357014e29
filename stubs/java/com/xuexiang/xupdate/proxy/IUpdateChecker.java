/* Stand-in for XUpdate's IUpdateChecker (not served by any registry): judges the parsed entity. Called on the main thread. */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateChecker {
    /** Whether entity is a newer version than the running app; true shows the prompt dialog. */
    boolean isNewVersion(Context context, UpdateEntity entity);

    /** The check ended with no prompt: error is why it failed (request, parse), or null when there is no newer version. */
    void noNewVersion(Throwable error);
}
