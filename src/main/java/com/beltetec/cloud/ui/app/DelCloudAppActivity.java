/*
 * Lists the cloud files of one category page by page and lets the user tick some or all of them
 * and delete them. Pages are requested through AppViewModel.getCloudDiskPage and arrive in the
 * getCloudFileResult observer, which replaces or extends cloudFileList and turns load-more on or
 * off against the server total. Confirming the delete dialog sends one deletedApp call per ticked
 * file. Each reply goes through updateProgress, which counts replies against delSize and, on the
 * last one, closes the loading dialog, toasts the outcome and reloads page 1. These callbacks
 * share pageNo, total, cloudFileList and the delete counters.
 */
package com.beltetec.cloud.ui.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.DelCloudViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.component.SpacesItemDecoration;
import com.beltetec.cloud.data.model.CloudFileList;
import com.beltetec.cloud.databinding.ActivityDelCloudAppBinding;
import com.beltetec.cloud.viewModel.AppViewModel;
import com.xuexiang.xpage.utils.Utils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DelCloudAppActivity extends BaseActivity {

    private AppViewModel appViewModel;

    private ActivityDelCloudAppBinding binding;

    /**
     * Item count reported by the last non-empty page reply. Load-more stays on while it exceeds
     * the items held, and the load-more listener stops once the adapter holds this many.
     */
    private Long total = 0L;

    /**
     * 1-based page of the last request. initData resets it to 1, loadMore raises it before asking,
     * and the observer reads it to choose between replacing the list (page 1) and appending.
     */
    private Integer pageNo = 1;

    private Integer pageSize = 20;

    /**
     * Category sent with every page request. Tab 0, the only tab added, sets it to 2; any other
     * position would leave it unchanged.
     */
    private Integer fileCategory = 2;

    /**
     * The list the adapter shows. On page 1 it becomes the reply's own list object and later pages
     * are appended to it. Select-all and the all-ticked check both read it.
     */
    private List<CloudFileList.CloudFile> cloudFileList;

    private DelCloudViewAdapter delCloudViewAdapter;

    /**
     * Replies received so far for the current delete batch. It is reset to 0 when a batch is
     * confirmed.
     */
    private Integer delReplyCnt = 0;

    /**
     * Deletes sent in the current batch, and whether any of their replies was an error.
     */
    private Integer delSize = 0;

    private boolean delError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDelCloudAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 绑定返回事件
        binding.toolbar.setLeftClickListener(v -> this.finish());

        initViews();

        initViewModel();

        initTabLayout();
    }

    /**
     * The listener is added before the first tab because TabLayout selects the first tab added,
     * which fires onTabSelected and so requests page 1.
     */
    private void initTabLayout(){
        binding.tabGroup.setTabMode(TabLayout.MODE_SCROLLABLE);
        binding.tabGroup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                        fileCategory = 2;
                }

                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        WidgetUtils.setTabLayoutTextFont(binding.tabGroup);

        binding.tabGroup.addTab(binding.tabGroup.newTab().setText(getString(R.string.app_my_app)));

    }

    private void initViewModel() {
        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        appViewModel.addContext(this);
        // Page replies. An error keeps the shown list as it is; a success either fills the list
        // or, when the reply is empty, shows the empty state.
        appViewModel.getCloudFileResult().observe(this,result -> {
            if (result == null){
                return;
            }

            if (result.getError() != null){
                XToastUtils.toast(result.getError());
                // A failed load-more leaves the page to be asked again.
                if (pageNo > 1) pageNo -= 1;
            }

            if (result.getSuccess() != null){
                CloudFileList cloudDisk = result.getSuccess();
                List<CloudFileList.CloudFile> cloudFiles = cloudDisk.getList();
                // An empty or null list, even on a later page, shows the empty state and turns off
                // load-more. Items already shown stay in the adapter, unless page 1 came back empty.
                if (cloudFiles != null && !cloudFiles.isEmpty()){
                    total = cloudDisk.getTotal();

                    // Replacing the list on page 1, rather than appending, drops rows from earlier
                    // loads, so a reload after a delete shows only what the new reply holds.
                    if (pageNo == 1){
                        cloudFileList = cloudFiles;
                    }else{
                        cloudFileList.addAll(cloudFiles);
                    }

                    delCloudViewAdapter.setItems(cloudFileList);

                    binding.refreshLayout.resetNoMoreData();
                    binding.rvDeviceManager.setVisibility(View.VISIBLE);
                    binding.llStateful.setVisibility(View.GONE);

                    // Example: total 45 with pageSize 20 keeps load-more on after pages 1 and 2
                    // (20, then 40 items) and turns it off once page 3 brings the list to 45.
                    if (total > cloudFileList.size()){
                        binding.refreshLayout.setEnableLoadMore(true);
                    }else{
                        binding.refreshLayout.setEnableLoadMore(false);
                    }

                }else{
                    if (pageNo == 1){
                        cloudFileList.clear();
                        delCloudViewAdapter.setItems(cloudFileList);
                        // With no rows left nothing can be deleted, so the delete button is turned
                        // off.
                        binding.btnOption.setEnabled(false);
                    }
                    binding.rvDeviceManager.setVisibility(View.GONE);
                    binding.llStateful.setVisibility(View.VISIBLE);
                    // Tapping the empty state starts a pull-to-refresh, whose listener reloads
                    // page 1.
                    binding.llStateful.setOnClickListener(v -> {
                        binding.refreshLayout.autoRefresh();
                    });

                    binding.refreshLayout.setEnableLoadMore(false);
                }

            }
        });

        // Replies to the deletedApp calls. A null value still counts as a failed reply, so the
        // batch can reach its end.
        appViewModel.getComOperationResult().observe(this, result -> {
            // The loading dialog stays open until the last reply of the batch (updateProgress).
            if (result == null) {
                updateProgress(true);
                return;
            }

            if (result.getError() != null) {
                updateProgress(true);
                XToastUtils.toast(result.getError(), Toast.LENGTH_SHORT);
            }

            if (result.getSuccess() != null) {
                updateProgress(false);
            }
        });

    }

    /**
     * Called once per delete reply. Completion is reached when the count equals the number of
     * deletes sent, and the toast reports a failure if any reply of the batch failed.
     */
    private void updateProgress(boolean isError){
        delReplyCnt += 1;
        if (isError) delError = true;

        // Compared with the batch as sent, so a reload or a new choice meanwhile does not matter.
        if (delReplyCnt.intValue() == delSize) {
            if (loading != null) loading.dismiss();

            // Example: three deletes sent, with replies success, error, success, reach a count of
            // 3 with delError set, so the failure toast is shown even though two succeeded.
            if (delError){
                XToastUtils.toast(getString(R.string.del_cloud_app_fail), Toast.LENGTH_SHORT);
            }else{
                XToastUtils.toast(getString(R.string.del_cloud_app_success), Toast.LENGTH_SHORT);
            }

            // Reloading page 1 makes the list reflect the server after the batch.
            initData();
        }
    }

    private void initViews() {
        //选择RecyclerView布局样式
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        binding.rvDeviceManager.setLayoutManager(gridLayoutManager);

        binding.rvDeviceManager.addItemDecoration(new SpacesItemDecoration(1, Utils.dp2px(this, 2), Utils.dp2px(this, 2)));

        // Starts empty so select-all and the observer can use it before the first reply arrives.
        cloudFileList = new ArrayList<>();

        delCloudViewAdapter = new DelCloudViewAdapter(this, cloudFileList);
        delCloudViewAdapter.setOnItemClickListener(new DelCloudViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudFileList.CloudFile cloudFile) {
                // Recounts the ticked rows after each tap. With none ticked, the delete button and
                // select-all are turned off. Otherwise the button is on, and select-all is ticked
                // only when every row of cloudFileList is ticked, for example 5 of 5.
                List<CloudFileList.CloudFile> filterFiles = delCloudViewAdapter.getCloudFileList().stream()
                        .filter(app -> app.isSelect()).collect(Collectors.toList());

                if (filterFiles.isEmpty()) {
                    binding.btnOption.setEnabled(false);
                    binding.cbCheckAll.setChecked(false);
                }else{
                    binding.btnOption.setEnabled(true);
                    binding.cbCheckAll.setChecked(filterFiles.size() == cloudFileList.size());
                }
            }
        });
        binding.rvDeviceManager.setAdapter(delCloudViewAdapter);

        ViewUtils.setViewsFont(binding.refreshLayout);
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // finishRefresh runs 400 ms later, right after the request is sent, not when its reply
            // arrives.
            refreshLayout.getLayout().postDelayed(() -> {
                initData();
                refreshLayout.finishRefresh();
            }, 400);
        });

        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                // Example: with total 40, holding 40 items stops load-more for good, while holding
                // 20 asks for page 2.
                if (delCloudViewAdapter.getItemCount() >= total) {
                    XToastUtils.toast(getString(R.string.common_data_loaded));
                    refreshLayout.finishLoadMoreWithNoMoreData();// 将不会再次触发加载更多事件
                } else {
                    try {
                        loadMore();
                        refreshLayout.finishLoadMore();
                    }catch (Exception e){
                        // If the request throws, a toast with the exception message is shown and
                        // finishLoadMore is not called.
                        XToastUtils.error("\u52a0\u8f7d\u66f4\u591a\u5931\u8d25\uff1a"+e.getMessage());
                    }

                }
            }, 400);
        });

        binding.cbCheckAll.setOnClickListener(v-> {
            // Every row takes the box's new state and the delete button follows it.
            // notifyDataSetChanged redraws all rows, since any of them may have changed.
            for (CloudFileList.CloudFile cloudFile : cloudFileList){
                    cloudFile.setSelect(binding.cbCheckAll.isChecked());
            }

            if (!binding.cbCheckAll.isChecked()) {
                binding.btnOption.setEnabled(false);
            }else{
                binding.btnOption.setEnabled(true);
            }

            delCloudViewAdapter.notifyDataSetChanged();

        });

        binding.btnOption.setOnClickListener(v -> {
            showDelCloudAppDialog();
        });
    }

    private void showDelCloudAppDialog() {
        // The ticked files are collected once, here, and the confirm button deletes exactly these.
        List<CloudFileList.CloudFile> fileList = delCloudViewAdapter.getCloudFileList().stream()
                .filter(app -> app.isSelect()).collect(Collectors.toList());
        if (fileList.isEmpty()){
            XToastUtils.toast(getString(R.string.del_cloud_app_select_file_empty));
            return;
        }

        CommonDialog commonDialog = new CommonDialog(DelCloudAppActivity.this);
        commonDialog.setMessage(getString(R.string.del_cloud_app_tip))
                .setTitle(getString(R.string.common_tips))
                .setNegtive(getString(R.string.common_cancel))
                .setPositive(getString(R.string.common_confirm))
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();

                        // The loading dialog stays up until updateProgress sees the last reply.
                        if (loading != null) loading.show();

                        // 每批删除重新计数
                        delReplyCnt = 0;
                        // The counters are set before the first deletedApp call because
                        // updateProgress compares every reply against delSize.
                        delSize = fileList.size();
                        delError = false;

                        for (CloudFileList.CloudFile cloudFile: fileList){
                            // One request per file; updateProgress expects one reply for each.
                            appViewModel.deletedApp(cloudFile.getId());
                        }

                    }

                    @Override
                    public void onNegtiveClick() {
                        commonDialog.dismiss();
                    }

                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is reloaded each time the screen comes to the front, including the first start,
        // when tab selection has already asked for it.
        initData();
    }

    /**
     * Always restarts at page 1, so the observer replaces the list instead of appending to it.
     */
    private void initData() {
        pageNo = 1;
        appViewModel.getCloudDiskPage(pageNo, pageSize, null, fileCategory, true, false);
    }

    /**
     * Asks for the next page. The observer appends it, and a failed reply moves pageNo back.
     */
    private void loadMore(){
        pageNo = pageNo + 1;
        appViewModel.getCloudDiskPage(pageNo, pageSize, null, fileCategory, true, false);
    }

}
