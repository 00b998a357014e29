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
import com.beltetec.cloud.data.model.OrderList;
import com.beltetec.cloud.data.model.PayOrder;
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
 * Pay orders: creating one (its id is the result's object) and submitting it to a pay channel.
 */
public class PayOrderViewModel extends ViewModel {

    /**
     * A raw ComOperationResult. The object it carries after createPayOrder is an Integer order id,
     * which observers must cast themselves.
     */
    private MutableLiveData<ComOperationResult> comOperationResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<PayOrder>> payOrderResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<OrderList>> orderPageResult = new MutableLiveData<>();

    /**
     * addContext must come before any request, because the callbacks read this field for their
     * failure text.
     */
    protected Context mContext;
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    /**
     * Shared by every createPayOrder call, so a later call's reply replaces an earlier one's.
     */
    public LiveData<ComOperationResult> getComOperationResult() {
        return comOperationResult;
    }

    public LiveData<ViewModelResult<PayOrder>> getPayOrderResult() {
        return payOrderResult;
    }

    public LiveData<ViewModelResult<OrderList>> getOrderPageResult() {
        return orderPageResult;
    }

    /**
     * Creates an unpaid order for num phones (buy, activationType 1) or for the given instances
     * (renew, 2); the result's object is the Integer order id.
     */
    public void createPayOrder(Integer activationType, Long specId, Long mealId, Long mealSpecId, Long discountStepId, Integer num, Float price, String instanceIds, String instanceCodes) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // There is no token check, so the order is sent even without a token. A 401 reply only
        // shows the expiry dialog and posts nothing.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("activationType", activationType)
                    .addParam("specId", specId)
                    .addParam("mealId", mealId)
                    .addParam("mealSpecId", mealSpecId)
                    .addParam("discountStepId", discountStepId)
                    .addParam("num", num)
                    .addParam("price", price)
                    .addParam("instanceIds", instanceIds)
                    .addParam("instanceCodes", instanceCodes)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/pay-order/create")
                    .json()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // Parsed as Integer, so an id above 2147483647 fails with a Gson
                            // exception. That exception is thrown in the callback, where the
                            // surrounding try does not reach.
                            Result<Integer> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Integer>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // This id becomes the result's object and is the value
                                // submitPayOrder takes as its id.
                                comOperationResult.setValue(new ComOperationResult(new ComOperationView(reply.getData())));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                // Server-side rejections carry the server's message, not the
                                // request-fail text.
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
     * Submits an order to a pay channel ("wx" or "alipay") from a terminal ("1" = this app); the
     * reply carries what the channel's SDK needs.
     */
    public void submitPayOrder(Integer id, String channelCode, String terminal) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // Same shape as createPayOrder: no token check, and a 401 posts nothing to payOrderResult.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("id", id)
                    .addParam("channelCode", channelCode)
                    .addParam("terminal", terminal)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/pay-order/submit")
                    .json()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<PayOrder> reply = GSON.fromJson(result.toString(), new TypeToken<Result<PayOrder>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // The PayOrder is posted exactly as parsed; nothing here checks
                                // which channel's fields are filled.
                                payOrderResult.setValue(new ViewModelResult<PayOrder>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                payOrderResult.setValue(new ViewModelResult<PayOrder>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            payOrderResult.setValue(new ViewModelResult<PayOrder>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            payOrderResult.setValue(new ViewModelResult<PayOrder>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            // A throw while building or enqueueing is reported as a network failure.
            Log.e("pot同步请求", "postSync:" + e);
            payOrderResult.setValue(new ViewModelResult<PayOrder>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * One page of the user's orders, newest first.
     */
    public void getOrderPage(Integer pageNo, Integer pageSize) {
        // Unlike the other requests, this one has no try and no logging. A throw while building or
        // enqueueing reaches the caller, and nothing is posted to orderPageResult.
        BaseOkHttpClient.newBuilder()
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .tenantId(SpUtils.getString(mContext, "tenantId"))
                .token(TokenUtils.getToken())
                .get()
                .url("/user/pay-order/page")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // Nothing is logged in these callbacks, so failures show only through
                        // orderPageResult.
                        Result<OrderList> reply = GSON.fromJson(result.toString(), new TypeToken<Result<OrderList>>() {
                        }.getType());
                        if (reply.isSucess()) {
                            orderPageResult.setValue(new ViewModelResult<OrderList>(reply.getData()));
                        } else if (reply.getCode() == 401) {
                            CommonUtil.tokenExpireDialog(mContext);
                        } else {
                            orderPageResult.setValue(new ViewModelResult<OrderList>(reply.getMsg()));
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // The code is appended with no separator, e.g. the request-fail text
                        // followed directly by 404.
                        orderPageResult.setValue(new ViewModelResult<OrderList>(mContext.getString(R.string.common_request_fail) + code));
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        orderPageResult.setValue(new ViewModelResult<OrderList>(mContext.getString(R.string.common_network_fail)));
                    }
                });
    }
}
