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
import com.beltetec.cloud.data.model.Notice;
import com.beltetec.cloud.data.model.NoticeUnread;
import com.beltetec.cloud.data.model.NotifyMessage;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.ComOperationView;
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
 * Notices and notify messages: unread counts, the newest notice, a notice's content, and marking
 * them read.
 */
public class MessageViewModel extends ViewModel {

    /**
     * Each request kind posts to its own LiveData, so different kinds never overwrite each other's
     * result. Two calls of the same kind leave whichever reply is set last.
     */
    private MutableLiveData<ViewModelResult<NoticeUnread>> unreadCountResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<List<NotifyMessage>>> unreadNotifyMessageResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<ComOperationResult<Notice>>> lastNoticeResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<ComOperationResult<Notice>>> noticeDetailResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<List<Notice>>> noticeListResult = new MutableLiveData<>();
    private MutableLiveData<ViewModelResult<List<NotifyMessage>>> notifyMessageListResult = new MutableLiveData<>();

    /**
     * Must be set by addContext before any request. It is read for the tenant id and, inside the
     * callbacks, for the failure strings.
     */
    protected Context mContext;
    /**
     * One Gson instance is shared by every instance of this class. Gson is thread-safe, so
     * callbacks may use it from any thread.
     */
    private static final Gson GSON = new Gson();

    /**
     * Keeps the caller's Context. Calling this again also affects callbacks still pending, because
     * they read the field when they run, not when the request was made.
     */
    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<ViewModelResult<NoticeUnread>> getUnreadCountResult() {
        return unreadCountResult;
    }

    public LiveData<ViewModelResult<List<NotifyMessage>>> getUnreadNotifyMessageResult() {
        return unreadNotifyMessageResult;
    }

    public LiveData<ViewModelResult<ComOperationResult<Notice>>> getLastNoticeResult() {
        return lastNoticeResult;
    }

    public LiveData<ViewModelResult<ComOperationResult<Notice>>> getNoticeDetailResult() {
        return noticeDetailResult;
    }

    public LiveData<ViewModelResult<List<Notice>>> getNoticeListResult() {
        return noticeListResult;
    }

    public LiveData<ViewModelResult<List<NotifyMessage>>> getNotifyMessageListResult() {
        return notifyMessageListResult;
    }

