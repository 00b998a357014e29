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
import com.beltetec.cloud.data.model.JoinRoomInfo;
import com.beltetec.cloud.data.result.PlayResult;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * Joining an instance's stream: the token the player connects with.
 */
public class PlayViewModel extends ViewModel {

    /**
     * One LiveData serves every joinRoom call; if two are in flight, whichever reply is set last
     * stays.
     */
    private MutableLiveData<PlayResult> playResult = new MutableLiveData<>();

    protected Context mContext;
    private static final Gson GSON = new Gson();

    public void addContext(Context context) {
        this.mContext = context;
    }

    public LiveData<PlayResult> getPlayResult() {
        return playResult;
    }

    /**
     * Asks for the player's token of an instance over a network line (ispType, null for the server's
     * choice).
     */
    public void joinRoom(String instanceCode, Integer ispType) {
        String tenantId = SpUtils.getString(mContext, "tenantId");
        String token = TokenUtils.getToken();
        // There is no token check, so the join request is sent even without a token.
        try {
            BaseOkHttpClient.newBuilder()
                    .addParam("instanceCode", instanceCode)
                    .addParam("ispType", ispType)
                    .tenantId(tenantId)
                    .token(token)
                    .post()
                    .url("/user/instance/join-room")
                    .json()
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.i("pot同步请求", "postSync:" + result);
                            // The TypeToken makes the data parse into JoinRoomInfo rather than a
                            // map.
                            Result<JoinRoomInfo> reply = GSON.fromJson(result.toString(), new TypeToken<Result<JoinRoomInfo>>() {
                            }.getType());
                            if (reply.isSucess()) {
                                playResult.setValue(new PlayResult(reply.getData()));
                            } else if (reply.getCode() == 401) {
                                // On 401 nothing is posted, so an observer waiting on playResult
                                // gets no value; only the expiry dialog appears.
                                CommonUtil.tokenExpireDialog(mContext);
                            } else {
                                playResult.setValue(new PlayResult(reply.getMsg()));
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.e("pot同步请求", "code:" + code);
                            // The code is appended with no separator, e.g. the request-fail text
                            // followed directly by 502.
                            playResult.setValue(new PlayResult(mContext.getString(R.string.common_request_fail) + code));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("pot同步请求", "postSync:" + e);
                            playResult.setValue(new PlayResult(mContext.getString(R.string.common_network_fail)));
                        }
                    });
        } catch (Exception e) {
            // Errors while building or enqueueing are reported as network failures, the same as
            // transport errors.
            Log.e("pot同步请求", "postSync:" + e);
            playResult.setValue(new PlayResult(mContext.getString(R.string.common_network_fail)));
        }
    }
}
