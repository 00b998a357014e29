package com.beltetec.cloud.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.data.model.Instants;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UploadAppActivityTest extends ScreenTest {

    @Test
    public void anInstalledAppChosenInTheGridIsUploadedForThePhoneTheDriveWasOpenedFor() throws Exception {
        File apk = File.createTempFile("notes", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[64 * 1024]);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.applicationInfo.sourceDir = apk.getPath();
        shadowOf(activity.getPackageManager()).installPackage(notes);

        // From the cloud drive opened for one phone, as the player and the home sheet open it.
        Instants.Instant phone = new Gson().fromJson("{\"id\":1,\"instanceCode\":\"AC-SH-0001\"}", Instants.Instant.class);
        CloudDriveActivity drive = Robolectric.buildActivity(CloudDriveActivity.class, new Intent(activity, CloudDriveActivity.class)
                .putExtra("chooseInstants", (Serializable) Collections.singletonList(phone))).setup().get();
        drive.findViewById(R.id.bt_upload).performClick();
        UploadAppActivity upload = openStarted(UploadAppActivity.class);
        RecyclerView apps = upload.findViewById(R.id.list);
        await(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1);
        View button = upload.findViewById(R.id.btn_change);
        assertFalse(button.isEnabled());
        tapRow(apps, 0);
        assertTrue(button.isEnabled());
        button.performClick();

        Dialog progress = awaitDialog(R.id.group_list);
        assertTrue((upload.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View close = progress.findViewById(R.id.iv_close);
        await(() -> close.getVisibility() == View.VISIBLE);
        String name = apk.getName().replaceFirst("\\.apk$", "");
        assertEquals(name + " 上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.table("cloudFiles").stream()
                .anyMatch(f -> apk.getName().equals(f.get("name")) && "AC-SH-0001".equals(f.get("installCodes"))));
        RecyclerView rows = progress.findViewById(R.id.group_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 400);
        assertEquals("100%", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_upload_status)).getText().toString());

        close.performClick();
        assertFalse(button.isEnabled());
        assertEquals(0, upload.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
