/*
 * Handles WeChat payment results that the SDK delivers to this activity, whether it is newly
 * started or receiving a new intent. onResp acts only on pay responses. A successful one clears
 * the first-experience flag for the stored phone and shows a dialog, while an error or cancel only
 * shows a toast and leaves the activity open.
 */
package com.beltetec.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.beltetec.cloud.BuildConfig;
import com.beltetec.cloud.MainActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.util.SettingSPUtils;
import com.beltetec.cloud.util.SpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.utils.XToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Must be created in onCreate before onNewIntent can pass it later intents.
	 */
	public IWXAPI api;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID, true);
        api.registerApp(BuildConfig.WX_APP_ID);
        
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent keeps getIntent consistent with the intent just handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The order id taken from extData is used only in the log line.
		String orderId = resp instanceof PayResp ? ((PayResp) resp).extData : null;
		XLog.e("onResp === code = " + resp.errCode + " order_id = " + orderId);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { //这个判断是支付
			// Other error codes are logged above but get no message.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					paySuccess();
					break;
				case BaseResp.ErrCode.ERR_COMM:
					XToastUtils.error("支付错误");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					XToastUtils.error("用户取消支付");
					break;
			}
		}
	}

	private void paySuccess() {
		String phone = SpUtils.getString(this, "phone");
		// A completed payment marks the stored phone as past its first experience.
		SettingSPUtils.getInstance().setIsFirstExperience(phone, false);
		CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage("本次订单已支付成功，可返回首页查看设备！")
				.setTitle("支付成功")
				.setNegtive("取消")
				.setPositive("返回首页")
				.setSingle(false)
				.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog.dismiss();
						Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
						intent.putExtra("is_switch_home", true);
						// If MainActivity is already in the task, CLEAR_TOP closes the activities
						// above it and hands it this intent with the is_switch_home extra.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

					@Override
					public void onNegtiveClick() {
						dialog.dismiss();
						// Cancelling closes only this activity and leaves the rest of the back
						// stack as it was.
						finish();
					}
				}).show();
	}
}
