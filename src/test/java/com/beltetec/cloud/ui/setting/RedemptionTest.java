package com.beltetec.cloud.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedemptionTest extends ScreenTest {
    /**
     * Milliseconds in a day, as a long: 4 * 30 * DAY is 10,368,000,000, which would overflow an
     * int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void anAddDeviceCodeAddsItsRemainingPhones() {
        RedemptionAddActivity redeem = Robolectric.buildActivity(RedemptionAddActivity.class).setup().get();
        // The redeem button stays disabled until a code is typed.
        assertFalse(redeem.findViewById(R.id.bt_redeem).isEnabled());
        ((EditText) redeem.findViewById(R.id.et_redemption_code)).setText("ADD2025");
        redeem.findViewById(R.id.bt_redeem).performClick();
        Dialog sheet = awaitDialog(R.id.bt_authorize);
        // Three uses, one already spent.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_num)).getText().toString());
        // Counted right before authorizing, so only what the authorize step adds is measured.
        int before = platform.table("instances").size();
        sheet.findViewById(R.id.bt_authorize).performClick();

        await(() -> !sheet.isShowing());
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        // One new instance for each of the two remaining uses shown on the sheet.
        assertEquals(before + 2, platform.table("instances").size());
    }

    @Test
    public void aRenewCodeExtendsTheOnePhoneChosenForIt() {
        ChooseRenewInstanceActivity chooser = Robolectric.buildActivity(ChooseRenewInstanceActivity.class,
                new Intent(activity, ChooseRenewInstanceActivity.class).putExtra("type", "renew-redeem")).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.rv_device_manager);
        // Rows arrive asynchronously; wait until both phones are listed before tapping.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Redemption renews one phone: choosing another drops the first.
        tapRow(rows, 0);
        tapRow(rows, 1);
        chooser.findViewById(R.id.bt_next).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();

        RedemptionRenewActivity redeem = Robolectric.buildActivity(RedemptionRenewActivity.class, next).setup().get();
        // "0002" shows that only the last tapped row is carried over to the renew screen.
        assertEquals("0002", ((TextView) redeem.findViewById(R.id.tv_auth_select)).getText().toString());
        ((EditText) redeem.findViewById(R.id.et_redemption_code)).setText("RENEW2025");
        redeem.findViewById(R.id.bt_redeem).performClick();
        Dialog sheet = awaitDialog(R.id.bt_authorize);
        // The count starts at the five uses left; minus takes one off.
        assertEquals("5", ((TextView) sheet.findViewById(R.id.tv_renew_cnt)).getText().toString());
        // Five down to four uses, which gives the 4 * 30 days checked below.
        sheet.findViewById(R.id.iv_left).performClick();
        // Both expiries are read before authorizing so the change can be compared against them.
        long expiry = (Long) platform.instance("AC-SH-0002").get("expireTime");
        Object other = platform.instance("AC-SH-0001").get("expireTime");
        sheet.findViewById(R.id.bt_authorize).performClick();

        await(() -> !sheet.isShowing());
        // Each use adds 30 days: 4 uses is 120 days, or 10,368,000,000 ms.
        assertEquals(expiry + 4 * 30 * DAY, platform.instance("AC-SH-0002").get("expireTime"));
        assertEquals(other, platform.instance("AC-SH-0001").get("expireTime"));
    }

    @Test
    public void unknownAndUsedUpCodesAndAMissingPhoneRedeemNothing() {
        RedemptionAddActivity add = Robolectric.buildActivity(RedemptionAddActivity.class).setup().get();
        EditText code = add.findViewById(R.id.et_redemption_code);
        code.setText("NOSUCH");
        add.findViewById(R.id.bt_redeem).performClick();
        await(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("USEDUP");
        add.findViewById(R.id.bt_redeem).performClick();
        Dialog sheet = awaitDialog(R.id.bt_authorize);
        assertEquals("0", ((TextView) sheet.findViewById(R.id.tv_num)).getText().toString());
        // With no uses left, authorize cannot be pressed.
        assertFalse(sheet.findViewById(R.id.bt_authorize).isEnabled());

        // Built without an intent, so no phone has been chosen.
        RedemptionRenewActivity renew = Robolectric.buildActivity(RedemptionRenewActivity.class).setup().get();
        ((EditText) renew.findViewById(R.id.et_redemption_code)).setText("RENEW2025");
        renew.findViewById(R.id.bt_redeem).performClick();
        assertEquals("请先选择要续费的云手机", ShadowToast.getTextOfLatestToast());
        // Nothing was renewed here: no phone expires more than 100 days from now.
        assertTrue(platform.table("instances").stream().noneMatch(i -> (Long) i.get("expireTime") > System.currentTimeMillis() + 100 * DAY));
    }
}
