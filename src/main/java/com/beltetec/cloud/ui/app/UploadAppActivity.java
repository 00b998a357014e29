/*
 * Lets the user pick installed apps from a four-column grid and start an upload of them. Each
 * onStart runs requestPermission. When nothing needs asking, initData reads the installed apps on
 * a worker thread and builds a new adapter on the UI thread. The upload button checks the cloud
 * capacity asynchronously and, if the check passes, opens UploadAppProgressFragment with the
 * ticked apps and keeps the screen on until it is closed. The getComOperationResult observer
 * counts replies in installCnt and clears the selection once the count matches the number of
 * ticked apps.
 */
package com.beltetec.cloud.ui.app;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.UploadAppViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonPermissionDialog;
import com.beltetec.cloud.component.LoadingDialog;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.UploadApp;
import com.beltetec.cloud.databinding.ActivityUploadAppBinding;
import com.beltetec.cloud.ui.dialog.UploadAppProgressFragment;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.Constants;
import com.beltetec.cloud.util.InstalledApps;
import com.beltetec.cloud.viewModel.AppViewModel;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class UploadAppActivity extends BaseActivity {

    // 定义申明对象
    private RecyclerView recyclerView;

    private List<UploadApp> appList;

    private UploadAppViewAdapter uploadAppViewAdapter;

    /**
     * Built in onCreate and set to null in onDestroy. Every use checks for null, so a callback
     * that runs after the screen is gone skips it.
     */
    private LoadingDialog loading;

    private AppViewModel appViewModel;

    /**
     * Created on the first upload and reused afterwards. Its listeners and target phones are set
     * only when it is created, while its app list is replaced on every show.
     */
    private UploadAppProgressFragment uploadAppProgressFragment;

    /**
     * Kept so that initData can close it once permissions are granted, for instance after
     * returning from the settings screen.
     */
    private CommonPermissionDialog permissionDialog;

    /**
     * Set to null in onDestroy; the loader's UI callback checks it to learn that the screen is
     * gone.
     */
    private ActivityUploadAppBinding binding;

    /**
     * Reply counter for operation results. It restarts when a batch completes.
     */
    private Integer installCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUploadAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 绑定返回事件
        binding.toolbar.setLeftClickListener(v -> this.finish());

        loading = new LoadingDialog.Builder(this).create();

        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        appViewModel.addContext(this);
        recyclerView = binding.list;
        //选择RecyclerView布局样式
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(gridLayoutManager);

        // Operation replies. Error replies close the loading dialog and count toward installCnt,
        // but only a success reply checks whether the count has reached the number of ticked apps.
        appViewModel.getComOperationResult().observe(this, result -> {
            if (result == null) {
                return;
            }

            if (result.getError() != null) {
                if (loading != null) loading.dismiss();

                installCnt += 1;

                XToastUtils.toast(result.getError(), Toast.LENGTH_SHORT);
            }

            // A reply the view model kept comes again to a screen recreated by rotation, before its
            // list is in; nothing is selected there yet.
            if (result.getSuccess() != null && uploadAppViewAdapter != null) {
                List<UploadApp> filterApps = uploadAppViewAdapter.getApps().stream()
                        .filter(app -> app.isSelect()).collect(Collectors.toList());

                installCnt += 1;

                // Example: with 3 apps ticked, three success replies reach 3 on the last one. With
                // error, success, success, the error still counts, so the third reply also ends
                // the batch.
                if (installCnt.intValue() == filterApps.size()) {
                    if (loading != null) loading.dismiss();
                    installCnt = 0;

                    // The toast shows the success payload's object as text.
                    XToastUtils.toast(result.getSuccess().getObject().toString(), Toast.LENGTH_SHORT);

                    // The selection is cleared on appList, the list the adapter was built from.
                    // showSelectItem then turns the upload button off.
                    for (UploadApp item : appList){
                        item.setSelect(false);
                    }

                    uploadAppViewAdapter.setItems(appList);
                    showSelectItem();
                }
            }
        });


        binding.btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // Only the ticked apps are taken; with none ticked the click does nothing.
                List<UploadApp> filterApps = uploadAppViewAdapter.getApps().stream()
                        .filter(UploadApp::isSelect).collect(Collectors.toList());

                if (filterApps.isEmpty()) return;

                // Total of getApkSize over the selection, checked against the cloud limit once the
                // capacity is known.
                long fileSize = filterApps.stream().mapToLong(UploadApp::getApkSize).sum();

                // The capacity check answers through this callback, and only a message with what
                // == 1 goes on to the size check. Returning false lets the Handler process the
                // message as well.
                CommonUtil.asyncCheckCloudMaxSize(UploadAppActivity.this, new Handler.Callback(){

                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 1) {

                            // On true, no upload starts and the toast shows the limit divided by
                            // 1024 three times, followed by G. On false, the progress dialog opens
                            // with this selection.
                            if (CommonUtil.checkCloudDiskMaxSize(UploadAppActivity.this, fileSize)) {
                                XToastUtils.toast(getString(R.string.cloud_disk_max_size_tips) + Constants.CLOUD_TOTAL_SIZE / 1024 / 1024 / 1024 + "G");
                            } else {
                                showUploadAppProgressDialog(filterApps);
                            }
                        }

                        return false;
                    }

                });
            }
        });
    }

    /**
     * Builds the progress dialog on first use, gives it the apps to upload, shows it, and keeps
     * the screen on until closeOnClick clears the flag.
     */
    private void showUploadAppProgressDialog(List<UploadApp> uploadApps) {

        if (null == uploadAppProgressFragment) {
            uploadAppProgressFragment = new UploadAppProgressFragment();
            // The phones the app goes to, when the cloud drive was opened for some.
            List<Instants.Instant> chooseInstants = (List<Instants.Instant>) getIntent().getSerializableExtra("chooseInstants");
            if (chooseInstants != null) {
                // A copy of the intent's list is passed. It is read only once, when the dialog is
                // first created.
                uploadAppProgressFragment.setChooseInstants(new ArrayList<>(chooseInstants));
            }

            // 设置弹框按键事件
            uploadAppProgressFragment.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // Runs for every key event, key-down and key-up alike, and returns false so the
                // dialog still handles the key normally.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //取消事件
                    XToastUtils.toast(getString(R.string.app_upload_app_progress_fragment_cancel_tips), Toast.LENGTH_SHORT);

                    return false;
                }
            });

            // 设置弹框按钮的监听器
            uploadAppProgressFragment.setDialogButtonListener(new UploadAppProgressFragment.DialogButtonClickListener() {
                // Closing ends the keep-screen-on period and drops the selection, which turns the
                // upload button off.
                @Override
                public void closeOnClick(UploadAppProgressFragment dialog) {
                    //取消操作
                    setKeepScreenStatus(false);

                    //清空选择
                    uploadAppViewAdapter.clearSelected();

                    //显示选择数量
                    showSelectItem();
                }


                @Override
                public void uploadComplete(UploadAppProgressFragment dialog) {
                    //上传完成

                }
            });
        }

        uploadAppProgressFragment.setUploadApps(uploadApps);
        uploadAppProgressFragment.show(getSupportFragmentManager(), "uploadAppProgressFragment");
        setKeepScreenStatus(true);
    }

    /**
     * Closes a leftover permission prompt and the tip, shows the loading dialog, and reads the
     * installed apps off the main thread.
     */
    private void initData() {

        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        binding.llTip.setVisibility(View.GONE);

        if (loading != null)
            loading.show();

        // Loads the app list off the main thread, then builds a new adapter on the UI thread.
        // Until the first load finishes, uploadAppViewAdapter stays null.
        new Thread(() -> {
            // appList is written here on the worker thread and read afterwards inside
            // runOnUiThread.
            appList = InstalledApps.getInstalledApps(UploadAppActivity.this);
            runOnUiThread(() -> {
                // The screen may have been left (and destroyed) while the apps were read.
                if (binding == null) return;

                if (loading != null)
                    loading.dismiss();

                if (!CollectionUtils.isEmpty(appList)) {
                    // A new adapter is built on every load, so any selection from an earlier load
                    // is lost each time onStart reloads the list.
                    uploadAppViewAdapter = new UploadAppViewAdapter(UploadAppActivity.this, appList);
                    uploadAppViewAdapter.setOnItemClickListener(new UploadAppViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(UploadApp app) {
                            // 处理点击事件
                            showSelectItem();
                        }
                    });

                    binding.llStateful.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(uploadAppViewAdapter);
                } else {
                    // With no apps the grid is hidden; an adapter from an earlier load stays
                    // attached to it.
                    recyclerView.setVisibility(View.GONE);
                    binding.llStateful.setVisibility(View.VISIBLE);

                }

            });
        }).start();


    }

    // 处理权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1002, the read/write storage request, is handled here. Results for
        // 1003 and 1004, and an empty result from a cancelled request, are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        if (requestCode == 1002 && permissions.length > 0) { //requestcode = 1002

            for (int i = 0; i < permissions.length; i++) {
                // A single denied entry is enough to show the prompt.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }

            if (!allGranted) { //没有全部授予权限
                permissionDialog = new CommonPermissionDialog(UploadAppActivity.this);
                // The prompt cannot be cancelled, so the user must either open the app's settings
                // page or close this screen. Coming back from settings runs onStart, which checks
                // again.
                permissionDialog.setCancelable(false);
                permissionDialog.setMessage(getString(R.string.common_storage_permission_tip))
                        .setTitle(getString(R.string.common_permission_tip))
                        .setNegtive(getString(R.string.common_close))
                        .setPositive(getString(R.string.common_to_set))
                        .setSingle(false)
                        .setOnClickBottomListener(new CommonPermissionDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                //跳转到应用设置（手动开启所有权限）
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }

                            @Override
                            public void onNegtiveClick() {
                                permissionDialog.dismiss();
                                finish();
                            }

                        }).show();
            } else {
                //进行初始化数据
                initData();

            }
        }
    }

    /**
     * Requests missing permissions according to the Android version. It loads the list only when
     * no request was flagged as needed; otherwise it shows the tip, and loading waits for the 1002
     * result or the next onStart.
     */
    private void requestPermission() {
        boolean isNeedPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13以上
            String[] permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                        && permission.equals(Manifest.permission.QUERY_ALL_PACKAGES)) {
                        requestPermissions(new String[]{Manifest.permission.QUERY_ALL_PACKAGES}, 1003);

                    isNeedPermission = true;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 12 申请
            String[] permissions = new String[]{
                    Manifest.permission.QUERY_ALL_PACKAGES,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE};

            for (String permission : permissions) { //最小权限检测
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    // On Android 11 and 12 each missing entry is requested on its own: the package
                    // query under 1003, storage management under 1004 and read/write under 1002.
                    if (permission.equals(Manifest.permission.QUERY_ALL_PACKAGES)) {

                        requestPermissions(new String[]{Manifest.permission.QUERY_ALL_PACKAGES}, 1003);

                    } else {
                        if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {

                            //获取Android 11/12的读取权限
                            requestPermissions(new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 1004);
                            // continue skips isNeedPermission, so a missing storage-management
                            // permission alone neither shows the tip nor holds back initData.
                            continue;

                        } else {

                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
                        }

                    }
                    isNeedPermission = true;
                }
            }
        } else {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(permissions, 1002);
                    isNeedPermission = true;
                }
            }
        }

        if (isNeedPermission) { //申请权限
            binding.llTip.setVisibility(View.VISIBLE);
        } else {
            XLog.d("UploadAppActivity All permissions are granted==================");
            //获取当前列表
            initData(); //直接进行初始化数据

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        XLog.i("UploadAppActivity onStart...");
        // Running the check here rather than in onCreate repeats it each time the screen becomes
        // visible, for example after returning from the settings screen.
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling binding makes the loader's pending UI callback return early; nulling loading
        // makes the null-checked calls skip it.
        binding = null;
        loading = null;
    }

    /**
     * Turns the upload button on when at least one app is ticked. It reads the adapter, so it is
     * only reached after a list has loaded.
     */
    private void showSelectItem() {
        List<UploadApp> filterApps = uploadAppViewAdapter.getApps().stream().
                filter(app -> app.isSelect()).collect(Collectors.toList());
        if (!filterApps.isEmpty()) {
            binding.btnChange.setEnabled(true);
        } else {
            binding.btnChange.setEnabled(false);
        }
    }

    private void setKeepScreenStatus(boolean keepOn) {
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible. It is set when
        // the progress dialog opens and cleared when that dialog is closed.
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 取消屏幕常亮
        }
    }
}
