package com.beltetec.cloud.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltetec.cloud.PlatformTest;
import com.beltetec.cloud.data.model.DisplayContent;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.MealDiscount;
import com.beltetec.cloud.data.model.RedeemCodeList;
import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.data.model.SpecMeal;
import com.google.gson.Gson;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ShopViewModelTest extends PlatformTest {

    @Test
    public void specsLeadToMealsAndTiersAndRenewableInstances() {
        SpecViewModel viewModel = new SpecViewModel();
        viewModel.addContext(activity);
        assertEquals("高配型", next(viewModel.getSpecGroupsResult(), viewModel::getSpecGroups).getSuccess().get(1).getSpecName());
        List<SpecItem> specs = next(viewModel.getSpecListResult(), () -> viewModel.getPhoneSpecList("标准型")).getSuccess();
        assertEquals(2, specs.size());
        assertEquals("Android 11", specs.get(1).getSystemVersion());

        List<SpecMeal> meals = next(viewModel.getSpecMealResult(), () -> viewModel.getPhoneMealSpecList(specs.get(0).getId(), 1)).getSuccess();
        assertEquals("月卡", meals.get(1).getMealName());
        // Delta 0: the price must come back as exactly 29.9f.
        assertEquals(29.9f, meals.get(1).getPrice(), 0f);
        List<MealDiscount> tiers = next(viewModel.getMealDisCountResult(),
                () -> viewModel.getPhoneDiscountStepListByMealSpecId(meals.get(1).getId(), 1)).getSuccess();
        // the tiers cover 1..50 without a gap, as the buy sheet requires
        assertEquals(1, (int) tiers.get(0).getStartNum());
        // The tiers are contiguous: the second starts one past the end of the first.
        assertEquals(tiers.get(0).getEndNum() + 1, (int) tiers.get(1).getStartNum());
        assertEquals(50, (int) tiers.get(1).getEndNum());

        Instants renewable = next(viewModel.getRenewInstanceListResult(),
                () -> viewModel.getRenewInstanceList(1, 10, "标准型", specs.get(0).getId(), true)).getSuccess().getInstances();
        assertEquals(Long.valueOf(2), renewable.getTotal());
    }

    @Test
    public void anOrderIsCreatedAndSubmittedButStaysUnpaid() {
        PayOrderViewModel viewModel = new PayOrderViewModel();
        viewModel.addContext(activity);
        // createPayOrder answers with the new order id as an Integer; every submit below reuses
        // it.
        Object orderId = next(viewModel.getComOperationResult(),
                () -> viewModel.createPayOrder(1, 1L, 2L, 12L, 122L, 10, 269.1f, null, null)).getSuccess().getObject();
        assertTrue(orderId instanceof Integer);

        // "wx" yields JSON for the WeChat SDK whose prepay id is "wx" followed by the order id.
        String wx = next(viewModel.getPayOrderResult(), () -> viewModel.submitPayOrder((Integer) orderId, "wx", "1")).getSuccess().getDisplayContent();
        DisplayContent content = new Gson().fromJson(wx, DisplayContent.class);
        assertEquals("Sign=WXPay", content.getPackageValue());
        assertEquals("wx" + orderId, content.getPrepayId());
        // "alipay" yields a query string starting with "app_id=".
        assertTrue(next(viewModel.getPayOrderResult(), () -> viewModel.submitPayOrder((Integer) orderId, "alipay", "1"))
                .getSuccess().getDisplayContent().startsWith("app_id="));
        // A null pay type is refused.
        assertEquals("不支持的支付方式", next(viewModel.getPayOrderResult(),
                () -> viewModel.submitPayOrder((Integer) orderId, null, "1")).getError());

        // Submitting does not pay: the order status stays 0 and no instance is added, so four
        // remain.
        assertEquals(0, platform.table("orders").get(0).get("status"));
        assertEquals(4, platform.table("instances").size());

        Object renewId = next(viewModel.getComOperationResult(),
                () -> viewModel.createPayOrder(2, 1L, 1L, 11L, null, 1, 2.9f, "1", "AC-SH-0001")).getSuccess().getObject();
        // Expiry is read before markPaid; paying this renewal adds one day, 24 × 3600 × 1000 =
        // 86,400,000 ms.
        long expiry = (Long) platform.instance("AC-SH-0001").get("expireTime");
        platform.markPaid((Integer) renewId);
        assertEquals(expiry + 24 * 3600 * 1000L, platform.instance("AC-SH-0001").get("expireTime"));
    }

    @Test
    public void aRedemptionCodeIsLookedUpAndRedeemed() {
        RedeemCodeViewModel viewModel = new RedeemCodeViewModel();
        viewModel.addContext(activity);
        assertEquals("兑换码不存在", next(viewModel.getRedeemCodeResult(), () -> viewModel.getByCode("NOPE", true)).getError());
        RedeemCodeList.RedeemCode code = next(viewModel.getRedeemCodeResult(), () -> viewModel.getByCode("ADD2025", true)).getSuccess();
        // Two uses remain: num − alreadyNum = 2.
        assertEquals(2, code.getNum() - code.getAlreadyNum());
        assertEquals("V10", code.getSpecName());

        // Redeeming 2 creates two instances, 4 + 2 = 6, and uses the code up.
        assertEquals("兑换成功！", next(viewModel.getComOperationResult(), () -> viewModel.redeemCreate("ADD2025", 1, 2, null))
                .getSuccess().getObject());
        assertEquals(6, platform.table("instances").size());
        code = next(viewModel.getRedeemCodeResult(), () -> viewModel.getByCode("ADD2025", true)).getSuccess();
        assertEquals(code.getNum(), code.getAlreadyNum());
        // A further redemption is refused because no uses remain.
        assertEquals("兑换码可用次数不足", next(viewModel.getComOperationResult(),
                () -> viewModel.redeemCreate("ADD2025", 1, 1, null)).getError());

        long expiry = (Long) platform.instance("AC-SH-0002").get("expireTime");
        next(viewModel.getComOperationResult(), () -> viewModel.redeemCreate("RENEW2025", 2, 2, 2));
        // RENEW2025 extends AC-SH-0002 by 60 days: 60 × 86,400,000 = 5,184,000,000 ms.
        assertEquals(expiry + 60 * 24 * 3600 * 1000L, platform.instance("AC-SH-0002").get("expireTime"));
        // New instances take the next codes after the existing four.
        assertEquals(List.of("AC-SH-0005", "AC-SH-0006"), platform.table("instances").stream().skip(4)
                .map(i -> (String) i.get("instanceCode")).collect(Collectors.toList()));
    }
}
