package com.beltetec.cloud.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.component.CommonNetworkSwitchDialog;
import com.beltetec.cloud.component.CommonPermissionDialog;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.ui.dialog.ComBottomDialogFragment;
import com.beltetec.cloud.ui.dialog.MenuDialogFragment;
import com.beltetec.cloud.ui.dialog.MenuGroupFragment;
import com.beltetec.cloud.ui.dialog.MenuSwitchIspDialogFragment;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.CloudPlatform;
import standin.StandInPhone;

/** The player's jobs, opened as the home screen opens it, against the stand-in platform and phones. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private static final String FIRST = "AC-SH-0001";
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudPlatform platform;
    private ActivityController<PlayActivity> controller;
    private PlayActivity activity;

    @Before
    public void startPlatform() throws IOException {
        platform = new CloudPlatform().start();
        TokenUtils.setToken(platform.signIn());
        SpUtils.putString(app, "tenantId", CloudPlatform.TENANT_ID);
    }

    @After
    public void stopPlatform() throws IOException {
        // controller is null when a test never opened the player. A player already destroyed is
        // not closed again.
        if (controller != null && !activity.isDestroyed()) {
            close();
        }
        platform.stop();
    }

    /** Leaves the player as the system does; callbacks the SDK already sent are handled first. */
    private void close() {
        // Between stop and destroy, short sleeps let replies posted from other threads reach the
        // main looper and be handled there.
        controller.pause().stop();
        for (int i = 0; i < 5; i++) {
            sleep(10);
            idle(20);
        }
        controller.destroy();
        idle(100);
    }

    /** Opens the player on an instance, as the home screen does: extra "instant". */
    private void open(String instanceCode) {
        Gson gson = new Gson();
        // The JSON round-trip gives the same Instants.Instant shape the home screen sends.
        Instants.Instant instant = gson.fromJson(gson.toJson(platform.instance(instanceCode)), Instants.Instant.class);
        controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(app, PlayActivity.class).putExtra("instant", instant)).setup();
        activity = controller.get();
    }

    private StandInPhone openStreaming(String instanceCode) {
        // Granted before opening, so the player joins at once instead of asking. The
        // refused-permissions test covers the other path.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        open(instanceCode);
        // Streaming alone is not enough: the splash must also be gone before the controls are
        // used.
        await(() -> phone(instanceCode) != null && phone(instanceCode).isStreaming() && splashGone());
        return phone(instanceCode);
    }

    private StandInPhone phone(String instanceCode) {
        return platform.signaling().phone(instanceCode);
    }

    private boolean splashGone() {
        return activity.findViewById(R.id.cl_splash).getVisibility() == View.GONE;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (its clock moving on) until the condition holds; replies come from other threads. */
    private static void await(BooleanSupplier condition) {
        // Ten seconds of wall time, not looper time. Each round moves the looper clock 20 ms and
        // sleeps 2 ms so other threads can answer.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            sleep(2);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog of the dialog fragment of this class, once the fragment manager shows it. */
    private Dialog dialog(Class<? extends DialogFragment> type) {
        Dialog[] shown = new Dialog[1];
        await(() -> {
            // The last showing dialog of the type wins. A fragment whose dialog is not created or
            // not showing yet is skipped.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                Dialog dialog = type.isInstance(fragment) ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private Dialog openMenu() {
        activity.findViewById(R.id.bt_menu).performClick();
        return dialog(MenuDialogFragment.class);
    }

    private static long count(StandInPhone phone, int messageID) {
        // Counts requests by message ID, so a repeated ID shows a second request of the same kind.
        return phone.requests.stream().filter(r -> r.get("messageID").getAsInt() == messageID).count();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensJoinsAndStreamsThePhone() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Set before opening, so there is something to send with the first frame.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "copied before"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        open(FIRST);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_splash).getVisibility());
        assertEquals(app.getString(R.string.play_splash_message, "工作机"),
                ((TextView) activity.findViewById(R.id.tv_splash)).getText().toString());

        await(() -> phone(FIRST) != null && phone(FIRST).isStreaming() && splashGone());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_menu).getVisibility());
        // the local clipboard goes to the phone with the first frame
        await(() -> "copied before".equals(phone(FIRST).clipboard));

        // copied while the player was in the background: it goes to the phone once the session is back
        controller.pause().stop();
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "copied meanwhile"));
        controller.restart().resume();
        await(() -> "copied meanwhile".equals(phone(FIRST).clipboard));
    }

    @Test
    public void aCopyOnThePhoneReachesTheLocalClipboard() {
        StandInPhone phone = openStreaming(FIRST);
        // The copy is made only after request 1045 has reached the phone.
        await(() -> phone.request(1045) != null);
        phone.copy("copied on the phone");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        await(() -> "copied on the phone".equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
    }

    @Test
    public void keysAndTouchReachThePhone() {
        StandInPhone phone = openStreaming(FIRST);
        activity.findViewById(R.id.cs_btm_back).performClick();
        activity.findViewById(R.id.cs_btm_home).performClick();
        activity.findViewById(R.id.cs_btm_menu).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ViewGroup render = activity.findViewById(R.id.cs_render);
        render.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        // Three type-2 entries come from the three buttons, type 1 from the touch. The volume key
        // arrives as type 4, checked below.
        await(() -> phone.input(1) != null && phone.input.stream().filter(i -> i.get("type").getAsInt() == 2).count() == 3);

        assertEquals(Arrays.asList(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_APP_SWITCH),
                phone.input.stream().filter(i -> i.get("type").getAsInt() == 2)
                        .map(i -> i.get("keycode").getAsInt()).collect(Collectors.toList()));
        await(() -> phone.input(4) != null);
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, phone.input(4).get("keycode").getAsInt());
        // The touch arrives with x = 10, as dispatched on the render view.
        assertEquals(10f, phone.input(1).getAsJsonArray("coords").get(0).getAsJsonObject().get("x").getAsFloat(), 0f);
    }

    @Test
    public void menuSwitchesPictureQualityAndCopiesTheId() {
        StandInPhone phone = openStreaming(FIRST);
        Dialog menu = openMenu();
        menu.findViewById(R.id.tv_js).performClick();
        await(() -> phone.request(1513) != null);
        // tv_js asks for quality 3, which is stored per instance under the code plus
        // "_switchImageQuality". A result of -1 would mean the key is unset.
        assertEquals(3, phone.request(1513).get("imageQuality").getAsInt());
        assertEquals(app.getString(R.string.play_switch_quality_low), toast());
        assertEquals(3, SpUtils.getInt(app, FIRST + "_switchImageQuality", -1));

        menu.findViewById(R.id.iv_sl_copy).performClick();
        // The copied id is the part of FIRST after the last dash, 0001.
        assertEquals("0001", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.home_menu_copy_success), toast());
        // a local copy goes on to the phone
        await(() -> "0001".equals(phone.clipboard));
    }

    @Test
    public void menuSwitchesTheLineAndJoinsAgainOverIt() {
        StandInPhone phone = openStreaming(FIRST);
        openMenu().findViewById(R.id.iv_sl_change).performClick();
        RecyclerView lines = dialog(MenuSwitchIspDialogFragment.class).findViewById(R.id.group_list);
        // The dialog's list needs looper time to lay out its rows.
        idle(100);
        assertEquals(3, lines.getChildCount());
        // the line the platform chose for this network is ticked
        assertTrue(((CheckBox) lines.getChildAt(0)).isChecked());

        // Row 1 stores 2 under ipData; -99 would mean the key is absent. Then 1011 appears and
        // 1001 is counted twice before streaming resumes.
        lines.getChildAt(1).performClick();
        assertEquals(2, SpUtils.getInt(app, "ipData", -99));
        await(() -> phone.request(1011) != null && count(phone, 1001) == 2 && phone.isStreaming() && splashGone());
    }

    @Test
    public void groupDialogSwitchesToAnotherDevice() {
        StandInPhone first = openStreaming(FIRST);
        activity.findViewById(R.id.cs_btm_switch).performClick();
        Dialog groups = dialog(MenuGroupFragment.class);
        RecyclerView list = groups.findViewById(R.id.group_list);
        // The list starts with four rows and the right-hand panel visible.
        await(() -> list.getChildCount() == 4);
        assertEquals(View.VISIBLE, groups.findViewById(R.id.ll_right).getVisibility());

        // the devices of the group "游戏"
        groups.findViewById(R.id.ll_switch_group).performClick();
        // The group switch replaces the rows with group names. The fourth is 游戏.
        await(() -> list.getChildCount() == 4 && list.getChildAt(3) instanceof TextView
                && "游戏".equals(((TextView) list.getChildAt(3)).getText().toString()));
        list.getChildAt(3).performClick();
        // That group holds a single device, AC-SH-0002.
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_instance_id) != null);
        assertEquals("游戏", ((TextView) groups.findViewById(R.id.tv_group_name)).getText().toString());
        list.getChildAt(0).performClick();

        await(() -> phone("AC-SH-0002") != null && phone("AC-SH-0002").isStreaming() && splashGone());
        assertFalse(groups.isShowing());
        // the first device's session was left, not kept open beside the new one
        await(() -> first.request(1011) != null && !first.isStreaming());
    }

    @Test
    public void theGroupDialogClosedBeforeItsListCameLeavesNothingBehind() {
        openStreaming(FIRST);
        // Observers are counted once streaming has started, so only the dialog's own additions are
        // compared.
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        // the platform (its dispatch is synchronized) answers the list only once the dialog is closed
        synchronized (platform) {
            activity.findViewById(R.id.cs_btm_switch).performClick();
            // Closed while the lock is held, so the list reply can only be handled after the
            // dialog is gone.
            dialog(MenuGroupFragment.class).findViewById(R.id.iv_close).performClick();
            idle(100);
        }
        // With the lock released, the late reply arrives and is handled on the main looper.
        for (int i = 0; i < 5; i++) {
            sleep(10);
            idle(20);
        }
        // its listeners went with it: the player holds no more of them than before
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
    }

    @Test
    public void theMenuAlsoOpensEmbeddedInTheScreen() {
        open(FIRST);
        MenuDialogFragment menu = MenuDialogFragment.newInstance();
        // Added as an ordinary fragment, not shown as a dialog. Its view must still lay out the
        // loss row.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        assertTrue(menu.getView().findViewById(R.id.tv_sl_loss).isShown());
    }

    @Test
    public void rebootIsConfirmedThenSentAndThePlayerCloses() {
        openStreaming(FIRST);
        // Menu entries are found by tag under the dialog's content view.
        openMenu().findViewById(android.R.id.content).findViewWithTag("reboot").performClick();
        Dialog confirm = dialog(ComBottomDialogFragment.class);
        assertEquals(app.getString(R.string.play_reboot_cloud_phone_tip),
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_button).performClick();
        // The player finishes at once on confirmation. The reboot request completes afterwards,
        // hence the await.
        assertTrue(activity.isFinishing());
        await(() -> platform.table("operations").contains(Map.of("operation", "reboot", "instanceCode", FIRST)));
    }

    @Test
    public void screenshotIsSavedToPictures() {
        openStreaming(FIRST);
        openMenu().findViewById(android.R.id.content).findViewWithTag("screenShot").performClick();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        await(() -> ShadowToast.showedToast(app.getString(R.string.play_screenshot_success_tip)));
        // listFiles returns null if Pictures does not exist. Exactly one non-empty screenshot must
        // be saved.
        File[] saved = pictures.listFiles((dir, name) -> name.startsWith("screenshot_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void backTwiceLeavesTheRoom() {
        StandInPhone phone = openStreaming(FIRST);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only warns and opens the menu. The second one finishes the player.
        activity.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.common_exit_tips), toast());
        assertTrue(dialog(MenuDialogFragment.class).isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
        // close() runs stop and destroy, and the session with the phone ends only then.
        close();
        await(() -> phone.request(1011) != null && !phone.isStreaming());
    }

    private int tint() {
        return activity.findViewById(R.id.bt_menu).getBackgroundTintList().getDefaultColor();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void networkQualityColoursTheButtonAndEachBadSpellRecommendsALine() {
        openStreaming(FIRST);
        Dialog menu = openMenu();
        // 150 ms gives the medium colour and shows in the menu text. 50 ms turns it good.
        activity.onNetworkInfo(150, 0);
        assertEquals(app.getColor(R.color.color_medium), tint());
        assertEquals(app.getString(R.string.home_menu_ttr_medium) + " 150ms", text(menu, R.id.tv_sl_ttr));
        activity.onNetworkInfo(50, 0);
        assertEquals(app.getColor(R.color.color_good), tint());
        // the worse of latency and loss decides; loss comes in percent
        activity.onNetworkInfo(50, 4);
        assertEquals(app.getColor(R.color.color_medium), tint());
        assertEquals(app.getString(R.string.home_menu_loss_rate) + " 4.00%", text(menu, R.id.tv_sl_loss));
        // 250 ms gives the bad colour.
        activity.onNetworkInfo(250, 1);
        assertEquals(app.getColor(R.color.color_bed), tint());

        // four samples put the latency past 200 ms: the menu gives way to a line recommendation that closes by itself
        Dialog recommendation = ShadowDialog.getLatestDialog();
        assertTrue(recommendation instanceof CommonNetworkSwitchDialog && recommendation.isShowing());
        assertTrue(text(recommendation, R.id.message).contains("220ms"));
        assertFalse(menu.isShowing());
        // Within 6000 ms of looper time the recommendation closes by itself.
        idle(6000);
        assertFalse(recommendation.isShowing());

        // the network recovers, then turns bad again: a new recommendation shows
        for (int i = 0; i < 10; i++) {
            activity.onNetworkInfo(20, 0);
        }
        activity.onNetworkInfo(400, 0);
        activity.onNetworkInfo(400, 0);
        assertTrue(recommendation.isShowing());
        assertEquals(app.getString(R.string.menu_switch_isp_list_1, "400ms"), text(recommendation, R.id.message));
        // Accepting the recommendation opens the line list.
        recommendation.findViewById(R.id.positive).performClick();
        assertFalse(recommendation.isShowing());
        assertTrue(dialog(MenuSwitchIspDialogFragment.class).isShowing());
    }

    @Test
    public void refusedPermissionsLeadToTheSettingsAndTheJoinFollowsTheGrant() {
        open(FIRST);
        // Without the permissions the tip shows, and the player asks with request code 1005.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tip).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1005, request.requestCode);
        // Both refused: the player offers the app's details page in system settings.
        activity.onRequestPermissionsResult(1005, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof CommonPermissionDialog && refused.isShowing());
        refused.findViewById(R.id.positive).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // granted in the system settings, then back to the player
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Back from settings, the player joins. A single 1001 shows that no earlier attempt
        // reached the phone.
        controller.pause().stop().restart().resume();
        await(() -> phone(FIRST) != null && phone(FIRST).isStreaming() && splashGone());
        assertEquals(1, count(phone(FIRST), 1001));
        assertFalse(refused.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tip).getVisibility());
    }

    @Test
    public void aNewNetworkJoinsAgainAndATakenInstanceOffersToLeave() {
        StandInPhone phone = openStreaming(FIRST);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A Wi-Fi broadcast while streaming leaves the 1001 count at 1. Only the change to mobile
        // data joins again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(1, count(phone, 1001));
        // from Wi-Fi to mobile data: the player warns and joins again
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.play_network_change_mobile)));
        await(() -> count(phone, 1001) == 2 && phone.isStreaming() && splashGone());

        // the platform takes the instance away: a dialog tells why, and its button leaves
        platform.signaling().kick(FIRST, 1001, "云手机已被重置");
        // The kick's message is shown as sent, and the dialog's button finishes the player.
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog taken = ShadowDialog.getLatestDialog();
        assertEquals("云手机已被重置", text(taken, R.id.message));
        taken.findViewById(R.id.positive).performClick();
        assertTrue(activity.isFinishing());
    }
}
