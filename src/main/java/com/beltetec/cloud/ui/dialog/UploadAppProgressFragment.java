/*
 * Uploads every package in uploadApps to the upload-install endpoint as a multipart form, each
 * with the selected instance codes, and shows progress per row. Uploads start from onViewCreated;
 * OkHttp runs each call on its own threads, and the callbacks post numbered Messages to a Handler
 * that updates rows, shows toasts and reveals the close button. uploadCnt counts the replies, and
 * the batch is done when it reaches the number of rows. Back and outside touches do not close the
 * dialog, so the close button is the way out, and the listener is told of completion and of
 * closing.
 */
package com.beltetec.cloud.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltetec.cloud.adapter.UploadAppProgressViewAdapter;
import com.beltetec.cloud.data.Result;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.UploadApp;
import com.beltetec.cloud.data.model.UploadAppResp;
import com.beltetec.cloud.http.ProgressMultipartRequestBody;
import com.beltetec.cloud.util.TokenUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * app 安装上传
 */

public class UploadAppProgressFragment extends BaseMenuDialogFragment {
    /**
     * One shared instance parses the reply bodies that arrive as message code 2.
     */
    private static final Gson GSON = new Gson();

    private RecyclerView recyclerView;
    private UploadAppProgressViewAdapter uploadAppProgressViewAdapter;
    /**
     * Rows of the batch, replaced by setUploadApps before the dialog is shown; replies find their
     * row by package name.
     */
    private List<UploadApp> uploadApps = new ArrayList<>();
    private ImageView ivClose;
    private DialogButtonClickListener mListener;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Their codes joined with commas form the "codes" field; null or empty gives "".
     */
    private ArrayList<Instants.Instant> chooseInstants;
    /**
     * All uploads of a batch share this field, so the time logged in onResponse counts from the
     * upload started last.
     */
    private long startTime;

    public UploadAppProgressViewAdapter getUploadAppProgressViewAdapter() {
        return uploadAppProgressViewAdapter;
    }

    public void setChooseInstants(ArrayList<Instants.Instant> chooseInstants) {
        this.chooseInstants = chooseInstants;
    }

