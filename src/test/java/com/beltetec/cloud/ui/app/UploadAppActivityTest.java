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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.UploadApp;
import com.beltetec.cloud.ui.dialog.UploadAppProgressFragment;
import com.beltetec.cloud.viewModel.AppViewModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UploadAppActivityTest extends ScreenTest {

    @Test
    public void anInstalledAppChosenInTheGridIsUploadedForThePhoneTheDriveWasOpenedFor() throws Exception {
        // The file is real and 64 KB. The upload reads it from sourceDir, and its random temp name
        // is the name the upload uses.
        File apk = File.createTempFile("notes", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[64 * 1024]);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.applicationInfo.sourceDir = apk.getPath();
        // The grid lists installed packages, so this one shows up as its only row.
        shadowOf(activity.getPackageManager()).installPackage(notes);

        // From the cloud drive opened for one phone, as the player and the home sheet open it.
        Instants.Instant phone = new Gson().fromJson("{\"id\":1,\"instanceCode\":\"AC-SH-0001\"}", Instants.Instant.class);
        // A single Instant goes into the extra as a Serializable list. Its instanceCode is what
        // the upload is later tied to.
        CloudDriveActivity drive = Robolectric.buildActivity(CloudDriveActivity.class, new Intent(activity, CloudDriveActivity.class)
                .putExtra("chooseInstants", (Serializable) Collections.singletonList(phone))).setup().get();
        drive.findViewById(R.id.bt_upload).performClick();
        UploadAppActivity upload = openStarted(UploadAppActivity.class);
        RecyclerView apps = upload.findViewById(R.id.list);
        await(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1);
        View button = upload.findViewById(R.id.btn_change);
        // The upload button stays disabled until an app is chosen.
        assertFalse(button.isEnabled());
        tapRow(apps, 0);
        assertTrue(button.isEnabled());
        button.performClick();

        // While the progress dialog is up, the screen is kept on.
        Dialog progress = awaitDialog(R.id.group_list);
        assertTrue((upload.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View close = progress.findViewById(R.id.iv_close);
        await(() -> close.getVisibility() == View.VISIBLE);
        // The toast names the file without its .apk suffix, not the label "Notes".
        String name = apk.getName().replaceFirst("\\.apk$", "");
        assertEquals(name + " 上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.table("cloudFiles").stream()
                .anyMatch(f -> apk.getName().equals(f.get("name")) && "AC-SH-0001".equals(f.get("installCodes"))));
        RecyclerView rows = progress.findViewById(R.id.group_list);
        // The rows are measured and laid out by hand so that position 0 has a view holder to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 400);
        assertEquals("100%", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_upload_status)).getText().toString());

        close.performClick();
        // Closing the dialog ends the choice and clears the keep-screen-on flag.
        assertFalse(button.isEnabled());
        assertEquals(0, upload.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** A 64 KB package file. */
    private static File apk() throws IOException {
        File apk = File.createTempFile("notes", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[64 * 1024]);
        return apk;
    }

    /**
     * Same as the first test, but without a label.
     */
    private void install(String packageName, File apk) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.sourceDir = apk.getPath();
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    @Test
    public void eachBatchOfRepliesEndsItsChoiceAndAKeptReplyLeavesTheTurnedScreenWhole() throws IOException {
        install("com.example.notes", apk());
        ActivityController<UploadAppActivity> controller = Robolectric.buildActivity(UploadAppActivity.class).setup();
        RecyclerView apps = controller.get().findViewById(R.id.list);
        await(() -> count(apps) == 1);
        View button = controller.get().findViewById(R.id.btn_change);
        // Nothing on this screen sends operations yet; its view model's delete replies as any would.
        AppViewModel model = new ViewModelProvider(controller.get()).get(AppViewModel.class);
        // Two rounds: the reply to each delete ends the choice that came before it, so the button
        // is disabled after every reply.
        for (long id = 1; id <= 2; id++) {
            tapRow(apps, 0);
            long file = id;
            next(model.getComOperationResult(), () -> model.deletedApp(file));
            assertFalse(button.isEnabled());
        }

        // A reply kept in the view model must not break the recreated screen, which still lists
        // the one app.
        controller.recreate();
        RecyclerView turned = controller.get().findViewById(R.id.list);
        await(() -> count(turned) == 1);
    }

    @Test
    public void leavingTheScreenWhileItReadsTheAppsAndComingBack() throws IOException {
        install("com.example.notes", apk());
        // Left before the apps are in: the read hands them to a destroyed screen.
        Robolectric.buildActivity(UploadAppActivity.class).create().start().stop().destroy();
        RecyclerView apps = open(UploadAppActivity.class).findViewById(R.id.list);
        await(() -> count(apps) == 1);
    }

    @Test
    public void aRetriedUploadCountsOnceAndRepliesStillLandAfterTheScreenTurns() throws IOException {
        File apk = apk();
        // Gone points at a path that does not exist and has size 0, so its upload fails at once.
        UploadApp gone = new UploadApp("Gone", "com.example.gone", "1.0", apk.getPath() + ".gone", 0, null);
        UploadApp notes = new UploadApp("Notes", "com.example.notes", "1.0", apk.getPath(), apk.length(), null);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        UploadAppProgressFragment upload = new UploadAppProgressFragment();
        upload.setUploadApps(new ArrayList<>(Arrays.asList(gone, notes)));
        View close;
        // The platform answers nothing while the test holds it: Notes stays uploading, while Gone's
        // missing file fails at once.
        synchronized (platform) {
            upload.show(host.get().getSupportFragmentManager(), "upload");
            Dialog dialog = awaitDialog(R.id.group_list);
            close = dialog.findViewById(R.id.iv_close);
            // The first toast is Gone's failure.
            await(() -> ShadowToast.shownToastCount() == 1);
            // Tapping Gone's status retries it. The retry fails again and shows one more toast.
            item(dialog.findViewById(R.id.group_list), 0).findViewById(R.id.bt_upload_status).performClick();
            await(() -> ShadowToast.shownToastCount() == 2);
            host.recreate();
            // Close stays hidden while Notes is still uploading, even after the host is recreated.
            assertEquals(View.GONE, close.getVisibility());
        }
        // Once the platform is released, Notes' reply still reaches the dialog shown before the
        // turn.
        await(() -> close.getVisibility() == View.VISIBLE);
        assertEquals(apk.getName().replaceFirst("\\.apk$", "") + " 上传成功", ShadowToast.getTextOfLatestToast());
        // The dialog the turned screen restores has nothing to upload, and can be closed.
        View restored = awaitDialog(R.id.group_list).findViewById(R.id.iv_close);
        await(() -> restored.getVisibility() == View.VISIBLE);
    }
}
