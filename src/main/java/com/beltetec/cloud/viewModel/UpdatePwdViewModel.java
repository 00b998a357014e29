/*
 * Sends a password-change request to the server and publishes its outcome as LiveData for a screen
 * to observe. addContext must be called before updatePwd, because the context is read for the
 * stored tenant id and for the failure message strings. updatePwd posts the old password and sends
 * the new one twice, as both new and confirmation values, along with the tenant id and token, then
 * enqueues the call. Each callback path and the catch block set one ComOperationResult on
 * updatePwdResult.
 */
package com.beltetec.cloud.viewModel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltetec.cloud.R;
import com.beltetec.cloud.data.Result;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.ComOperationView;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;

import okhttp3.Call;

public class UpdatePwdViewModel extends ViewModel {

    /**
     * Set by addContext; updatePwd reads it on its first line and again in the failure paths, so
     * it must be set before any request.
     */
    protected Context mContext;
    /**
     * One Gson instance is shared by every response parse in this class.
     */
    private static final Gson GSON = new Gson();

    /**
     * Holds the latest outcome: a success wraps a ComOperationView message, and every failure
     * wraps a plain message string.
     */
    private MutableLiveData<ComOperationResult> updatePwdResult = new MutableLiveData<>();

    public void addContext(Context context){
        this.mContext=context;
    }

    /**
     * Returned as LiveData so observers can read results but not set them.
     */
    public LiveData<ComOperationResult> getUpdatePwdResult() {
        return updatePwdResult;
    }

    /**
     * 修改密码
     */
    public void updatePwd(String oldPwd,String newPwd){
        // Tenant id and token are read on each call, so a token stored after an earlier call is
        // the one sent.
        final String tenantId = SpUtils.getString(mContext, "tenantId");
        final String token= TokenUtils.getToken();
        try {
            // Building and enqueuing sit inside the try, so an exception while building ends in
            // the same network-failure result as onFailure.
            BaseOkHttpClient.newBuilder()
                    .addParam("password", oldPwd)
                    .addParam("newpassword", newPwd)
                    .addParam("confirmpassword", newPwd)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/system/auth/handlePwd")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            Log.i("pot同步请求","postSync:"+response);
                            // The TypeToken keeps the generic Result<String> type, which a plain
                            // class literal would lose to erasure.
                            Result<String> result=  GSON.fromJson(response.toString(),new TypeToken<Result<String>>(){}.getType());
                            if(result.isSucess()){
                                updatePwdResult.setValue(new ComOperationResult(new ComOperationView("修改密码成功，请重新登录！")));
                            }else {
                                // A server-side refusal passes the server's own message to the
                                // observer.
                                updatePwdResult.setValue(new ComOperationResult(result.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求","code:"+code);
                            // The HTTP code is appended to the localized text, so a 500 response
                            // shows that text followed by 500.
                            updatePwdResult.setValue(new ComOperationResult(mContext.getString(R.string.common_request_fail)+code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求","postSync:"+e);
                            updatePwdResult.setValue(new ComOperationResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求","postSync:"+e);
            updatePwdResult.setValue(new ComOperationResult(mContext.getString(R.string.common_network_fail)));
        }

    }

}
