package com.beltetec.cloud.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.beltetec.cloud.PlatformTest;
import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.params.FaultReportReq;
import com.beltetec.cloud.data.params.ScreenShortUrlReq;
import com.beltetec.cloud.data.params.ThumbnailRegionReq;
import com.beltetec.cloud.data.params.InstanceRegion;
import com.beltetec.cloud.data.result.InstanceResult;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.ui.login.LoginActivity;
import com.beltetec.cloud.util.TokenUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InstanceViewModelTest extends PlatformTest {
    /**
     * The platform returns this same text for reboot, reset and renew.
     */
    private static final String REBOOT_TEXT = "云手机将在1-3分钟内完成重启，期间无法控制云手机！";
    private InstanceViewModel viewModel;

    @Before
    public void createViewModel() {
        viewModel = new InstanceViewModel();
        viewModel.addContext(activity);
    }

    /**
     * Fetches page 1 of 10 with the given filters and returns the instance codes in list order;
     * the trailing 4 is the same on every call.
     */
    private List<String> codes(String instanceCode, String name, String groupIds, String outside, boolean needGroup,
                               boolean unBeAuthorized, boolean beAuthorized) {
        InstanceResult result = next(viewModel.getInstanceResult(), () -> viewModel.getInstances(1, 10, instanceCode, name,
                groupIds, outside, needGroup, unBeAuthorized, beAuthorized, 4));
        return result.getSuccess().getInstances().getList().stream().map(Instants.Instant::getInstanceCode).collect(Collectors.toList());
    }

    @Test
    public void instanceListAppliesEveryFilter() {
        // With no filter all four instances come back, in code order.
        assertEquals(Arrays.asList("AC-SH-0001", "AC-SH-0002", "AC-SH-0003", "AC-SH-0004"), codes(null, null, null, null, false, false, false));
        // "-999" stands for every group, so it is not sent
        assertEquals(4, codes(null, null, "-999", null, false, false, false).size());
        assertEquals(Collections.singletonList("AC-SH-0002"), codes(null, null, "2", null, false, false, false));
        assertEquals(Arrays.asList("AC-SH-0003", "AC-SH-0004"), codes(null, null, "", null, true, false, false));
        assertEquals(Arrays.asList("AC-SH-0002", "AC-SH-0003", "AC-SH-0004"), codes(null, null, null, "1", false, false, false));
        assertEquals(Collections.singletonList("AC-SH-0001"), codes(null, "工作", null, null, false, false, false));
        assertEquals(Collections.singletonList("AC-SH-0003"), codes("0003", null, null, null, false, false, false));
        // The two authorization flags split the four instances: three one way, one the other, 3 +
        // 1 = 4.
        assertEquals(3, codes(null, null, null, null, false, true, false).size());
        assertEquals(Collections.singletonList("AC-SH-0004"), codes(null, null, null, null, false, false, true));

        // Page 2 of size 3 skips (2 − 1) × 3 = 3 instances, leaving only the fourth, while the
        // total stays 4.
        Instants page = next(viewModel.getInstanceResult(), () -> viewModel.getInstancesByGroup(2, 3, null, false)).getSuccess().getInstances();
        assertEquals(Long.valueOf(4), page.getTotal());
        assertEquals("AC-SH-0004", page.getList().get(0).getInstanceCode());
        assertTrue(page.getList().get(0).isBeAccreditStatus());
    }

    /**
     * Runs a request and returns the success payload of the shared operation result.
     */
    private Object operation(Runnable request) {
        return next(viewModel.getComOperationResult(), request).getSuccess().getObject();
    }

    @Test
    public void renameRebootRenewResetAndFaultReportReachThePlatform() {
        // Renaming goes by numeric ids 2 and 3; the platform row of AC-SH-0003 then holds the new
        // name.
        assertEquals("修改云手机名称成功！", operation(() -> viewModel.changeInstanceName("备用机", Arrays.asList(2, 3))));
        assertEquals("备用机", platform.instance("AC-SH-0003").get("userInstanceName"));

        assertEquals(REBOOT_TEXT, operation(() -> viewModel.rebootInstance(Collections.singletonList("AC-SH-0001"))));
        assertEquals(REBOOT_TEXT, operation(() -> viewModel.resetInstance(Collections.singletonList("AC-SH-0002"))));

        List<String> codes = Collections.singletonList("AC-SH-0003");
        // After the renew with "2", the instance carries the model listed second here.
        assertEquals("HUAWEI Mate 60", next(viewModel.getMobileCategoryResult(), () -> viewModel.getMobileCategory(codes))
                .getSuccess().getMobileCategories().get(1).getModelName());
        assertEquals(REBOOT_TEXT, operation(() -> viewModel.renewInstance(codes, "2")));
        assertEquals("HUAWEI Mate 60", platform.instance("AC-SH-0003").get("modelName"));
        // The platform records each operation in call order.
        assertEquals(Arrays.asList("reboot AC-SH-0001", "reset AC-SH-0002", "renew AC-SH-0003"), platform.table("operations").stream()
                .map(o -> o.get("operation") + " " + o.get("instanceCode")).collect(Collectors.toList()));

        FaultReportReq report = new FaultReportReq();
        report.setFaultReportType(2);
        report.setTerminal("1");
        report.setFaultTime(System.currentTimeMillis());
        report.setInstanceCode("AC-SH-0001");
        report.setFaultDesc("黑屏");
        assertEquals("故障上报成功！", operation(() -> viewModel.faultReport(report)));
        assertEquals("黑屏", platform.table("faultReports").get(0).get("faultDesc"));

        // An unknown code yields an error, not a success.
        assertEquals("云手机不存在", next(viewModel.getComOperationResult(),
                () -> viewModel.rebootInstance(Collections.singletonList("AC-SH-9999"))).getError());
    }

    @Test
    public void thumbnailsAndScreenshotsComeBackPerInstance() {
        ThumbnailRegionReq req = new ThumbnailRegionReq();
        // Two regions in, two thumbnails out: one per instance.
        req.setInstanceRegions(Arrays.asList(new InstanceRegion("AC-SH-0001"), new InstanceRegion("AC-SH-0002")));
        req.setQuality(50);
        assertEquals(2, next(viewModel.getThumbnailRegionResult(), () -> viewModel.getThumbnailRegion(req)).getSuccess().size());

        assertEquals("AC-SH-0002", next(viewModel.getScreenShortResult(), () -> viewModel.getSignScreenshot("AC-SH-0002"))
                .getSuccess().getInstanceCode());
        // A missing instance yields an error, not an empty success.
        assertEquals("截屏失败！", next(viewModel.getScreenShortResult(), () -> viewModel.getSignScreenshot("AC-SH-9999")).getError());

        // One known and one unknown code; the known one comes first in the success list.
        ScreenShortUrlReq urls = new ScreenShortUrlReq(Arrays.asList("AC-SH-0003", "AC-SH-9999"));
        urls.setFullQuality(true);
        assertTrue(next(viewModel.getScreenShortUrlResult(), () -> viewModel.getScreenshortUrl(urls)).getSuccess().getSuccessList()
                .get(0).getUrl().endsWith("/screenshot/AC-SH-0003.png"));
    }

    @Test
    public void errorsReachTheScreenAsText() throws Exception {
        // The base URL is kept so it can be restored; a path no route serves answers 404, and that
        // status is appended to the fail text.
        String base = BaseOkHttpClient.getBaseUrl();
        BaseOkHttpClient.setBaseUrl(base + "/missing");
        assertEquals(activity.getString(R.string.common_request_fail) + 404,
                next(viewModel.getComOperationResult(), () -> viewModel.rebootInstance(Collections.singletonList("AC-SH-0001"))).getError());
        // Restored before stopping the platform, so the next case gets a network failure rather
        // than another 404.
        BaseOkHttpClient.setBaseUrl(base);

        // With the server stopped nothing answers, so the network-fail text is shown with no
        // status code.
        platform.stop();
        assertEquals(activity.getString(R.string.common_network_fail),
                next(viewModel.getInstanceResult(), () -> viewModel.getInstancesByGroup(1, 10, null, false)).getError());
    }

    @Test
    public void anExpiredTokenAsksToSignInAgainAndNoTokenSendsNoQuery() {
        // With an expired token the view model shows a dialog and posts no result.
        TokenUtils.setToken("tk-expired");
        viewModel.getInstancesByGroup(1, 10, null, false);
        // The dialog appears asynchronously, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(viewModel.getInstanceResult().getValue());

        // Confirming clears the token and opens the sign-in screen.
        dialog.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", TokenUtils.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With an empty token these three calls must send nothing, so the request count stays the
        // same.
        int requests = platform.requestCount();
        viewModel.getInstancesByGroup(1, 10, null, false);
        viewModel.getSignScreenshot("AC-SH-0001");
        viewModel.getMobileCategory(Collections.singletonList("AC-SH-0001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, platform.requestCount());
    }
}
