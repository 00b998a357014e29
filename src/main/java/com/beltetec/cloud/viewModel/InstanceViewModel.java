/*
 * Wraps the cloud-phone instance endpoints for the UI: listing instances, screenshot URLs,
 * thumbnails, renewal plans, transfer records, and one-shot operations such as rename, reboot,
 * renew, reset, fault report, authorize and transfer. Each public request method reads the tenant
 * id from preferences and the token from TokenUtils, builds a BaseOkHttpClient request and
 * enqueues it with a BaseCallBack. The callback parses the reply with Gson into a Result wrapper
 * and publishes either data or an error text to the LiveData that method owns. addContext must be
 * called before any request, because preferences, error strings and the token-expiry dialog all go
 * through mContext. Results are published with setValue, which LiveData only allows on the main
 * thread.
 */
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
import com.beltetec.cloud.data.model.AccreditList;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.MobileCategory;
import com.beltetec.cloud.data.model.ThumbnailRegion;
import com.beltetec.cloud.data.params.FaultReportReq;
import com.beltetec.cloud.data.params.InstanceRegion;
import com.beltetec.cloud.data.params.ScreenShortUrlReq;
import com.beltetec.cloud.data.params.ScreenShortUrlResp;
import com.beltetec.cloud.data.params.ThumbnailRegionReq;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.ComOperationView;
import com.beltetec.cloud.data.result.InstanceInHomeView;
import com.beltetec.cloud.data.result.InstanceResult;
import com.beltetec.cloud.data.result.MobileCategoryInHomeView;
import com.beltetec.cloud.data.result.MobileCategoryResult;
import com.beltetec.cloud.data.result.ScreenSUrlInHomeView;
import com.beltetec.cloud.data.result.ScreenShortUrlResult;
import com.beltetec.cloud.data.result.SignScreenShortResult;
import com.beltetec.cloud.data.result.ThumbnailRegionResult;
import com.beltetec.cloud.data.result.ViewModelResult;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds one MutableLiveData per result kind; several operation methods share comOperationResult,
 * so an observer of it cannot tell which call a value came from, and with several in flight the
 * order of replies decides what is seen last.
 */
public class InstanceViewModel extends ViewModel {

    /**
     * Receives page data from getInstances and getInstancesByGroup, or an error text; on a 401
     * reply nothing is published here.
     */
    private MutableLiveData<InstanceResult> instanceResult = new MutableLiveData<InstanceResult>();
    /**
     * Filled by getScreenshortUrl with the reply's success list wrapped in a ScreenSUrlInHomeView.
     */
    private MutableLiveData<ScreenShortUrlResult> screenShortUrlResult = new MutableLiveData<ScreenShortUrlResult>();
    /**
     * Filled by getMobileCategory with the list of plans for the requested instance codes.
     */
    private MutableLiveData<MobileCategoryResult> mobileCategoryResult = new MutableLiveData<>();
    /**
     * Shared sink for every fire-and-forget operation: changeInstanceName, rebootInstance,
     * renewInstance, resetInstance, faultReport and the three methods routed through comOperation.
     */
    private MutableLiveData<ComOperationResult> comOperationResult = new MutableLiveData<>();
    /**
     * Filled by getThumbnailRegion with the raw reply list, which may be null or empty.
     */
    private MutableLiveData<ThumbnailRegionResult> thumbnailRegionResult = new MutableLiveData<>();
    /**
     * Filled only by getSignScreenshot, with the first thumbnail of its single-instance request.
     */
    private MutableLiveData<SignScreenShortResult> screenShortResult = new MutableLiveData<>();
    /**
     * Filled by getTransferRecords with the record list or an error text.
     */
    private MutableLiveData<ViewModelResult<List<AccreditList.Accredit>>> transferRecordResult = new MutableLiveData<>();
    /**
     * Null until addContext runs; every request method dereferences it, directly through getString
     * or through SpUtils.getString, so calling a request first fails.
     */
    protected Context mContext;
    /**
     * One static Gson serves every callback; Gson instances are thread-safe, so sharing it across
     * requests needs no locking.
     */
    private static final Gson GSON = new Gson();

    /**
     * Must run before any request method; replacing the context later affects only callbacks that
     * read mContext after the change.
     */
    public void addContext(Context context) {
        this.mContext = context;
    }

    /**
     * Getters expose the mutable holders as read-only LiveData so observers cannot push values
     * themselves.
     */
    public LiveData<InstanceResult> getInstanceResult() {
        return instanceResult;
    }

    public LiveData<ScreenShortUrlResult> getScreenShortUrlResult() {
        return screenShortUrlResult;
    }

