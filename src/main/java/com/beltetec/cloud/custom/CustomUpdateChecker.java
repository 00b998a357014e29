package com.beltetec.cloud.custom;

import android.content.Context;

import com.beltetec.cloud.BuildConfig;
import com.elvishew.xlog.XLog;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateChecker;

/**
 * A published version is an update when its version code is above the running app's.
 */
public class CustomUpdateChecker implements IUpdateChecker {

    @Override
    public boolean isNewVersion(Context context, UpdateEntity entity) {
        // Only a strictly higher version code counts; an equal code is no update.
        return entity.getVersionCode() > BuildConfig.VERSION_CODE;
    }

    @Override
    public void noNewVersion(Throwable error) {
        // A null error means the check worked and found nothing new; only failures are logged.
        if (error != null) {
            XLog.e("update check failed", error);
        }
    }
}
