package com.beltetec.cloud.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.ui.app.CloudDriveActivity;
import com.beltetec.cloud.ui.app.DelCloudAppActivity;
import com.beltetec.cloud.ui.app.UploadAppActivity;
import com.beltetec.cloud.ui.buy.OrderManagerActivity;
import com.beltetec.cloud.ui.common.ChooseGroupActivity;
import com.beltetec.cloud.ui.common.ChooseInstanceActivity;
import com.beltetec.cloud.ui.common.RenewActivity;
import com.beltetec.cloud.ui.group.GroupManagerActivity;
import com.beltetec.cloud.ui.play.PlayActivity;
import com.beltetec.cloud.ui.setting.AuthorizedManagerActivity;
import com.beltetec.cloud.ui.setting.DeviceManagerActivity;
import com.beltetec.cloud.ui.setting.FaultReportActivity;
import com.beltetec.cloud.ui.setting.TransferDeviceActivity;
import com.beltetec.cloud.ui.setting.TransferRecordActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The screens the home and My pages start, each doing its one job against the stand-in platform.
 */
public class OperationScreenTest extends ScreenTest {

    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The seeded phone as the instance page sends it. */
    private Instants.Instant phone(String code) {
        // Round-trips the platform's row through JSON, so the screen gets an Instants.Instant with
        // the fields the instance page would send, not the raw map.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(platform.instance(code)), Instants.Instant.class);
    }

    /**
     * Blocks until the adapter holds exactly `rows` items, so rows loaded from the platform are in
     * place before they are read by index.
     */
    private RecyclerView list(android.app.Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        await(() -> count(list) == rows);
        return list;
    }

    private ChooseInstanceActivity chooser(String type, Instants.Instant... selected) {
        Intent intent = intent(ChooseInstanceActivity.class).putExtra("type", type);
        // The extra is left out, not sent empty, when nothing is preselected, as in the replace
        // case.
        if (selected.length > 0) {
            intent.putExtra("selectedInstants", new ArrayList<>(java.util.Arrays.asList(selected)));
        }
        ChooseInstanceActivity chooser = open(ChooseInstanceActivity.class, intent);
        // Four rows: the chooser lists all four seeded phones, whether preselected or not.
        list(chooser, R.id.rv_device_manager, 4);
        return chooser;
    }

