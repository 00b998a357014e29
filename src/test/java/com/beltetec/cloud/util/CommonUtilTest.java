package com.beltetec.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.beltetec.cloud.PlatformTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CommonUtilTest extends PlatformTest {

    @Test
    public void payChannelsAreTheInstalledPayApps() {
        // No payment app is installed yet.
        assertFalse(CommonUtil.isSupportPayChannel(activity));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        // A channel counts only when its app is installed.
        assertTrue(CommonUtil.checkSupportPayChannel(activity, "alipay"));
        assertFalse(CommonUtil.checkSupportPayChannel(activity, "wx"));
        assertTrue(CommonUtil.isSupportPayChannel(activity));
    }

    @Test
    public void deviceLineAndCloudDiskChecksAskThePlatform() {
        Map<String, Integer> replies = new HashMap<>();
        // put returns null the first time, so each callback reports the message as handled and
        // records its code once.
        CommonUtil.checkHasDevice(activity, msg -> replies.put("noDevice", msg.what) == null);
        CommonUtil.asyncCheckCloudMaxSize(activity, msg -> replies.put("size", msg.what) == null);
        CommonUtil.asyncGetIpData(activity, msg -> replies.put("line", msg.what) == null);
        await(() -> replies.size() == 3);
        assertEquals(Map.of("noDevice", 0, "size", 1, "line", 1), replies);
        // The line from the platform is also stored for later calls.
        assertEquals(1, SpUtils.getInt(activity, "ipData", -99));
        // 500M of 8G are used
        assertFalse(CommonUtil.checkCloudDiskMaxSize(activity, 0));
        assertTrue(CommonUtil.checkCloudDiskMaxSize(activity, Constants.CLOUD_TOTAL_SIZE - 500L * 1024 * 1024));

        // a line the user chose stays
        SpUtils.putInt(activity, "ipData", 3);
        int requests = platform.requestCount();
        CommonUtil.asyncGetIpData(activity, msg -> replies.put("chosen", msg.what) == null);
        // Read without waiting: a stored line is answered synchronously, and no request is sent.
        assertEquals(Integer.valueOf(1), replies.get("chosen"));
        assertEquals(3, SpUtils.getInt(activity, "ipData", -99));
        assertEquals(requests, platform.requestCount());
    }
}
