package com.beltetec.cloud.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.beltetec.cloud.BuildConfig;
import com.beltetec.cloud.data.result.PayResult;
import com.elvishew.xlog.XLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.Map;

/**
 * Base of the screens that pay: {@link #api} sends WeChat pay requests (their result comes to
 * wxapi.WXPayEntryActivity), {@link #payV2} pays through Alipay and shows its result here.
 */
public class BasePayActivity extends BaseActivity {

    /**
     * Marks the Alipay result messages that mHandler handles.
     */
    private static final int SDK_PAY_FLAG = 1;

    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so subclasses can use api from then on.
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID, true);
        api.registerApp(BuildConfig.WX_APP_ID);
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo the order string the server signed
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until Alipay returns, so it runs on its own thread. The
                // result map goes back to the main thread through mHandler.
                PayTask alipay = new PayTask(BasePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                XLog.d("resultInfo = " + payResult.getResult());
                XLog.d("resultStatus = " + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    XToastUtils.success("支付成功");
                    finish();
                } else {
                    XToastUtils.error(payResult.getMemo());
                }
            }
        }
    };
}
