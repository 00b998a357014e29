package com.beltetec.cloud.viewModel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltetec.cloud.R;
import com.beltetec.cloud.data.Result;
import com.beltetec.cloud.data.model.RedeemCodeList;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.ComOperationView;
import com.beltetec.cloud.data.result.ViewModelResult;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * Redemption codes: looking one up and redeeming it for new phones (type 1) or a renewal (type 2).
 */
public class RedeemCodeViewModel extends ViewModel {

    /**
     * Each request overwrites the previous value, so an observer that attaches late sees only the
     * latest result. A 401 reply posts nothing to either field.
     */
    private MutableLiveData<ViewModelResult<RedeemCodeList.RedeemCode>> redeemCodeResult = new MutableLiveData<>();
    private MutableLiveData<ComOperationResult> comOperationResult = new MutableLiveData<>();

    /**
     * Must be set through addContext before any request. The tenant lookup, the error strings and
     * the expiry dialog all read it.
     */
    protected Context mContext;
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<ViewModelResult<RedeemCodeList.RedeemCode>> getRedeemCodeResult() {
        return redeemCodeResult;
    }

    public LiveData<ComOperationResult> getComOperationResult() {
        return comOperationResult;
    }

    //根据兑换码查询
    public void getByCode(String code, boolean withSpec) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // With no token the call ends silently, and observers are never notified for this request.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("code", code)
                    .addParam("withSpec", withSpec)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/redeem-code/get-by-code")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            // Runs after getByCode has returned, so it is outside the surrounding
                            // try block. setValue needs the main thread, so this callback must be
                            // delivered there.
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<RedeemCodeList.RedeemCode> reply = GSON.fromJson(result.toString(), new TypeToken<Result<RedeemCodeList.RedeemCode>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                redeemCodeResult.setValue(new ViewModelResult<RedeemCodeList.RedeemCode>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // On 401 only the token expiry dialog is shown, and no result is
                                // posted.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                redeemCodeResult.setValue(new ViewModelResult<RedeemCodeList.RedeemCode>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // The status code is appended to the request-fail text, so a 500 gives
                            // that string followed by "500".
                            redeemCodeResult.setValue(new ViewModelResult<RedeemCodeList.RedeemCode>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            redeemCodeResult.setValue(new ViewModelResult<RedeemCodeList.RedeemCode>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueueing the request reach here, and they
            // arrive on the calling thread.
            Log.e("pot同步请求", "postSync:" + e);
            redeemCodeResult.setValue(new ViewModelResult<RedeemCodeList.RedeemCode>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * Redeems num uses of a code: type 1 adds that many phones, type 2 renews the instance with
     * instanceId that many times.
     */
    public void redeemCreate(String redeemCode, Integer type, Integer num, Integer instanceId) {
        // The result goes to comOperationResult, not redeemCodeResult, so a lookup and a
        // redemption never overwrite each other.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("redeemCode", redeemCode)
                    .addParam("type", type)
                    .addParam("num", num)
                    .addParam("instanceId", instanceId)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/redeem-code/redeem")
                    .json()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The TypeToken keeps the generic type Result<String>, so data is read
                            // as a String.
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Success posts a fixed message, and the reply's data is not used.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("兑换成功！")));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                comOperationResult.setValue(new ComOperationResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_network_fail)));
        }
    }
}