    public LiveData<MobileCategoryResult> getMobileCategoryResult() {
        return mobileCategoryResult;
    }

    public LiveData<ComOperationResult> getComOperationResult() {
        return comOperationResult;
    }

    public LiveData<ThumbnailRegionResult> getThumbnailRegionResult() {
        return thumbnailRegionResult;
    }

    public LiveData<SignScreenShortResult> getScreenShortResult() {
        return screenShortResult;
    }

    public LiveData<ViewModelResult<List<AccreditList.Accredit>>> getTransferRecordResult() {
        return transferRecordResult;
    }

    /**
     * Shortcut that lists instances filtered only by groupIds, with no code or name filter, both
     * authorization flags false and a fixed orderby of 4.
     */
    public void getInstancesByGroup(Integer pageNo, Integer pageSize, String groupIds, boolean needGroup) {
        getInstances(pageNo, pageSize, null, null, groupIds, null, needGroup, false, false, 4);
    }

    //实例列表
    public void getInstances(Integer pageNo, Integer pageSize, String instanceCode, String userInstanceName,
                             String groupIds, String outsideGroupIds, boolean needGroup, boolean unBeAuthorized, boolean beAuthorized, int orderby) {
        // The tenant id comes from shared preferences under the key "tenantId"; what it returns
        // when unset depends on SpUtils.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // With no token the method returns silently and publishes nothing, so observers see no
        // change rather than an error.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The try covers only building and enqueuing; replies arrive later in the callback, so
        // exceptions thrown inside the callback are not caught here.
        try {
            // pageNo, pageSize and needGroup are always sent; the filters below are added only
            // when they carry a value.
            BaseOkHttpClient.Builder builder = BaseOkHttpClient.newBuilder()
                    .addParam("pageNo", pageNo)
                    .addParam("pageSize", pageSize)
                    .addParam("needGroup", needGroup);
            // An empty or null code is skipped rather than sent blank, so it does not filter the
            // list.
            if (!TextUtils.isEmpty(instanceCode)) {
                builder.addParam("instanceCode", instanceCode);
            }
            if (!TextUtils.isEmpty(userInstanceName)) {
                builder.addParam("userInstanceName", userInstanceName);
            }
            // groupIds equal to "-999" is dropped just like an empty value. Example:
            // getInstances(1, 20, "", "abc", "-999", null, true, false, false, 4) sends pageNo=1,
            // pageSize=20, needGroup=true, userInstanceName=abc, unBeAuthorized=false,
            // beAuthorized=false, orderby=4, with no instanceCode or groupIds.
            if (!TextUtils.isEmpty(groupIds) && !"-999".equals(groupIds)) {
                builder.addParam("groupIds", groupIds);
            }
            if (!TextUtils.isEmpty(outsideGroupIds)) {
                builder.addParam("outsideGroupIds", outsideGroupIds);
            }
            // The two authorization flags and orderby are sent on every call, even when false,
            // unlike the string filters above.
            builder.addParam("unBeAuthorized", unBeAuthorized);
            builder.addParam("beAuthorized", beAuthorized);
            builder.addParam("orderby", orderby);
            // The listing is a GET, unlike the other instance requests here, which use POST.
            builder.tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/instance/page")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The anonymous TypeToken subclass keeps the generic type
                            // Result<Instants> at runtime; without it, type erasure would leave
                            // Gson unable to rebuild the nested data type.
                            Result<Instants> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Instants>>() {
                            }.getType());
                            // Three outcomes: success publishes data, code 401 shows the
                            // token-expiry dialog and publishes nothing, anything else publishes
                            // the server's message.
                            if (reply.isSucess()) {
                                Instants instants = reply.getData();
                                instanceResult.setValue(new InstanceResult(new InstanceInHomeView(instants)));
                            } else if (reply.getCode() == 401) {
                                // No LiveData value is set in this branch, so a screen waiting on
                                // instanceResult gets no callback when the token has expired.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                instanceResult.setValue(new InstanceResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // onError appends the numeric code to the localized failure text; for
                            // code 500 the value reads as that text followed directly by "500",
                            // with no separator.
                            instanceResult.setValue(new InstanceResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            // onFailure covers transport errors such as no connection; only the
                            // generic network-failure text is published, and the exception goes
                            // just to the log.
                            instanceResult.setValue(new InstanceResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            // Reached only if building or enqueuing throws synchronously, and reported with the
            // same text as a transport failure.
            Log.e("pot同步请求", "postSync:" + e);
            instanceResult.setValue(new InstanceResult(mContext.getString(R.string.common_network_fail)));
        }

    }

    /**
     * Requests screenshot URLs for the codes in req; the three optional settings are sent only
     * when non-null, so the server defaults apply to whichever is left out.
     */
    public void getScreenshortUrl(ScreenShortUrlReq req) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // instanceCodes is sent as given, without an empty or null check.
            BaseOkHttpClient.Builder builder = BaseOkHttpClient.newBuilder()
                    .addParam("instanceCodes", req.getInstanceCodes());
            if(req.getFullQuality() != null){
                builder.addParam("fullQuality", req.getFullQuality());
            }
            if(req.getScale() != null) {
                builder.addParam("scale", req.getScale());
            }
            if(req.getRotate() != null) {
                builder.addParam("rotate", req.getRotate());
            }
            // This request and both thumbnail requests call json() before build, while the other
            // POST requests in this class do not.
            builder.tenantId(tenantId)

                    .token(token)
                    .post()
                    .url("/user/instance/get-screenshot-url")
                    .json().build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<ScreenShortUrlResp> reply = GSON.fromJson(result.toString(), new TypeToken<Result<ScreenShortUrlResp>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                ScreenShortUrlResp resp = reply.getData();
                                // Only the success list of the response reaches the view object;
                                // whatever else ScreenShortUrlResp carries is not published.
                                screenShortUrlResult.setValue(new ScreenShortUrlResult(new ScreenSUrlInHomeView(resp.getSuccessList())));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                screenShortUrlResult.setValue(new ScreenShortUrlResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            screenShortUrlResult.setValue(new ScreenShortUrlResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            screenShortUrlResult.setValue(new ScreenShortUrlResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            screenShortUrlResult.setValue(new ScreenShortUrlResult(mContext.getString(R.string.common_network_fail)));
        }

    }

    /**
     * Posts the caller's regions and optional quality and size to the thumbnail endpoint and
     * publishes the returned list as is.
     */
    public void getThumbnailRegion(ThumbnailRegionReq thumbnailRegionReq) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.Builder builder = BaseOkHttpClient.newBuilder()
                    .addParam("instanceRegions", thumbnailRegionReq.getInstanceRegions());
            if (thumbnailRegionReq.getQuality() != null) {
                builder.addParam("quality", thumbnailRegionReq.getQuality());
            }
            if (thumbnailRegionReq.getWidth() != null) {
                builder.addParam("width", thumbnailRegionReq.getWidth());
            }
            if (thumbnailRegionReq.getHeight() != null) {
                builder.addParam("height", thumbnailRegionReq.getHeight());
            }
            builder.tenantId(tenantId)

                    .token(token)
                    .post()
                    .url("/caCloud/thumbnail/region")
                    .json().build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<List<ThumbnailRegion>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<ThumbnailRegion>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                List<ThumbnailRegion> list = reply.getData();
                                // No empty check here: a successful reply with a null or empty
                                // list is published as success, unlike getSignScreenshot.
                                thumbnailRegionResult.setValue(new ThumbnailRegionResult(list));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                thumbnailRegionResult.setValue(new ThumbnailRegionResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            thumbnailRegionResult.setValue(new ThumbnailRegionResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            thumbnailRegionResult.setValue(new ThumbnailRegionResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            thumbnailRegionResult.setValue(new ThumbnailRegionResult(mContext.getString(R.string.common_network_fail)));
        }

    }

    /**
     * Builds a one-region thumbnail request for instanceCode and publishes just its first result
     * to screenShortResult, keeping it apart from the multi-instance thumbnailRegionResult.
     */
    public void getSignScreenshot(String instanceCode) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // The token is checked before the request object is built, so an empty token leaves
        // screenShortResult untouched.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The request holds exactly one InstanceRegion, so at most one thumbnail is expected back.
        ThumbnailRegionReq thumbnailRegionReq = new ThumbnailRegionReq();
        List<InstanceRegion> instanceRegions = new ArrayList<>();
        instanceRegions.add(new InstanceRegion(instanceCode));
        thumbnailRegionReq.setInstanceRegions(instanceRegions);
        // Fixed capture settings: quality 100 at 720 by 1080.
        thumbnailRegionReq.setQuality(100);
        thumbnailRegionReq.setWidth(720);
        thumbnailRegionReq.setHeight(1080);
        try {
            BaseOkHttpClient.Builder builder = BaseOkHttpClient.newBuilder()
                    .addParam("instanceRegions", thumbnailRegionReq.getInstanceRegions());
            // All three were set just above, so these null checks always pass and every setting is
            // sent.
            if (thumbnailRegionReq.getQuality() != null) {
                builder.addParam("quality", thumbnailRegionReq.getQuality());
            }
            if (thumbnailRegionReq.getWidth() != null) {
                builder.addParam("width", thumbnailRegionReq.getWidth());
            }
            if (thumbnailRegionReq.getHeight() != null) {
                builder.addParam("height", thumbnailRegionReq.getHeight());
            }
            builder.tenantId(tenantId)

                    .token(token)
                    .post()
                    .url("/caCloud/thumbnail/region")
                    .json().build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<List<ThumbnailRegion>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<ThumbnailRegion>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                List<ThumbnailRegion> list = reply.getData();
                                // A null or empty list on a success reply becomes a fixed failure
                                // text, so observers can rely on a non-null thumbnail whenever the
                                // result holds data.
                                if (list != null && !list.isEmpty()) {
                                    screenShortResult.setValue(new SignScreenShortResult(list.get(0)));
                                } else {
                                    screenShortResult.setValue(new SignScreenShortResult("截屏失败！"));
                                }
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                screenShortResult.setValue(new SignScreenShortResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            screenShortResult.setValue(new SignScreenShortResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            screenShortResult.setValue(new SignScreenShortResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            screenShortResult.setValue(new SignScreenShortResult(mContext.getString(R.string.common_network_fail)));
        }

    }

    //修改实例名称
    public void changeInstanceName(String userInstanceName, List<Integer> ids) {
        // Unlike the listing and screenshot calls, there is no empty-token guard; the request is
        // built with whatever getToken returns.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            // The new name applies to every id in ids; the list is sent without a null or empty
            // check.
            BaseOkHttpClient.newBuilder()
                    .addParam("userInstanceName", userInstanceName)
                    .tenantId(tenantId)
                    .addParam("ids", ids)
                    .token(token)
                    .post()
                    .url("/user/instance/changeInstanceName")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // On success only a fixed confirmation text is published; the
                                // server's String data is not used.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("修改云手机名称成功！")));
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

    //批量重启云手机
    public void rebootInstance(List<String> padCodes) {
        // Sends the given pad codes for reboot; there is no empty-token guard, and the reply is
        // published to the shared comOperationResult.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .addParam("padCodes", padCodes)
                    .token(token)
                    .post()
                    .url("/user/instance/reboot")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // The fixed success text is the same one that renewInstance and
                                // resetInstance publish, so observers cannot tell these three
                                // apart by message.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("云手机将在1-3分钟内完成重启，期间无法控制云手机！")));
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

    //查询续费套餐
    public void getMobileCategory(List<String> instanceCodes) {
        // Asks which renewal plans apply to the given instance codes; an empty token returns
        // without publishing.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // This chain calls url before post, the reverse of the other builders here.
            BaseOkHttpClient.newBuilder()
                    .addParam("instanceCodes", instanceCodes)
                    .tenantId(tenantId)
                    .token(token)
                    .url("/user/instance/get-mobile-category")
                    .post()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<List<MobileCategory>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<MobileCategory>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                List<MobileCategory> list = reply.getData();
                                // The plan list is wrapped in a MobileCategoryInHomeView, with no
                                // check for null or empty.
                                mobileCategoryResult.setValue(new MobileCategoryResult(new MobileCategoryInHomeView(list)));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                mobileCategoryResult.setValue(new MobileCategoryResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            mobileCategoryResult.setValue(new MobileCategoryResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            mobileCategoryResult.setValue(new MobileCategoryResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            mobileCategoryResult.setValue(new MobileCategoryResult(mContext.getString(R.string.common_network_fail)));
        }

    }

    //续费云手机
    public void renewInstance(List<String> instanceCodes, String mobileCategory) {
        // Sends the instance codes together with the chosen plan string; there is no empty-token
        // guard.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .addParam("instanceCodes", instanceCodes)
                    .addParam("mobileCategory", mobileCategory)
                    .token(token)
                    .post()
                    .url("/user/instance/renew")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Publishes the same fixed text as rebootInstance on success.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("云手机将在1-3分钟内完成重启，期间无法控制云手机！")));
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

    //云手机重置
    public void resetInstance(List<String> padCodes) {
        // Sends pad codes to the reset endpoint; the flow matches rebootInstance, including its
        // success text.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .addParam("padCodes", padCodes)
                    .token(token)
                    .post()
                    .url("/user/instance/resetInstance")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("云手机将在1-3分钟内完成重启，期间无法控制云手机！")));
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

    //故障上报
    public void faultReport(FaultReportReq req) {
        // Sends a fault report built from req; there is no empty-token guard.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            // Every field of req is added unconditionally, unlike getScreenshortUrl, which skips
            // null optional values.
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .addParam("faultReportType", req.getFaultReportType())
                    .addParam("terminal", req.getTerminal())
                    .addParam("faultTime", req.getFaultTime())
                    .addParam("instanceCode", req.getInstanceCode())
                    .addParam("faultDesc", req.getFaultDesc())
                    .addParam("imageUrls", req.getImageUrls())
                    .addParam("videoUrl", req.getVideoUrl())
                    .token(token)
                    .post()
                    .url("/saas/fault-report/create")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Only a fixed confirmation is published on success; no report id
                                // or other data from the reply is kept.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView("故障上报成功！")));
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

    //授权给他人
    public void authorizeInstance(List<String> instanceCodes, String mobile) {
        // Delegates to comOperation, so the 401 and error handling and the comOperationResult
        // target match the methods above, but without a token check or try/catch.
        comOperation("/user/instance/accredit", "授权成功！", BaseOkHttpClient.newBuilder()
                .addParam("instanceCodes", instanceCodes)
                .addParam("mobile", mobile));
    }

    //取消授权
    public void cancelAuthorize(String instanceCode) {
        // Revokes authorization for a single instance code, unlike authorizeInstance, which takes
        // a list.
        comOperation("/user/instance/cancel-accredit", "取消授权成功！", BaseOkHttpClient.newBuilder()
                .addParam("instanceCode", instanceCode));
    }

    //转移给他人
    public void transferInstance(List<String> instanceCodes, String mobile) {
        // Same parameters as authorizeInstance, sent to the transfer endpoint.
        comOperation("/user/instance/transfer", "转移成功！", BaseOkHttpClient.newBuilder()
                .addParam("instanceCodes", instanceCodes)
                .addParam("mobile", mobile));
    }

    //转移记录
    public void getTransferRecords() {
        // Fetches transfer records with a GET; there is no token guard and no try/catch, so a
        // synchronous failure while building reaches the caller.
        BaseOkHttpClient.newBuilder()
                .tenantId(SpUtils.getString(mContext, "tenantId"))
                .token(TokenUtils.getToken())
                .get()
                .url("/user/instance/transfer-record")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Result<List<AccreditList.Accredit>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<AccreditList.Accredit>>>() {
                        }.getType());
                        if (reply.isSucess()) {
                            // ViewModelResult is built from the list on success and from a string
                            // on failure, so the payload type selects which case the observer
                            // sees.
                            transferRecordResult.setValue(new ViewModelResult<>(reply.getData()));
                        } else if (reply.getCode() == 401) {
                            CommonUtil.tokenExpireDialog(mContext);
                        } else {
                            transferRecordResult.setValue(new ViewModelResult<>(reply.getMsg()));
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // The failure text is built as in the other methods, but nothing is logged
                        // here.
                        transferRecordResult.setValue(new ViewModelResult<>(mContext.getString(R.string.common_request_fail) + code));
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        transferRecordResult.setValue(new ViewModelResult<>(mContext.getString(R.string.common_network_fail)));
                    }
                });
    }

    /**
     * Posts the params to url and publishes successText, or the server's message, to comOperationResult.
     */
    private void comOperation(String url, String successText, BaseOkHttpClient.Builder builder) {
        // No try/catch and no token check: anything thrown while building or enqueuing reaches the
        // public caller, and an empty token is still sent.
        builder.tenantId(SpUtils.getString(mContext, "tenantId"))
                .token(TokenUtils.getToken())
                .post()
                .url(url)
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // Each reply is parsed as Result<String>, so the data field is read as a
                        // string whatever the endpoint returns.
                        Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                        }.getType());
                        if (reply.isSucess()) {
                            // successText is captured by the anonymous callback; as an unassigned
                            // parameter it is effectively final, which Java requires for that
                            // capture.
                            comOperationResult.setValue(new ComOperationResult(new ComOperationView(successText)));
                        } else if (reply.getCode() == 401) {
                            // As in every other method, a 401 only shows the expiry dialog, so
                            // comOperationResult keeps its previous value.
                            CommonUtil.tokenExpireDialog(mContext);
                        } else {
                            comOperationResult.setValue(new ComOperationResult(reply.getMsg()));
                        }
                    }

                    @Override
                    public void onError(int code) {
                        comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_request_fail) + code));
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        comOperationResult.setValue(new ComOperationResult(mContext.getString(R.string.common_network_fail)));
                    }
                });
    }
}
