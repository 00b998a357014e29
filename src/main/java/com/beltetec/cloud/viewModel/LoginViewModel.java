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
import com.beltetec.cloud.data.model.LoginUser;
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
 * Sign-in and the account: sign-in, token refresh, the security-password flag and unregistering.
 * Built through LoginViewModelFactory.
 */
public class LoginViewModel extends ViewModel {

    /**
     * loginResult and refreshTokenResult both carry LoginUser but are kept apart, so a refresh
     * never reaches an observer of loginResult.
     */
    private MutableLiveData<ViewModelResult<LoginUser>> loginResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<LoginUser>> refreshTokenResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<Boolean>> securityPwdResult = new MutableLiveData<>();
    /**
     * Carries only the unregister outcome.
     */
    private MutableLiveData<ComOperationResult> comOperationResult = new MutableLiveData<>();

    /**
     * Set through addContext before any call; the preferences and messages are read through it.
     */
    protected Context mContext;
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<ViewModelResult<LoginUser>> getLoginResult() {
        return loginResult;
    }

    public LiveData<ViewModelResult<LoginUser>> getRefreshTokenResult() {
        return refreshTokenResult;
    }

    public LiveData<ViewModelResult<Boolean>> getSecurityPwdResult() {
        return securityPwdResult;
    }

    public LiveData<ComOperationResult> getComOperationResult() {
        return comOperationResult;
    }

    /**
     * Signs in with phone number and password. The screen stores the returned tokens and profile.
     */
    public void login(String mobile, String password) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // Sent with whatever token is stored, "" when signed out; sign-in does not test it.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("mobile", mobile)
                    .addParam("password", password)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/system/auth/login")
                    .json()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The TypeToken subclass keeps Result<LoginUser> at runtime, so data
                            // becomes a LoginUser and not a map.
                            Result<LoginUser> reply = GSON.fromJson(result.toString(), new TypeToken<Result<LoginUser>>() {
                            }.getType());
                            // Nothing is stored here; tokens and profile reach the preferences
                            // only when the screen saves them.
                            if (reply.isSucess()) {
                                loginResult.setValue(new ViewModelResult<LoginUser>(reply.getData()));
                            } else {
                                // There is no 401 branch here: a rejected sign-in publishes the
                                // server's message and never opens the expiry dialog.
                                loginResult.setValue(new ViewModelResult<LoginUser>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // The HTTP code follows the fail text; for example, 502 gives that
                            // text followed by 502.
                            loginResult.setValue(new ViewModelResult<LoginUser>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            loginResult.setValue(new ViewModelResult<LoginUser>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing land here, and they read as a
            // network failure.
            Log.e("pot同步请求", "postSync:" + e);
            loginResult.setValue(new ViewModelResult<LoginUser>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * Trades the stored refresh token for a new access token, which replaces the stored one.
     */
    public void refreshToken() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            // "" is sent as refreshToken when none is stored.
            BaseOkHttpClient.newBuilder()
                    .addParam("refreshToken", SpUtils.getString(mContext, "refreshToken"))
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/system/auth/refresh-token")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<LoginUser> reply = GSON.fromJson(result.toString(), new TypeToken<Result<LoginUser>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Both tokens are saved before publishing, so an observer that
                                // retries a request already finds the new access token.
                                TokenUtils.setToken(reply.getData().getAccessToken());
                                // The stored refresh token is replaced too, so the next refresh
                                // sends the one just returned.
                                SpUtils.putString(mContext, "refreshToken", reply.getData().getRefreshToken());
                                refreshTokenResult.setValue(new ViewModelResult<LoginUser>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // On 401 the expiry dialog is shown and nothing is published.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                refreshTokenResult.setValue(new ViewModelResult<LoginUser>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            refreshTokenResult.setValue(new ViewModelResult<LoginUser>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            refreshTokenResult.setValue(new ViewModelResult<LoginUser>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            refreshTokenResult.setValue(new ViewModelResult<LoginUser>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //查询是否已设置安全密码
    public void getSecurityPwd() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // No request without a token; securityPwdResult keeps its previous value.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/system/auth/get-security-pwd")
                    .build()
                    .enqueue(new BaseCallBack() {
                        // Every callback below calls setValue, which must run on the main thread.
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<Boolean> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Boolean>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                securityPwdResult.setValue(new ViewModelResult<Boolean>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                securityPwdResult.setValue(new ViewModelResult<Boolean>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            securityPwdResult.setValue(new ViewModelResult<Boolean>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            securityPwdResult.setValue(new ViewModelResult<Boolean>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            securityPwdResult.setValue(new ViewModelResult<Boolean>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //注销账号
    public void unregisterUser(String phone) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // No token check: the request goes out even with an empty token.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("mobile", phone)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/system/auth/unregister")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Success only publishes this text; the stored token, refreshToken
                                // and profile stay in the preferences.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("注销账号成功！")));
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
