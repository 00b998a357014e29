package com.beltetec.cloud.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.CloudDriveViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.CloudFileList;
import com.beltetec.cloud.viewModel.AppViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps in the user's cloud drive, newest first, with the ways to upload more
 * (UploadAppActivity) and to delete some (DelCloudAppActivity); the list is reloaded on return.
 */
public class CloudDriveActivity extends BaseActivity {

    private AppViewModel appViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_drive);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());
        // The phones the drive was opened for ("chooseInstants") go on to the upload.
        findViewById(R.id.bt_upload).setOnClickListener(v -> startActivity(new Intent(this, UploadAppActivity.class).putExtras(getIntent())));
        // Passes no extras, because deleting needs no chosen phones.
        findViewById(R.id.iv_cloud_del).setOnClickListener(v -> startActivity(new Intent(this, DelCloudAppActivity.class)));

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CloudDriveViewAdapter adapter = new CloudDriveViewAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        appViewModel.addContext(this);
        // A result can carry an error and a success; each one is handled.
        appViewModel.getCloudFileResult().observe(this, result -> {
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                List<CloudFileList.CloudFile> files = result.getSuccess().getList();
                adapter.setItems(files);
                // Shows the empty state only when the drive holds no apps.
                findViewById(R.id.ll_stateful).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, the first included, so uploads and deletions made in
        // the other screens show up. onCreate itself does not load.
        appViewModel.getCloudDiskPage(1, 100, null, 2, true, false);
    }
}