    @Test
    public void orderListShowsTheUsersOrdersNewestFirst() {
        // Map.of is immutable and takes at most ten pairs, so the HashMap copy lets the row change
        // later. A createTime of 1_000 is older than 2_000, so order 101 lists first.
        platform.table("orders").add(new HashMap<>(Map.of("id", 100, "activationType", 1, "specName", "V10", "systemVersion", "Android 10",
                "duration", 30 * 24 * 60, "createTime", 1_000L, "price", 29.9f, "num", 1, "status", 10)));
        platform.table("orders").add(new HashMap<>(Map.of("id", 101, "activationType", 2, "specName", "V12", "systemVersion", "Android 12",
                "duration", 24 * 60, "createTime", 2_000L, "price", 2.9f, "num", 1, "status", 0)));

        RecyclerView orders = list(open(OrderManagerActivity.class, intent(OrderManagerActivity.class)), R.id.list, 2);

        // Row 0 is order 101, the later createTime. Status 0 and status 10 give the two status
        // texts checked here.
        assertEquals("订单号：101", ((TextView) item(orders, 0).findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("待支付", ((TextView) item(orders, 0).findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("支付成功", ((TextView) item(orders, 1).findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void deviceManagerListsThePhonesAndOpensOne() {
        RecyclerView devices = list(open(DeviceManagerActivity.class, intent(DeviceManagerActivity.class)), R.id.list, 4);

        assertEquals("工作机", ((TextView) item(devices, 0).findViewById(R.id.tv_instance_name)).getText().toString());
        // Row 2 is the third seeded phone, AC-SH-0003, and the player receives it as a
        // serializable extra.
        item(devices, 2).performClick();
        assertEquals("AC-SH-0003", ((Instants.Instant) started(PlayActivity.class).getSerializableExtra("instant")).getInstanceCode());
    }

    @Test
    public void chooserRebootsTheChosenPhonesAfterConfirmation() {
        // The phone is preselected through the extra, so next works without any tap.
        ChooseInstanceActivity chooser = chooser("reboot", phone("AC-SH-0003"));
        assertEquals("请选择要重启的云手机", ((TextView) chooser.findViewById(R.id.tv_title)).getText().toString());

        chooser.findViewById(R.id.bt_next).performClick();
        // Nothing is sent until the dialog is confirmed. Then there is one operation row per
        // chosen phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        // The request completes off the main thread, so wait for the screen to close before
        // reading the table.
        await(chooser::isFinishing);
        assertEquals(Collections.singletonList(Map.of("operation", "reboot", "instanceCode", "AC-SH-0003")), platform.table("operations"));
    }

    @Test
    public void chooserConfirmFollowsTheChoiceAndReplaceHandsTheCodesOn() {
        ChooseInstanceActivity chooser = chooser("replace");
        RecyclerView phones = chooser.findViewById(R.id.rv_device_manager);
        Button next = chooser.findViewById(R.id.bt_next);
        assertFalse(next.isEnabled());
        // Taps toggle. 0 on, 2 on, then 0 off leaves only row 2, which is enough to enable next.
        // Row 1 then makes two.
        item(phones, 0).performClick();
        item(phones, 2).performClick();
        item(phones, 0).performClick();
        assertTrue(next.isEnabled());
        item(phones, 1).performClick();

        next.performClick();

        Intent renew = started(RenewActivity.class);
        // Codes follow list order, not tap order: row 2 was tapped before row 1, yet 0002 comes
        // first. The names join the code suffixes with 、.
        assertEquals(java.util.Arrays.asList("AC-SH-0002", "AC-SH-0003"), renew.getStringArrayListExtra("chooseIds"));
        assertEquals("0002、0003", renew.getStringExtra("chooseNames"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void authorizedListShowsThePhonesAuthorizedThroughTheChooser() {
        ChooseInstanceActivity chooser = chooser("authorize", phone("AC-SH-0002"));
        chooser.findViewById(R.id.bt_next).performClick();
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) mobile.findViewById(R.id.et_mobile)).setText("13900139000");
        mobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(chooser::isFinishing);

        RecyclerView authorized = list(open(AuthorizedManagerActivity.class, intent(AuthorizedManagerActivity.class)), R.id.list, 1);

        assertEquals("AC-SH-0002", ((TextView) item(authorized, 0).findViewById(R.id.tv_instance_code)).getText().toString());
        assertEquals("授权账号：13900139000", ((TextView) item(authorized, 0).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void transferHandsTheChosenPhoneToAnotherAccount() {
        // Built with a controller so the chooser's answer, sent as a new intent to this same
        // screen, can be delivered through newIntent.
        ActivityController<TransferDeviceActivity> controller = Robolectric.buildActivity(TransferDeviceActivity.class,
                intent(TransferDeviceActivity.class)).setup();
        TransferDeviceActivity transfer = controller.get();
        transfer.findViewById(R.id.rl_select_device).performClick();
        ChooseInstanceActivity chooser = open(ChooseInstanceActivity.class, started(ChooseInstanceActivity.class));
        // Row 1 is AC-SH-0002, the phone that must leave the account below.
        item(list(chooser, R.id.rv_device_manager, 4), 1).performClick();
        chooser.findViewById(R.id.bt_next).performClick();
        controller.newIntent(started(TransferDeviceActivity.class));
        assertEquals("已选择1台设备", ((TextView) transfer.findViewById(R.id.tv_auth_select)).getText().toString());

        ((EditText) transfer.findViewById(R.id.et_mobile)).setText("13900139000");
        ((CheckBox) transfer.findViewById(R.id.cb_agree)).setChecked(true);
        transfer.findViewById(R.id.bt_authorize).performClick();

        await(transfer::isFinishing);
        // A transferred phone is no longer among this account's instances.
        assertNull(platform.instance("AC-SH-0002"));
        assertEquals("13900139000", platform.table("transfers").get(0).get("relocatePhone"));
    }

    @Test
    public void transferAsksForWhatIsMissingAndSendsNothing() {
        TransferDeviceActivity transfer = open(TransferDeviceActivity.class, intent(TransferDeviceActivity.class));
        // Requests are counted so the check at the end proves that none of the three refusals
        // reached the platform.
        int requests = platform.requestCount();
        // Checks run in order: device, then mobile number, then the agreement box. Each toast
        // names only the first thing missing.
        transfer.findViewById(R.id.bt_authorize).performClick();
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());

        transfer = open(TransferDeviceActivity.class, intent(TransferDeviceActivity.class)
                .putExtra("chooseInstants", new ArrayList<>(Collections.singletonList(phone("AC-SH-0001")))));
        transfer.findViewById(R.id.bt_authorize).performClick();
        assertEquals("请输入接收人的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.et_mobile)).setText("13900139000");
        transfer.findViewById(R.id.bt_authorize).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.renew_buy_please_agree_protocol), ShadowToast.getTextOfLatestToast());

        assertEquals(requests, platform.requestCount());
        assertFalse(transfer.isFinishing());
    }

    @Test
    public void groupManagerListsTheGroupsAndAddsOne() {
        GroupManagerActivity groups = open(GroupManagerActivity.class, intent(GroupManagerActivity.class));
        // Three seeded groups. Row 1 holds one phone before any move.
        RecyclerView list = list(groups, R.id.list, 3);
        assertEquals("工作", ((TextView) item(list, 1).findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("1", ((TextView) item(list, 1).findViewById(R.id.tv_instance_cnt)).getText().toString());

        groups.findViewById(R.id.btn_add).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_group_name)).setText("直播");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The new group is appended as the last row.
        await(() -> count(list) == 4);
        assertEquals("直播", ((TextView) item(list, 3).findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void groupManagerMovesTheChosenPhonesIntoAGroup() {
        // A controller is kept so the manager can be paused and resumed after the move.
        ActivityController<GroupManagerActivity> controller = Robolectric.buildActivity(GroupManagerActivity.class,
                intent(GroupManagerActivity.class)).setup();
        RecyclerView list = list(controller.get(), R.id.list, 3);
        controller.get().findViewById(R.id.btn_add_instance).performClick();
        ChooseInstanceActivity chooser = openStarted(ChooseInstanceActivity.class);
        assertEquals("选择设备", ((TextView) chooser.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView phones = list(chooser, R.id.rv_device_manager, 4);
        item(phones, 2).performClick();
        item(phones, 3).performClick();
        chooser.findViewById(R.id.bt_next).performClick();
        ChooseGroupActivity choose = openStarted(ChooseGroupActivity.class);
        assertTrue(chooser.isFinishing());

        // Row 1 is the group 工作. The confirmation names the number of chosen phones, here 2.
        tapRow(list(choose, R.id.list, 3), 1);
        android.app.Dialog confirm = awaitDialog(R.id.positive);
        assertEquals("确定将2台设备移至“工作”分组吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.positive).performClick();
        await(choose::isFinishing);
        assertEquals("1", platform.instance("AC-SH-0003").get("groupId"));
        assertEquals("1", platform.instance("AC-SH-0004").get("groupId"));

        // back in the group manager, its counts follow
        controller.pause().resume();
        // After the pause and resume the count reads 1 + 2 = 3: the one phone already there plus
        // the two moved.
        await(() -> "3".equals(((TextView) item(list, 1).findViewById(R.id.tv_instance_cnt)).getText().toString()));
    }

    @Test
    public void transferRecordsListTheTransferredPhones() {
        TransferDeviceActivity transfer = open(TransferDeviceActivity.class, intent(TransferDeviceActivity.class)
                .putExtra("chooseInstants", new ArrayList<>(java.util.Arrays.asList(phone("AC-SH-0001"), phone("AC-SH-0002")))));
        ((EditText) transfer.findViewById(R.id.et_mobile)).setText("13900139000");
        ((CheckBox) transfer.findViewById(R.id.cb_agree)).setChecked(true);
        transfer.findViewById(R.id.bt_authorize).performClick();
        await(transfer::isFinishing);

        open(TransferDeviceActivity.class, intent(TransferDeviceActivity.class)).findViewById(R.id.tv_transfer).performClick();
        RecyclerView records = list(openStarted(TransferRecordActivity.class), R.id.list, 2);
        // Codes are compared as a set. Only row 0's position is pinned, through its date below.
        java.util.Set<String> codes = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            codes.add(((TextView) item(records, i).findViewById(R.id.tv_instance_code)).getText().toString());
            assertEquals("13900139000", ((TextView) item(records, i).findViewById(R.id.tv_phone)).getText().toString());
        }
        assertEquals(java.util.Set.of("0001", "0002"), codes);
        // newest first: the second transfer
        long time = (Long) platform.table("transfers").get(1).get("createTime");
        // The pattern must match the screen's format to the second, in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time)),
                ((TextView) item(records, 0).findViewById(R.id.tv_bind_time)).getText().toString());
    }

    @Test
    public void cloudDriveListsTheAppsAndOpensUploadAndDelete() {
        CloudDriveActivity drive = open(CloudDriveActivity.class, intent(CloudDriveActivity.class));
        RecyclerView files = list(drive, R.id.list, 2);

        assertEquals("抖音.apk", ((TextView) item(files, 0).findViewById(R.id.tv_app_name)).getText().toString());
        drive.findViewById(R.id.iv_cloud_del).performClick();
        started(DelCloudAppActivity.class);
        drive.findViewById(R.id.bt_upload).performClick();
        started(UploadAppActivity.class);
    }

    @Test
    public void faultReportFromThePlayerIsSubmittedForItsPhone() {
        FaultReportActivity report = open(FaultReportActivity.class, intent(FaultReportActivity.class)
                .putExtra("type", "fault").putExtra("instant", phone("AC-SH-0001")));
        ((Spinner) report.findViewById(R.id.spinner_fault_type)).setSelection(2);
        // Submitting without a description is refused with a toast before any request.
        report.findViewById(R.id.submit).performClick();
        assertEquals("请输入故障描述", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_fault_description)).setText("画面卡住不动");
        report.findViewById(R.id.submit).performClick();

        await(report::isFinishing);
        Map<String, Object> fault = platform.table("faultReports").get(0);
        assertEquals("AC-SH-0001", fault.get("instanceCode"));
        assertEquals("3", fault.get("faultReportType"));
        assertEquals("画面卡住不动", fault.get("faultDesc"));
    }
}
