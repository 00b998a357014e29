package com.beltetec.cloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.beltetec.cloud.data.model.UploadApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user installed on this phone (no system apps, not this app), with their packages.
 */
public final class InstalledApps {

    private InstalledApps() {
    }

    public static List<UploadApp> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<UploadApp> apps = new ArrayList<>();
        // Flags 0 is enough: only applicationInfo and versionName are read.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            // Updated system apps keep FLAG_SYSTEM, so they are skipped as well.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            // The size is that of the base APK file alone, 0 when there is no source path.
            apps.add(new UploadApp(String.valueOf(app.loadLabel(pm)), info.packageName, info.versionName,
                    app.sourceDir, app.sourceDir == null ? 0 : new File(app.sourceDir).length(), app.loadIcon(pm)));
        }
        return apps;
    }
}
