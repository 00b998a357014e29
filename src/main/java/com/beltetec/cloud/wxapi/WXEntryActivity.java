/*
 * Receives WeChat SDK callbacks sent to this activity and also offers an Alipay payment flow.
 * onCreate and onNewIntent both hand the current intent to the SDK, which then calls onReq or
 * onResp. Only pay-type responses are acted on, and a success toasts the order id from
 * PayResp.extData and closes the activity. payV2 runs the blocking Alipay PayTask on a new thread
 * and posts the result map to mHandler, which parses it into a PayResult and either finishes or
 * shows the memo.
 */
package com.beltetec.cloud.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elvishew.xlog.XLog;
import com.beltetec.cloud.BuildConfig;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.result.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.Map;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it, so it must already exist when a new intent
     * arrives.
     */
    public IWXAPI api;
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id comes from the build configuration and must match the one registered on the
        // next line.
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID, true);
        api.registerApp(BuildConfig.WX_APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp resp) {
        XLog.e( "onResp === " + resp.errCode + " " + resp.errStr);
        Toast.makeText(this, resp.errCode + ", type=" + resp.getType(), Toast.LENGTH_SHORT).show();
        // Only PayResp carries extData; every other response type gets null here.
        String orderId = resp instanceof PayResp ? ((PayResp) resp).extData : null;
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { //这个判断是支付
            // Codes other than these three show no pay-specific message and leave the activity
            // open.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    paySuccess(orderId);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    XToastUtils.error("支付错误", Toast.LENGTH_SHORT);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    XToastUtils.toast("用户取消了订单", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * Closing the activity on success returns the user to the screen that started the payment.
     */
    private void paySuccess(String orderId) {
        XToastUtils.toast("支付成功" + orderId);
        finish();
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the payment ends, so it runs on its own thread rather than
        // the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXEntryActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The result travels as a Message so the toast and finish run on the handler's
                // thread, not the worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a Looper argument while the activity is being built, so messages are handled
     * on that constructing thread's looper.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast holds because payV2 is the only sender using SDK_PAY_FLAG, and it
                    // always sets obj to the result map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    XLog.d("resultInfo = " + resultInfo);
                    XLog.d( "resultStatus = " + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        XToastUtils.success("支付成功");
                        finish();
                    } else {
                        // Any status other than success leaves the activity open and shows the
                        // memo text from the result.
                        XToastUtils.error(payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
