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
import com.beltetec.cloud.data.model.Group;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.ComOperationView;
import com.beltetec.cloud.data.result.GroupInHomeView;
import com.beltetec.cloud.data.result.GroupResult;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Instance groups: the list, and moving instances into one.
 */
public class GroupViewModel extends ViewModel {

    /**
     * groupResult carries the list. comOperationResult is shared by moving and creating, and only
     * the success text tells them apart.
     */
    private MutableLiveData<GroupResult> groupResult = new MutableLiveData<>();
    private MutableLiveData<ComOperationResult> comOperationResult = new MutableLiveData<>();

    /**
     * Set through addContext before any call; the preferences and messages are read through it.
     */
    protected Context mContext;
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<GroupResult> getGroupResult() {
        return groupResult;
    }

    public LiveData<ComOperationResult> getComOperationResult() {
        return comOperationResult;
    }

    /**
     * The user's groups, optionally filtered by name. The group with a null id holds the instances in
     * no group.
     */
    public void getGroup(boolean needInstanceCount, String name) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // No request without a token, and no value is published.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // The try covers only building and enqueuing; an exception there is reported as a
            // network failure.
            BaseOkHttpClient.newBuilder()
                    .addParam("needInstanceCount", needInstanceCount)
                    .addParam("name", name)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/group/list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        // setValue requires the main thread, and every callback below uses it.
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The TypeToken subclass keeps List<Group> at runtime; without it Gson
                            // would build maps instead of Group objects.
                            Result<List<Group>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<Group>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                groupResult.setValue(new GroupResult(new GroupInHomeView(reply.getData())));
                            } else if (reply.getCode() == 401) {
                                // A 401 shows the expiry dialog and leaves groupResult unchanged.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                groupResult.setValue(new GroupResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // The HTTP code follows the fail text; for example, 404 gives that
                            // text followed by 404.
                            groupResult.setValue(new GroupResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            groupResult.setValue(new GroupResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            groupResult.setValue(new GroupResult(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * Moves instances into a group; a null group id takes them out of every group.
     */
    public void instanceAddGroup(String groupId, List<Integer> instanceIds) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // No token check: the move is sent even when the stored token is empty.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("groupId", groupId)
                    .addParam("instanceIds", instanceIds)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/group/add-instance")
                    .json()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Posts to the same LiveData as createGroup; this text marks a
                                // move.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("移动分组成功！")));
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

    /**
     * Adds a group with the given name.
     */
    public void createGroup(String name) {
        // There is no try here, so an exception while building or enqueuing reaches the caller and
        // nothing is published.
        BaseOkHttpClient.newBuilder()
                .addParam("name", name)
                .tenantId(SpUtils.getString(mContext, "tenantId"))
                .token(TokenUtils.getToken())
                .post()
                .url("/user/group/create")
                .json()
                .build()
                .enqueue(new BaseCallBack() {
                    // These callbacks log nothing, unlike the other requests.
                    @Override
                    public void onSuccess(Object result) {
                        Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                        }.getType());
                        if (reply.isSucess()) {
                            comOperationResult.setValue(new ComOperationResult(new ComOperationView("添加分组成功！")));
                        } else if (reply.getCode() == 401) {
                            CommonUtil.tokenExpireDialog(mContext);
                        } else {
                            comOperationResult.setValue(new ComOperationResult(reply.getMsg()));
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Same message shape as the other calls: the fail text with the HTTP code
                        // appended.
                        comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_request_fail) + code));
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_network_fail)));
                    }
                });
    }
}