    @Override
    protected int getDialogLayoutResId() {
        return com.beltetec.cloud.R.layout.fragment_upload_progress;
    }


    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        findView(view);
        setListener();
    }


    private void findView(View view) {
        recyclerView = view.findViewById(com.beltetec.cloud.R.id.group_list);
        ivClose = view.findViewById(com.beltetec.cloud.R.id.iv_close);

    }

    public void setUploadApps(List<UploadApp> uploadApps) {
        this.uploadApps = uploadApps;
    }

    private void setListener() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        //设置是否自动测量
        layoutManager.setAutoMeasureEnabled(true);
        //设置布局管理器方向
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        uploadAppProgressViewAdapter = new UploadAppProgressViewAdapter(getContext(), uploadApps);
        uploadAppProgressViewAdapter.setOnItemClickListener(new UploadAppProgressViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UploadApp uploadApp) {
                // The failed try was counted; the retry's own reply counts the row again.
                uploadCnt.decrementAndGet();
                uploadFileInfo(uploadApp);
            }
        });
        recyclerView.setAdapter(uploadAppProgressViewAdapter);
        // The dialog is dismissed first and the listener told after.
        ivClose.setOnClickListener(v -> {
            UploadAppProgressFragment.this.dismiss();
            if (mListener != null) {
                mListener.closeOnClick(UploadAppProgressFragment.this);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A batch starts each time the view is created.
        uploadFile();
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        if (mLayoutParams != null) {
            mLayoutParams.gravity = Gravity.BOTTOM;
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            return mLayoutParams;
        }
        return super.getLayoutParams(params);
    }

    /**
     * Message codes: 0 is progress (obj is the package name, arg1 is a percent), 1 means all
     * requests finished, 2 is a successful HTTP body as JSON, 3 is a failure for the package in
     * obj. Replies can come after the dialog was closed or its screen turned, so texts come from
     * the app's resources, not from this fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String currentPackageName = (String) msg.obj;
                    int progress = msg.arg1;
                    // The first row with the package name is taken; with no match the search gives
                    // null and indexOf returns -1, so no row is updated.
                    int position = uploadApps.indexOf(uploadApps.stream().filter(e -> e.getPackageName().equals(currentPackageName)).findFirst().orElse(null));
                    if(position!=-1){
                        uploadAppProgressViewAdapter.updateProgress(position, progress);
                    }
                    break;
                case 1:
                    ivClose.setVisibility(View.VISIBLE);
                    if (mListener != null) {
                        mListener.uploadComplete(UploadAppProgressFragment.this);
                    }
                    break;
                case 2:
                    // The body is parsed into Result of UploadAppResp, and the app name is
                    // formatted into the success text.
                    Result<UploadAppResp> result = GSON.fromJson((String) msg.obj, new TypeToken<Result<UploadAppResp>>() {
                    }.getType());
                    Log.i("CloudPhone", "result: " + result);
                    if (result != null && result.getData() != null) {
                        XToastUtils.toast(String.format(ResUtils.getString(com.beltetec.cloud.R.string.app_upload_success), result.getData().getAppName()), Toast.LENGTH_SHORT);
                    }
                    // Counts every reply so far, so on the last reply this and message 1 can both
                    // show the close button.
                    if(uploadCnt.get() >= uploadApps.size()){
                        ivClose.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    String failedPackageName = (String) msg.obj;
                    int failedPosition = uploadApps.indexOf(uploadApps.stream().filter(e -> e.getPackageName().equals(failedPackageName)).findFirst().orElse(null));
                    if(failedPosition!=-1){
                        // Progress -1 goes to the adapter for the failed row.
                        uploadAppProgressViewAdapter.updateProgress(failedPosition, -1);
                    }
                    XToastUtils.toast(ResUtils.getString(com.beltetec.cloud.R.string.app_upload_failed), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Finished uploads of the batch. It is incremented on OkHttp callback threads and read on the
     * main thread, hence atomic. It restarts with each batch (the dialog is reused), and retrying a
     * row takes that row's failure off it again.
     */
    private final AtomicInteger uploadCnt = new AtomicInteger();
    private void uploadFile() {
        // Set to 0 before any call starts, so replies left over from an earlier batch only count
        // toward the new one if they arrive after this point.
        uploadCnt.set(0);
        for (UploadApp info : uploadApps) {
            uploadFileInfo(info);
        }
        // Nothing to upload, as in the empty dialog restored after the screen turned, is done at
        // once.
        if (uploadApps.isEmpty()) {
            handler.sendEmptyMessage(1);
        }
    }

    private void uploadFileInfo(UploadApp info) {
        //记录开始时刻
        startTime = System.currentTimeMillis();
        XLog.i("uploadFileInfo start : " + startTime);
        // Each upload builds its own client, with 15-minute read, connect and write timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .build();
        MediaType mediaType = null;
        ProgressMultipartRequestBody body = null;
        try {
            mediaType = MediaType.parse("application/octet-stream");
            // The path is trimmed before the file is opened.
            File file = new File(info.getApkPath().trim());
            RequestBody fileBody = RequestBody.create(mediaType, file);
            String codes = "";
            if(chooseInstants == null || chooseInstants.isEmpty()){
                codes="";
            }else{
                 codes = chooseInstants.stream().map(Instants.Instant::getInstanceCode).collect(Collectors.joining(","));
            }
             body = new ProgressMultipartRequestBody.Builder().setCurrentPackageName(info.getPackageName())
                    .addFormDataPart("file", file.getName(), fileBody)
                    .addFormDataPart("codes",codes)
                    .addProgressListener(new ProgressMultipartRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long current, long total, String currentPackageName) {
                            //计算progress=当前已上传长度/总长度*100
                            int progress = (int) (current * 100 / total);
                            Message msg = new Message();
                            msg.obj = currentPackageName;
                            msg.arg1 = progress;
                            msg.what = 0;
                            //必须放在主线程更新UI
                            handler.sendMessage(msg);
                        }
                    }).build();
        } catch (IOException e) {
            // A failure while building the body is thrown again as an unchecked exception, so no
            // call is made.
            throw new RuntimeException(e);
        }

        String token = TokenUtils.getToken();
        // The token goes in the Authorization header as it is.
        Request request = new Request.Builder().url(com.beltetec.cloud.http.BaseOkHttpClient.getBaseUrl() + "/user/app/upload-install")
                .addHeader("Authorization", token)
                .post(body).build();

        // Each call ends in exactly one of the two callbacks, so every row adds one to uploadCnt
        // per try.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With 3 rows, the third reply gets 3 and sends message 1.
                int cnt = uploadCnt.incrementAndGet();
                XLog.e("onFailure: " +  e.getMessage() + " uploadCnt: " + cnt);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = info.getPackageName();
                handler.sendMessage(msg);
                // The failure path checks with == and the response path with >=, each with the
                // count its own reply made.
                if(cnt == uploadApps.size()){
                    Message doneMsg = new Message();
                    doneMsg.what = 1;
                    handler.sendMessage(doneMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int cnt = uploadCnt.incrementAndGet();
                XLog.e("onResponse: " + " uploadCnt: " + cnt);
                XLog.e("onResponse: " + " response: " + response);
                //记录结束时刻
                long endTime = System.currentTimeMillis();
                XLog.i("uploadFileInfo end : " + endTime);
                XLog.i("uploadFileInfo 耗时 : " + DateUtils.getTimeSpan(startTime, endTime, 1000));
                //success 表示http请求是否成功，不代表上传是否成功
                if(response.isSuccessful()){
                    // The body is read here on the OkHttp thread; only the resulting string goes
                    // to the main thread.
                    String json = response.body().string();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = info.getPackageName();
                    handler.sendMessage(msg);
                    // Only this branch closes the response; the success branch reads the whole
                    // body with string().
                    response.close();
                }
                // With 3 rows, the third reply gets cnt 3 and posts message 1; a retry reply can
                // reach it again after the decrement.
                if(cnt >= uploadApps.size()){
                    Message doneMsg = new Message();
                    doneMsg.what = 1;
                    handler.sendMessage(doneMsg);
                }
            }
        });
    }


    /**
     * 接口注册
     */
    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }


    @Override
    protected boolean getCancelable() {
        // Returning false here and in getCanceledOnTouchOutside leaves the close button as the
        // only way out.
        return false;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }


    /**
     * closeOnClick runs after the close button dismisses the dialog; uploadComplete runs when
     * message 1 is handled.
     */
    public interface DialogButtonClickListener {
        void closeOnClick(UploadAppProgressFragment dialog);

        void uploadComplete(UploadAppProgressFragment dialog);
    }
}
