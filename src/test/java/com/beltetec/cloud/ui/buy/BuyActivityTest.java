package com.beltetec.cloud.ui.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BuyActivityTest extends ScreenTest {

    @Test
    public void buyingTwelveOfAMealCreatesAnUnpaidOrderAtTheTierPrice() {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        RecyclerView meals = buy.findViewById(R.id.rv_device_manager);
        await(() -> meals.getAdapter().getItemCount() == 2);

        buy.findViewById(R.id.btn_buy).performClick();
        Dialog sheet = awaitDialog(R.id.bt_pay);
        ((EditText) sheet.findViewById(R.id.tv_buy_cnt)).setText("12");
        String shown = ((TextView) sheet.findViewById(R.id.tv_total_price)).getText().toString();
        assertEquals("31.32", shown);
        sheet.findViewById(R.id.cb_agree).performClick();
        sheet.findViewById(R.id.bt_pay).performClick();

        // No pay app is installed, so no channel is ticked and the platform turns the order's payment down.
        await(() -> "不支持的支付方式".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, platform.table("orders").size());
        Map<String, Object> order = platform.table("orders").get(0);
        // 1 is a new purchase; the renewal order in RenewBuyActivityTest has 2.
        assertEquals(1, order.get("activationType"));
        assertEquals(11L, order.get("mealSpecId"));
        assertEquals(12, order.get("num"));
        // the platform prices the order itself: the 10-50 tier times twelve, as the sheet showed
        assertEquals(Float.parseFloat(shown), (Float) order.get("price"), 0.001f);
        assertEquals(0, order.get("status"));
        // A refused payment leaves the sheet open so the user can try again.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void theQuantityStaysWithinOneToFiftyAndPicksItsTier() {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        RecyclerView meals = buy.findViewById(R.id.rv_device_manager);
        await(() -> meals.getAdapter().getItemCount() == 2);
        buy.findViewById(R.id.btn_buy).performClick();
        Dialog sheet = awaitDialog(R.id.bt_pay);
        EditText quantity = sheet.findViewById(R.id.tv_buy_cnt);
        TextView total = sheet.findViewById(R.id.tv_total_price);
        // The tier with the lowest start is chosen first: one at the meal price.
        assertEquals("1", quantity.getText().toString());
        // One phone at the meal price gives 2.90.
        assertEquals("2.90", total.getText().toString());

        // 0 is raised to the minimum of 1, and the minus button is disabled there.
        quantity.setText("0");
        assertEquals("1", quantity.getText().toString());
        assertFalse(sheet.findViewById(R.id.iv_left).isEnabled());

        // 60 is cut to 50 with a toast. 50 x 2.61 = 130.50.
        quantity.setText("60");
        assertEquals("单次最多购买50台", ShadowToast.getTextOfLatestToast());
        assertEquals("50", quantity.getText().toString());
        assertEquals("130.50", total.getText().toString());
        // Plus has no effect at 50.
        sheet.findViewById(R.id.iv_right).performClick();
        assertEquals("50", quantity.getText().toString());

        sheet.findViewById(R.id.iv_left).performClick();
        sheet.findViewById(R.id.iv_left).performClick();
        // Two minus taps give 48, still in the same tier: 48 x 2.61 = 125.28.
        assertEquals("48", quantity.getText().toString());
        assertEquals("125.28", total.getText().toString());
    }
}
