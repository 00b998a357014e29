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
import com.beltetec.cloud.data.model.CloudFileList;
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
 * The cloud disk: the bytes it uses, its files page by page, and deleting a file.
 */
public class AppViewModel extends ViewModel {

    /**
     * Each LiveData keeps its last value, so an observer that attaches later receives the previous
     * result again.
     */
    private MutableLiveData<ViewModelResult<Long>> cloudSizeResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<CloudFileList>> cloudFileResult = new MutableLiveData<>();
    private MutableLiveData<ComOperationResult> comOperationResult = new MutableLiveData<>();

    /**
     * Must be set through addContext before any request: the preferences, the messages and the
     * expiry dialog all go through it.
     */
    protected Context mContext;
    /**
     * One Gson serves every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<ViewModelResult<Long>> getCloudSizeResult() {
        return cloudSizeResult;
    }

    public LiveData<ViewModelResult<CloudFileList>> getCloudFileResult() {
        return cloudFileResult;
    }

    public LiveData<ComOperationResult> getComOperationResult() {
        return comOperationResult;
    }

    /**
     * Fetches the bytes the cloud disk uses; they are also kept for CommonUtil.checkCloudDiskMaxSize.
     */
    public void getCloudTotalSize() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // Without a token nothing is sent and nothing is published, so observers keep their
        // previous value.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The try covers only building and enqueuing; an exception there is shown as a network
        // failure, like onFailure.
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/cloud-disk/total-size")
                    .build()
                    .enqueue(new BaseCallBack() {
                        // Every callback here calls setValue, which must run on the main thread.
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The anonymous TypeToken subclass keeps Result<Long> at runtime. With
                            // Result.class alone, erasure would lose the type of data.
                            Result<Long> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Long>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Stored before publishing, so CommonUtil.checkCloudDiskMaxSize
                                // already reads the new size when an observer reacts.
                                SpUtils.putLong(mContext, "cloudSize", reply.getData());
                                cloudSizeResult.setValue(new ViewModelResult<Long>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // On 401 the expiry dialog is shown and no value is published.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                cloudSizeResult.setValue(new ViewModelResult<Long>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // The HTTP code is appended to the message; for example, a 500 reply
                            // gives the request-fail text followed by 500.
                            cloudSizeResult.setValue(new ViewModelResult<Long>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            cloudSizeResult.setValue(new ViewModelResult<Long>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            cloudSizeResult.setValue(new ViewModelResult<Long>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * One page of cloud-disk files of a category (2 = apps), optionally filtered by name, newest
     * first when asked.
     */
    public void getCloudDiskPage(Integer pageNo, Integer pageSize, String name, Integer fileCategory, boolean newestFirst, boolean includeShared) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // Same flow as getCloudTotalSize: no token means no request, and 401 shows the dialog
            // without a value.
            BaseOkHttpClient.newBuilder()
                    .addParam("pageNo", pageNo)
                    .addParam("pageSize", pageSize)
                    .addParam("name", name)
                    .addParam("fileCategory", fileCategory)
                    .addParam("newestFirst", newestFirst)
                    .addParam("includeShared", includeShared)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/cloud-disk/page")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<CloudFileList> reply = GSON.fromJson(result.toString(), new TypeToken<Result<CloudFileList>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Publishes only this page, which replaces the last value.
                                cloudFileResult.setValue(new ViewModelResult<CloudFileList>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                cloudFileResult.setValue(new ViewModelResult<CloudFileList>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            cloudFileResult.setValue(new ViewModelResult<CloudFileList>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            cloudFileResult.setValue(new ViewModelResult<CloudFileList>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            cloudFileResult.setValue(new ViewModelResult<CloudFileList>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * Deletes one cloud-disk file; every call publishes exactly one result.
     */
    public void deletedApp(Long id) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // No token check here: the request is sent even with an empty token, and the reply decides
        // the outcome.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("id", id)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/cloud-disk/delete")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Nothing else in this class posts to comOperationResult, so any
                                // value on it is a delete outcome.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("删除成功！")));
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
