package com.beltetec.cloud.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.MainActivity;
import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.ui.app.CloudDriveActivity;
import com.beltetec.cloud.ui.buy.BuyActivity;
import com.beltetec.cloud.ui.buy.OrderManagerActivity;
import com.beltetec.cloud.ui.common.ChooseInstanceActivity;
import com.beltetec.cloud.ui.group.GroupManagerActivity;
import com.beltetec.cloud.ui.login.LoginActivity;
import com.beltetec.cloud.ui.play.PlayActivity;
import com.beltetec.cloud.ui.setting.AuthorizedManagerActivity;
import com.beltetec.cloud.ui.setting.DeviceManagerActivity;
import com.beltetec.cloud.ui.setting.RedemptionAddActivity;
import com.beltetec.cloud.ui.setting.RedemptionRenewActivity;
import com.beltetec.cloud.ui.setting.TransferDeviceActivity;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The main window started with a stored token: its tabs, the home grid and its sheets, the My page.
 */
public class MainScreenTest extends ScreenTest {

    /**
     * Kept in a field so that closeMain can destroy the window after each test.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Closes the window as Android would, which stops its token check. */
    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private RecyclerView homeGrid(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.list);
        // The grid has one tile per phone plus the add tile at the end.
        await(() -> count(grid) == platform.table("instances").size() + 1);
        return grid;
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_sl_name)).getText().toString();
    }

    private DialogFragment sheet(MainActivity main, String tag) {
        // Idling first lets pending fragment transactions commit, so the sheet can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getFragment(HomeFragment.class).getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void startShowsTheHomeGridOfTheUsersPhones() {
        RecyclerView grid = homeGrid(openMain());

        // Four phones plus the add tile.
        assertEquals(5, count(grid));
        assertEquals("工作机", name(item(grid, 0)));
        // For AC-SH-0002 the tile shows "0002".
        assertEquals("0002", name(item(grid, 1)));
        // Tile 3 is the phone only lent to this account.
        assertEquals("朋友的手机", name(item(grid, 3)));
        assertEquals(View.VISIBLE, item(grid, 4).findViewById(R.id.ll_add_item).getVisibility());
    }

    @Test
    public void withoutATokenTheStartGoesToSignIn() {
        // The token is cleared before create, which checks it.
        TokenUtils.clearToken();

        // Finished in onCreate, the activity goes no further, as on Android.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

        started(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsSwitchBetweenHomeAndMyAndBuyOpensAPurchaseScreen() {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.nav_view);
        // back and forth twice: the first My page's observers must not outlive it
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(2).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The batch button belongs only to the home tab.
            assertNull(main.findViewById(R.id.iv_batch));
            TextView size = main.findViewById(R.id.tv_cloud_size);
            await(() -> size.getText().length() > 0);
            tabs.getTabAt(0).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.findViewById(R.id.iv_batch));
            assertNull(main.findViewById(R.id.tv_cloud_size));
        }

        // no pay app: redemption; back on the main window the home tab is selected again
        tabs.getTabAt(1).select();
        started(RedemptionAddActivity.class);
        // A pause and resume brings the main window back, and the buy tab does not stay selected.
        controller.pause().resume();
        assertEquals(0, tabs.getSelectedTabPosition());
        PackageInfo wechat = new PackageInfo();
        // With this pay app installed, the buy tab opens purchase instead of redemption.
        wechat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(wechat);
        tabs.getTabAt(1).select();
        started(BuyActivity.class);
    }

    @Test
    public void myPageShowsProfileAndCloudUsageAndOpensItsScreens() {
        // The nickname is stored before the My page reads it.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "nickName", "云手机用户");
        MainActivity main = openMain();
        ((TabLayout) main.findViewById(R.id.nav_view)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = main.findViewById(R.id.tv_cloud_size);
        await(() -> size.getText().length() > 0);

        assertEquals("云手机用户", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
        // The middle four digits of the phone number are masked.
        assertEquals("手机号：138****8000", ((TextView) main.findViewById(R.id.tv_mobile)).getText().toString());
        // The percentage is 500 / 8192 = 6.10%.
        assertEquals("500M / 8G", size.getText().toString());
        assertEquals("6.10%", ((TextView) main.findViewById(R.id.tv_cloud_percentage)).getText().toString());

        main.findViewById(R.id.rl_activation_code).performClick();
        Dialog codeSheet = ShadowDialog.getLatestDialog();
        codeSheet.findViewById(R.id.ll_batch_option_add).performClick();
        started(RedemptionAddActivity.class);
        // Picking an option closes the code sheet.
        assertFalse(codeSheet.isShowing());
        main.findViewById(R.id.rl_activation_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_batch_option_renew).performClick();
        started(RedemptionRenewActivity.class);

        main.findViewById(R.id.rl_authorize).performClick();
        started(AuthorizedManagerActivity.class);
        main.findViewById(R.id.rl_manager).performClick();
        started(DeviceManagerActivity.class);
        main.findViewById(R.id.rl_transfer).performClick();
        started(TransferDeviceActivity.class);
        main.findViewById(R.id.rl_my_order).performClick();
        started(OrderManagerActivity.class);
        main.findViewById(R.id.tv_dg_title).performClick();
        // The drive opens only after an asynchronous step, so this waits for it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(CloudDriveActivity.class);
    }

    @Test
    public void tappingAPhoneOpensItInThePlayer() {
        RecyclerView grid = homeGrid(openMain());

        item(grid, 1).findViewById(R.id.cl_view_item).performClick();

        Intent play = started(PlayActivity.class);
        // Tile 1 is AC-SH-0002.
        assertEquals("AC-SH-0002", ((Instants.Instant) play.getSerializableExtra("instant")).getInstanceCode());
    }

    @Test
    public void settingsSheetRenamesCopiesTheCodeAndOpensTheOperations() {
        MainActivity main = openMain();
        RecyclerView grid = homeGrid(main);

        item(grid, 0).findViewById(R.id.iv_sl_setting).performClick();
        DialogFragment sheet = sheet(main, "InstanceSettingDialogFragment");
        View view = sheet.requireView();
        assertEquals("工作机", ((TextView) view.findViewById(R.id.tv_sl_name)).getText().toString());
        assertEquals("0001", ((TextView) view.findViewById(R.id.tv_sl_code)).getText().toString());
        view.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the code as shown, "0001", not the full instance code.
        assertEquals("0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // edit: a name dialog, then the grid shows the new name
        item(view.findViewById(R.id.batch_list), 1).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_sl_name)).setText("办公机");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "办公机".equals(name(item(grid, 0))));
        assertEquals("办公机", platform.instance("AC-SH-0001").get("userInstanceName"));

        // reboot: the phone chooser with this phone chosen
        item(grid, 0).findViewById(R.id.iv_sl_setting).performClick();
        // Row 2 is reboot. The sheet is looked up again because each tap adds a new one.
        item(sheet(main, "InstanceSettingDialogFragment").requireView().findViewById(R.id.batch_list), 2).performClick();
        Intent choose = started(ChooseInstanceActivity.class);
        assertEquals("reboot", choose.getStringExtra("type"));
        assertEquals("AC-SH-0001", ((List<Instants.Instant>) choose.getSerializableExtra("selectedInstants")).get(0).getInstanceCode());
    }

    @Test
    public void batchSheetOptionsOpenTheirScreens() {
        MainActivity main = openMain();
        homeGrid(main);
        View batch = main.findViewById(R.id.iv_batch);
        // a quick second tap must not add the sheet twice
        batch.performClick();
        batch.performClick();
        RecyclerView options = sheet(main, "BatchOperationFragment").requireView().findViewById(R.id.batch_list);

        // Sheet rows: 1 reboot, 5 transfer, 4 groups, 0 drive.
        item(options, 1).performClick();
        assertEquals("reboot", started(ChooseInstanceActivity.class).getStringExtra("type"));
        item(options, 5).performClick();
        assertEquals("transfer", started(ChooseInstanceActivity.class).getStringExtra("type"));
        item(options, 4).performClick();
        started(GroupManagerActivity.class);
        item(options, 0).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(CloudDriveActivity.class);
        sheet(main, "BatchOperationFragment").requireView().findViewById(R.id.ll_batch_option_add).performClick();
        started(RedemptionAddActivity.class);
    }

    @Test
    public void afterThreeSecondsANewerVersionAndTheNewestNoticeAreShown() {
        // versionCode 15 has to be newer than the installed app for the update prompt to appear.
        platform.table("versions").add(Map.of("versionCode", 15, "versionName", "1.0.0.15", "updateContent", "修复问题",
                "downloadUrl", "http://127.0.0.1/app.apk", "force", false));
        openMain();
        // Both prompts are posted three seconds after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        // The two dialogs can come in either order, so their texts are joined before searching.
        String shown = text(ShadowDialog.getShownDialogs().get(0)) + text(ShadowDialog.getShownDialogs().get(1));
        assertTrue(shown, shown.contains("是否升级到1.0.0.15版本？"));
        assertTrue(shown, shown.contains("新机型上线"));
    }

    @Test
    public void settingsSheetOfAnAuthorizedPhoneRefusesRenamingAndCancelsTheAuthorization() {
        MainActivity main = openMain();
        RecyclerView grid = homeGrid(main);
        item(grid, 3).findViewById(R.id.iv_sl_setting).performClick();
        View view = sheet(main, "InstanceSettingDialogFragment").requireView();
        // A lent phone hides the remaining time and shows the authorization row.
        assertEquals(View.GONE, view.findViewById(R.id.rl_remaining_duration).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_authorize).getVisibility());

        item(view.findViewById(R.id.batch_list), 1).performClick();
        assertEquals("被授权的云手机不能修改名称", ShadowToast.getTextOfLatestToast());

        item(grid, 3).findViewById(R.id.iv_sl_setting).performClick();
        sheet(main, "InstanceSettingDialogFragment").requireView().findViewById(R.id.bt_cancel_author).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Cancelling removes the phone, so the grid drops from 5 tiles to 4 and AC-SH-0003 moves
        // to position 2.
        await(() -> count(grid) == 4);
        assertEquals("0003", name(item(grid, 2)));
    }

    @Test
    public void settingsSheetKeepsItsPhoneAndOptionsWhenTheWindowIsRecreated() {
        homeGrid(openMain());
        RecyclerView grid = controller.get().findViewById(R.id.list);
        item(grid, 1).findViewById(R.id.iv_sl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The recreated window restores the sheet, which keeps both its phone and its options.
        controller.recreate();
        MainActivity main = controller.get();
        View view = sheet(main, "InstanceSettingDialogFragment").requireView();

        assertEquals("0002", ((TextView) view.findViewById(R.id.tv_sl_code)).getText().toString());
        // Row 7 is restore.
        item(view.findViewById(R.id.batch_list), 7).performClick();
        assertEquals("restore", started(ChooseInstanceActivity.class).getStringExtra("type"));
    }

    @Test
    public void batchSheetRecreatedWithTheWindowShowsItsPromptOnTheNewWindow() {
        // With no phones, renew has nothing to offer and prompts to buy one.
        platform.table("instances").clear();
        openMain().findViewById(R.id.iv_batch).performClick();
        sheet(controller.get(), "BatchOperationFragment");

        controller.recreate();
        MainActivity main = controller.get();
        sheet(main, "BatchOperationFragment").requireView().findViewById(R.id.ll_batch_option_renew).performClick();
        // no phone to renew: the prompt to buy one belongs to the window shown now, not the destroyed one
        Dialog prompt = awaitDialog(R.id.positive);
        // The prompt's dialog has to be built on the new window; the destroyed one cannot show it.
        assertSame(main, ((ContextWrapper) prompt.getContext()).getBaseContext());
    }

    /**
     * Gathers the text of every TextView in the dialog, depth first, one per line.
     */
    private static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
