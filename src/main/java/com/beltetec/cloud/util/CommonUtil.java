package com.beltetec.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.beltetec.cloud.R;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.data.Result;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.ui.buy.BuyActivity;
import com.beltetec.cloud.ui.login.LoginActivity;
import com.beltetec.cloud.ui.setting.RedemptionAddActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;

/**
 * Checks and jumps that several screens share: pay channels, whether the user has a cloud phone,
 * the cloud disk's quota, the network line, the token-expired dialog and sign-in.
 */
public final class CommonUtil {
    /**
     * One Gson serves all replies; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private CommonUtil() {
    }

    /**
     * Whether the app of a pay channel ("wx" WeChat, "alipay" Alipay) is installed.
     */
    public static boolean checkSupportPayChannel(Context context, String channel) {
        // Any channel other than "wx" and "alipay" counts as unsupported.
        String packageName = "wx".equals(channel) ? "com.tencent.mm" : "alipay".equals(channel) ? "com.eg.android.AlipayGphone" : null;
        if (packageName == null) {
            return false;
        }
        try {
            // Flags 0 because only the package's existence matters; NameNotFoundException means it
            // is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the user can pay at all; without a pay channel only redemption codes are offered.
     */
    public static boolean isSupportPayChannel(Context context) {
        return checkSupportPayChannel(context, "wx") || checkSupportPayChannel(context, "alipay");
    }

    /**
     * Asks for the first instance of the user; the callback gets what 1 when there is none, 0
     * otherwise. Nothing is called back when the request fails.
     */
    public static void checkHasDevice(Activity activity, Handler.Callback callback) {
        // A page size of 1 is enough, since only the reply's total is used.
        BaseOkHttpClient.newBuilder()
                .addParam("pageNo", 1)
                .addParam("pageSize", 1)
                .tenantId(SpUtils.getString(activity, "tenantId"))
                .token(TokenUtils.getToken())
                .get()
                .url("/user/instance/page")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Result<Instants> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Instants>>() {
                        }.getType());
                        if (reply.isSucess()) {
                            Long total = reply.getData().getTotal();
                            // A missing total counts as zero phones: what is 1 for none, 0 for at
                            // least one.
                            callback.handleMessage(Message.obtain(null, total == null || total == 0 ? 1 : 0));
                        } else if (reply.getCode() == 401) {
                            tokenExpireDialog(activity);
                        } else {
                            XToastUtils.toast(reply.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Errors and network failures only toast; the callback is never called for
                        // them.
                        XToastUtils.toast(activity.getString(R.string.common_request_fail) + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        XToastUtils.toast(activity.getString(R.string.common_network_fail));
                    }
                });
    }

    /**
     * Tells the user to buy a cloud phone first; confirming opens the buy screen, or the
     * redemption screen when no pay channel is available.
     */
    public static void showToBuyDialog(Context context, String message) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(message)
                .setTitle(context.getString(R.string.common_tips))
                .setNegtive(context.getString(R.string.common_cancel))
                .setPositive(context.getString(R.string.main_buy))
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // The pay check runs at the click, so an app installed after the dialog
                        // opened still counts.
                        context.startActivity(new Intent(context, isSupportPayChannel(context) ? BuyActivity.class : RedemptionAddActivity.class));
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Fetches the bytes used in the cloud disk and keeps them for checkCloudDiskMaxSize; the
     * callback gets what 1 once they are known.
     */
    public static void asyncCheckCloudMaxSize(Context context, Handler.Callback callback) {
        BaseOkHttpClient.newBuilder()
                .tenantId(SpUtils.getString(context, "tenantId"))
                .token(TokenUtils.getToken())
                .get()
                .url("/user/cloud-disk/total-size")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Result<Long> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Long>>() {
                        }.getType());
                        if (reply.isSucess()) {
                            // Kept under "cloudSize" as the last known usage, which
                            // checkCloudDiskMaxSize reads.
                            SpUtils.putLong(context, "cloudSize", reply.getData());
                            callback.handleMessage(Message.obtain(null, 1));
                        } else if (reply.getCode() == 401) {
                            tokenExpireDialog(context);
                        } else {
                            XToastUtils.toast(reply.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        XToastUtils.toast(context.getString(R.string.common_request_fail) + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        XToastUtils.toast(context.getString(R.string.common_network_fail));
                    }
                });
    }

    /**
     * Whether adding the given bytes to the last known cloud-disk usage reaches its capacity.
     */
    public static boolean checkCloudDiskMaxSize(Context context, long size) {
        // Usage counts as 0 before the first fetch. Reaching capacity exactly counts as full: with
        // 100 bytes left, adding 100 gives true.
        return SpUtils.getLong(context, "cloudSize", 0) + size >= Constants.CLOUD_TOTAL_SIZE;
    }

    /**
     * Makes sure a network line is stored under "ipData": a line chosen before stays, otherwise the
     * server names the line of this network. The callback gets what 1 when a line is stored, 0
     * when none could be had.
     */
    public static void asyncGetIpData(Context context, Handler.Callback callback) {
        // -99 is only the default for a missing entry, so any stored line, even 0 or negative,
        // skips the request.
        if (SpUtils.getInt(context, "ipData", -99) != -99) {
            callback.handleMessage(Message.obtain(null, 1));
            return;
        }
        BaseOkHttpClient.newBuilder()
                .tenantId(SpUtils.getString(context, "tenantId"))
                .token(TokenUtils.getToken())
                .get()
                .url("/platform/get-ip-isp")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Result<Integer> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Integer>>() {
                        }.getType());
                        // A success without data counts as failure and reports 0.
                        if (reply.isSucess() && reply.getData() != null) {
                            SpUtils.putInt(context, "ipData", reply.getData());
                            callback.handleMessage(Message.obtain(null, 1));
                        } else {
                            callback.handleMessage(Message.obtain(null, 0));
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Unlike checkHasDevice, every outcome calls back, so the caller can
                        // always go on.
                        callback.handleMessage(Message.obtain(null, 0));
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only the network failure is logged; the other failures report 0
                        // silently.
                        Log.e("CommonUtil", "asyncGetIpData: " + e);
                        callback.handleMessage(Message.obtain(null, 0));
                    }
                });
    }

    /**
     * Tells the user the sign-in has expired; confirming goes to sign-in.
     */
    public static void tokenExpireDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage("登录已过期，请重新登录！")
                .setTitle(context.getString(R.string.common_tips))
                .setPositive(context.getString(R.string.common_confirm))
                .setSingle(true)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        toLogin(context);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                });
        // Back and outside taps cannot close it, so the only way on is to confirm and sign in
        // again.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Forgets the token and opens sign-in as the only screen.
     */
    public static void toLogin(Context context) {
        TokenUtils.clearToken();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start it; with CLEAR_TASK every screen of the task
        // goes, so back cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }

    /**
     * A price with two decimals, e.g. 29.7 gives "29.70".
     */
    public static String formatPrice(float price) {
        // Uses the default locale, so some locales show a decimal comma, e.g. "29,70".
        return String.format(Locale.getDefault(), "%.2f", price);
    }
}
