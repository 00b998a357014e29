package com.beltetec.cloud.ui.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RenewBuyActivityTest extends ScreenTest {

    @Test
    public void renewingTwoChosenPhonesCreatesOneUnpaidRenewalOrderForBoth() {
        // The "renew-buy" type sends the choice on to RenewBuyActivity.
        ChooseRenewInstanceActivity chooser = Robolectric.buildActivity(ChooseRenewInstanceActivity.class,
                new Intent(activity, ChooseRenewInstanceActivity.class).putExtra("type", "renew-buy")).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.rv_device_manager);
        // Spec 1 of the first group: its two own phones; the one only lent to this account is not renewable.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Next stays disabled until a phone is chosen.
        assertFalse(chooser.findViewById(R.id.bt_next).isEnabled());
        tapRow(rows, 0);
        tapRow(rows, 1);
        chooser.findViewById(R.id.bt_next).performClick();
        // RenewBuyActivity is started from this intent, so the chosen phones reach it through its
        // extras.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(RenewBuyActivity.class.getName(), next.getComponent().getClassName());

        RenewBuyActivity renew = Robolectric.buildActivity(RenewBuyActivity.class, next).setup().get();
        RecyclerView meals = renew.findViewById(R.id.rv_device_manager);
        await(() -> meals.getAdapter().getItemCount() == 2);
        assertEquals("已选择2台设备", ((TextView) renew.findViewById(R.id.tv_auth_select)).getText().toString());
        renew.findViewById(R.id.tv_detail).performClick();
        // The detail dialog lists one row for each chosen phone.
        Dialog detail = awaitDialog(R.id.group_list);
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.group_list)).getAdapter().getItemCount());
        detail.findViewById(R.id.iv_close).performClick();
        renew.findViewById(R.id.btn_buy).performClick();
        Dialog sheet = awaitDialog(R.id.bt_pay);
        // One period for each of two phones: the 1-9 tier at the meal price, 2 x 2.90.
        assertEquals("5.80", ((TextView) sheet.findViewById(R.id.tv_total_price)).getText().toString());
        sheet.findViewById(R.id.cb_agree).performClick();
        sheet.findViewById(R.id.bt_pay).performClick();

        // No pay app is installed: no channel is ticked, so the platform turns the payment down.
        await(() -> "不支持的支付方式".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = platform.table("orders").get(0);
        // 2 marks a renewal; a new purchase uses 1.
        assertEquals(2, order.get("activationType"));
        assertEquals(2, order.get("num"));
        // The instance codes are joined with commas, in the order the rows were chosen.
        assertEquals("AC-SH-0001,AC-SH-0002", order.get("instanceCodes"));
        assertEquals(0, order.get("status"));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void buyingBeforeAnyPhoneIsChosenAsksForOne() {
        // Only a spec item is passed, with no phones, so the label asks for a choice.
        RenewBuyActivity renew = open(RenewBuyActivity.class, new Intent(activity, RenewBuyActivity.class)
                .putExtra("selectSpecItem", new Gson().fromJson("{\"id\":1}", SpecItem.class)));
        RecyclerView meals = renew.findViewById(R.id.rv_device_manager);
        await(() -> meals.getAdapter().getItemCount() == 2);
        assertEquals("请选择设备", ((TextView) renew.findViewById(R.id.tv_auth_select)).getText().toString());

        renew.findViewById(R.id.btn_buy).performClick();
        await(() -> "请选择设备".equals(ShadowToast.getTextOfLatestToast()));
        // No pay sheet opens without a phone.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchingToAGroupWithoutRenewablePhonesDropsTheRowsChosenBefore() {
        ChooseRenewInstanceActivity chooser = open(ChooseRenewInstanceActivity.class,
                new Intent(activity, ChooseRenewInstanceActivity.class).putExtra("type", "renew-buy"));
        RecyclerView rows = chooser.findViewById(R.id.rv_device_manager);
        await(() -> count(rows) == 2);
        // A row chosen in the first group must not survive the switch of group.
        tapRow(rows, 0);
        // The second group's only spec has no phones.
        ((TabLayout) chooser.findViewById(R.id.tab_group)).getTabAt(1).select();
        await(() -> chooser.findViewById(R.id.ll_stateful).getVisibility() == View.VISIBLE);

        chooser.findViewById(R.id.bt_next).performClick();
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        // Nothing is started after the refusal.
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
