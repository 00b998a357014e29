package com.beltetec.cloud.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.beltetec.cloud.AppRegister;
import com.beltetec.cloud.BuildConfig;
import com.beltetec.cloud.MainActivity;
import com.beltetec.cloud.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
    /** The signing certificate the WeChat SDK expects of the WeChat app before it talks to it. */
    private static final String WECHAT_CERT =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * A pay response with the given error code; extData shows up at the end of the success toast.
     */
    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = "order-7";
        return resp;
    }

    @Test
    public void appRegisterRegistersTheAppIdWithWeChat() {
        // A WeChat package carrying the expected certificate is installed first, so the SDK will
        // send its register broadcast.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        // The refresh action is the broadcast AppRegister reacts to.
        new AppRegister().onReceive(app, new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // Picks the register broadcast out of everything sent; if there is none, the test fails
        // with AssertionError.
        Intent register = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction()))
                .findFirst().orElseThrow(AssertionError::new);
        // The register content carries the app id from the build config.
        assertEquals("weixin://registerapp?appid=" + BuildConfig.WX_APP_ID, register.getStringExtra("_mmessage_content"));
    }

    @Test
    public void entryActivityReportsPayResultsAndIgnoresOtherResponses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // a sign-in response is no pay response: no pay text and the screen stays
        SendAuth.Resp auth = new SendAuth.Resp();
        activity.onResp(auth);
        // A sign-in response still toasts its code and type, "0, type=1", but does not finish the
        // screen.
        assertEquals("0, type=1", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Codes -1 and -2 toast failure texts and leave the screen open; only 0 finishes it.
        activity.onResp(payResp(-1));
        assertEquals("支付错误", ShadowToast.getTextOfLatestToast());
        activity.onResp(payResp(-2));
        assertEquals("用户取消了订单", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onResp(payResp(0));
        // The success toast ends with the response's extData.
        assertEquals("支付成功order-7", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payEntryShowsSuccessThenGoesHomeAndToastsFailures() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A response that is not a payment shows no dialog.
        activity.onResp(new SendAuth.Resp());
        assertNull(ShadowDialog.getLatestDialog());

        // Failures only toast; no dialog appears, unlike success.
        activity.onResp(payResp(-1));
        assertEquals("支付错误", ShadowToast.getTextOfLatestToast());
        activity.onResp(payResp(-2));
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Success shows a dialog whose confirm button goes to MainActivity with is_switch_home set
        // to true.
        activity.onResp(payResp(0));
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.title)).getText().toString());
        paid.findViewById(R.id.positive).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("is_switch_home", false));
    }
}
