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
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.MealDiscount;
import com.beltetec.cloud.data.model.SpecGroup;
import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.data.model.SpecMeal;
import com.beltetec.cloud.data.result.InstanceInHomeView;
import com.beltetec.cloud.data.result.InstanceResult;
import com.beltetec.cloud.data.result.SpecGroupResult;
import com.beltetec.cloud.data.result.ViewModelResult;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * What can be bought: spec groups, specs, meals and discount tiers, and the instances that can be
 * renewed.
 */
public class SpecViewModel extends ViewModel {

    /**
     * There is one LiveData per kind of request. Calls of the same kind can overlap, and whichever
     * reply arrives last is the value left for observers.
     */
    private MutableLiveData<SpecGroupResult> specGroupsResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<List<SpecItem>>> specListResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<List<SpecMeal>>> specMealResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<List<MealDiscount>>> mealDisCountResult = new MutableLiveData<>();
    private MutableLiveData<InstanceResult> renewInstanceListResult = new MutableLiveData<>();

    /**
     * Set through addContext before calling any request method. Every error path and the 401
     * dialog use it.
     */
    protected Context mContext;
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<SpecGroupResult> getSpecGroupsResult() {
        return specGroupsResult;
    }

    public LiveData<ViewModelResult<List<SpecItem>>> getSpecListResult() {
        return specListResult;
    }

    public LiveData<ViewModelResult<List<SpecMeal>>> getSpecMealResult() {
        return specMealResult;
    }

    public LiveData<ViewModelResult<List<MealDiscount>>> getMealDisCountResult() {
        return mealDisCountResult;
    }

    public LiveData<InstanceResult> getRenewInstanceListResult() {
        return renewInstanceListResult;
    }

    //规格组
    public void getSpecGroups() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // No token means no request and no posted value, so the screen keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/phone-spec/group-list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            // Called after getSpecGroups has returned, so the outer try does not
                            // cover the parsing here. setValue throws off the main thread, so this
                            // callback must arrive on it.
                            Log.i("pot同步请求", "postSync:" + result);
                            // The anonymous TypeToken subclass keeps List<SpecGroup> at runtime. A
                            // plain class literal would lose the element type to erasure.
                            Result<List<SpecGroup>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<SpecGroup>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                specGroupsResult.setValue(new SpecGroupResult(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // A 401 shows the expiry dialog and posts nothing, so observers of
                                // specGroupsResult get no value for this request.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                specGroupsResult.setValue(new SpecGroupResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // onError carries a status code, which is appended to the request-fail
                            // text, for example that text followed by 404.
                            specGroupsResult.setValue(new SpecGroupResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            // onFailure is the transport case with no response at all, and it gets
                            // the network-fail text without a code.
                            specGroupsResult.setValue(new SpecGroupResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            // Only exceptions raised while building or enqueueing land here, and they get the same
            // text as a network failure.
            Log.e("pot同步请求", "postSync:" + e);
            specGroupsResult.setValue(new SpecGroupResult(mContext.getString(R.string.common_network_fail)));
        }
    }

    //规格组下的规格
    public void getPhoneSpecList(String specName) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // As with the other lookups, an empty token returns without posting anything.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // specName is passed as given, and a null or empty name is not filtered out here.
            BaseOkHttpClient.newBuilder()
                    .addParam("specName", specName)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/phone-spec/list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<List<SpecItem>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<SpecItem>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // The data is posted unchanged, with no null check on the list.
                                specListResult.setValue(new ViewModelResult<List<SpecItem>>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                specListResult.setValue(new ViewModelResult<List<SpecItem>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            specListResult.setValue(new ViewModelResult<List<SpecItem>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            specListResult.setValue(new ViewModelResult<List<SpecItem>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            specListResult.setValue(new ViewModelResult<List<SpecItem>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //规格的套餐，activationType 1 购买、2 续费
    public void getPhoneMealSpecList(Long specId, Integer activationType) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // specId and activationType are sent as given, and the values 1 and 2 described above
            // are not checked here.
            BaseOkHttpClient.newBuilder()
                    .addParam("specId", specId)
                    .addParam("activationType", activationType)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/phone-meal-spec/list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // Every reply shares the Result envelope read through isSucess,
                            // getCode, getMsg and getData. Only the data type differs per
                            // endpoint.
                            Result<List<SpecMeal>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<SpecMeal>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // The meal list reaches observers exactly as the server returned
                                // it, including an empty list.
                                specMealResult.setValue(new ViewModelResult<List<SpecMeal>>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                specMealResult.setValue(new ViewModelResult<List<SpecMeal>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            specMealResult.setValue(new ViewModelResult<List<SpecMeal>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            specMealResult.setValue(new ViewModelResult<List<SpecMeal>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            specMealResult.setValue(new ViewModelResult<List<SpecMeal>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //套餐的阶梯优惠
    public void getPhoneDiscountStepListByMealSpecId(Long mealSpecId, Integer activationType) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // Discount tiers are asked for by meal spec id, not spec id, and for a single
            // activationType.
            BaseOkHttpClient.newBuilder()
                    .addParam("mealSpecId", mealSpecId)
                    .addParam("activationType", activationType)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/phone-discount-step/list-by-meal-spec-id")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<List<MealDiscount>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<MealDiscount>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Tiers are posted in the order the server sends them, and nothing
                                // here sorts them.
                                mealDisCountResult.setValue(new ViewModelResult<List<MealDiscount>>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                mealDisCountResult.setValue(new ViewModelResult<List<MealDiscount>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            mealDisCountResult.setValue(new ViewModelResult<List<MealDiscount>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            mealDisCountResult.setValue(new ViewModelResult<List<MealDiscount>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            mealDisCountResult.setValue(new ViewModelResult<List<MealDiscount>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * One page of the user's instances of a spec that can be renewed; with renewable false the
     * instances authorized to the user are listed too.
     */
    public void getRenewInstanceList(Integer pageNo, Integer pageSize, String specName, Long specId, boolean renewable) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // pageNo and pageSize pass through unchecked. This class keeps no page state, so the
            // caller tracks which page comes next.
            BaseOkHttpClient.newBuilder()
                    .addParam("pageNo", pageNo)
                    .addParam("pageSize", pageSize)
                    .addParam("specName", specName)
                    .addParam("specId", specId)
                    .addParam("renewable", renewable)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/instance/renew-page")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The page body is parsed as Instants and then wrapped in
                            // InstanceInHomeView before posting.
                            Result<Instants> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Instants>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                renewInstanceListResult.setValue(new InstanceResult(new InstanceInHomeView(reply.getData())));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                // For failures other than 401, the reply's own msg text is what
                                // observers receive.
                                renewInstanceListResult.setValue(new InstanceResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // Page requests report errors through the same InstanceResult, so a
                            // failed next page replaces a loaded one in the LiveData.
                            renewInstanceListResult.setValue(new InstanceResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            renewInstanceListResult.setValue(new InstanceResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            renewInstanceListResult.setValue(new InstanceResult(mContext.getString(R.string.common_network_fail)));
        }
    }
}
