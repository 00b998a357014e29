package com.beltetec.cloud.data.model;

import android.graphics.drawable.Drawable;

/**
 * An app installed on this phone that can be uploaded to the cloud phones. progress is the upload
 * percentage, -1 when the upload failed.
 */
public class UploadApp {
    private final String appName;
    private final String packageName;
    private final String versionName;
    private final String apkPath;
    private final long apkSize;
    private final Drawable iconDrawable;
    /**
     * progress starts at 0 and runs to 100, with -1 marking a failed upload.
     */
    private int progress;
    private boolean select;

    /**
     * Everything but progress and select is fixed at construction.
     */
    public UploadApp(String appName, String packageName, String versionName, String apkPath, long apkSize, Drawable iconDrawable) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.apkPath = apkPath;
        this.apkSize = apkSize;
        this.iconDrawable = iconDrawable;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public long getApkSize() {
        return apkSize;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No range check here; callers must keep to 0..100 or -1.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