    //未读公告和消息数
    public void getNoticeUnreadCount() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // With no token, nothing is sent and nothing is posted, so observers of unreadCountResult
        // get no value at all. The tenant id is read but never checked.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Any callback that runs after enqueue returns is outside this try. A throw inside a
        // callback, such as a Gson parse error, is therefore not turned into a network-fail
        // result.
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/notice/unread-count")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The body must be JSON in the Result shape. The TypeToken keeps
                            // NoticeUnread as the data type, which a plain Result.class would lose
                            // to erasure.
                            Result<NoticeUnread> reply = GSON.fromJson(result.toString(), new TypeToken<Result<NoticeUnread>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // setValue throws when called off the main thread, so this relies
                                // on BaseCallBack delivering its callbacks there.
                                unreadCountResult.setValue(new ViewModelResult<NoticeUnread>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // On 401 only the expiry dialog is shown and no value is posted,
                                // so observers keep their last result.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                // Any other failure posts reply.getMsg() in place of data.
                                unreadCountResult.setValue(new ViewModelResult<NoticeUnread>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // The code is appended with no separator, e.g. the request-fail text
                            // followed directly by 500.
                            unreadCountResult.setValue(new ViewModelResult<NoticeUnread>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            // Transport failures, such as no connection or a timeout, all get one
                            // fixed message. The exception itself is only logged.
                            unreadCountResult.setValue(new ViewModelResult<NoticeUnread>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            // A throw while building or enqueueing is reported the same way as a transport
            // failure.
            unreadCountResult.setValue(new ViewModelResult<NoticeUnread>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //未读通知消息，最新的在前
    public void getUnreadNotifyMessages() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // Same token rule as getNoticeUnreadCount: with no token there is no request and no posted
        // value.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/notify-message/unread-list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The list keeps the server's order; nothing here sorts or filters it.
                            // A null data field is passed through as it is.
                            Result<List<NotifyMessage>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<NotifyMessage>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                unreadNotifyMessageResult.setValue(new ViewModelResult<List<NotifyMessage>>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // As in the other getters, a 401 posts nothing to
                                // unreadNotifyMessageResult.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                unreadNotifyMessageResult.setValue(new ViewModelResult<List<NotifyMessage>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            unreadNotifyMessageResult.setValue(new ViewModelResult<List<NotifyMessage>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            unreadNotifyMessageResult.setValue(new ViewModelResult<List<NotifyMessage>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            unreadNotifyMessageResult.setValue(new ViewModelResult<List<NotifyMessage>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    /**
     * Fetches the newest notice, or the newest unread one when includeRead is false; the reply's data
     * is null when there is none.
     */
    public void getLastNotice(boolean includeRead) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("includeRead", includeRead)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/notice/last")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<Notice> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Notice>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // A null notice still takes this success path, wrapped in a
                                // ComOperationView. Observers must therefore read a successful
                                // result with no object as "no notice", not as an error.
                                lastNoticeResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(new ComOperationResult<Notice>(new ComOperationView(reply.getData()))));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                lastNoticeResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            lastNoticeResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            lastNoticeResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            lastNoticeResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //公告详情
    public void getNoticeDetail(Long id) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("id", id)
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/notice/get")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<Notice> reply = GSON.fromJson(result.toString(), new TypeToken<Result<Notice>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Wrapped the same way as in getLastNotice, so noticeDetailResult
                                // and lastNoticeResult carry results of the same shape.
                                noticeDetailResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(new ComOperationResult<Notice>(new ComOperationView(reply.getData()))));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                noticeDetailResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            noticeDetailResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            noticeDetailResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            noticeDetailResult.setValue(new ViewModelResult<ComOperationResult<Notice>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //通知消息全部已读
    public void updateNotifyMessageRead() {
        // Nothing is posted for any outcome, so callers cannot tell whether marking as read
        // succeeded. Only a 401 has a visible effect.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // Unlike the getters, there is no empty-token check, so the request is sent even without a
        // token.
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/notify-message/update-all-read")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // Only the code is read; the data is parsed as a String and otherwise
                            // ignored.
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
        }
    }

    //公告已读
    public void updateNoticeRead(Long id) {
        // Behaves like updateNotifyMessageRead: no token check, nothing posted, and only a 401
        // shows anything.
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("id", id)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/notice/update-read")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<String> reply = GSON.fromJson(result.toString(), new TypeToken<Result<String>>() {
                            }.getType());
                            if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
        }
    }

    //公告列表，最新的在前
    public void getNoticeList() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            // With no token, returns without posting, as the other getters do.
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/notice/list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // Elements come out as Notice objects only because of the TypeToken.
                            // With a raw List they would be parsed as maps.
                            Result<List<Notice>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<Notice>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                noticeListResult.setValue(new ViewModelResult<List<Notice>>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                noticeListResult.setValue(new ViewModelResult<List<Notice>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            noticeListResult.setValue(new ViewModelResult<List<Notice>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            noticeListResult.setValue(new ViewModelResult<List<Notice>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            noticeListResult.setValue(new ViewModelResult<List<Notice>>(mContext.getString(R.string.common_network_fail)));
        }
    }

    //通知消息列表，最新的在前
    public void getNotifyMessageList() {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            BaseOkHttpClient.newBuilder()
                    .tenantId(tenantId)
                    .token(token)
                    .get()
                    .url("/user/notify-message/list")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            Result<List<NotifyMessage>> reply = GSON.fromJson(result.toString(), new TypeToken<Result<List<NotifyMessage>>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                // Uses the same NotifyMessage type as getUnreadNotifyMessages but
                                // posts to its own LiveData, so the full list and the unread list
                                // never overwrite each other.
                                notifyMessageListResult.setValue(new ViewModelResult<List<NotifyMessage>>(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                notifyMessageListResult.setValue(new ViewModelResult<List<NotifyMessage>>(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            notifyMessageListResult.setValue(new ViewModelResult<List<NotifyMessage>>(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            notifyMessageListResult.setValue(new ViewModelResult<List<NotifyMessage>>(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            Log.e("pot同步请求", "postSync:" + e);
            notifyMessageListResult.setValue(new ViewModelResult<List<NotifyMessage>>(mContext.getString(R.string.common_network_fail)));
        }
    }
}
