/*
 * Lists instances for renewal, filtered by a spec group and a spec, lets the user pick some, and
 * forwards the picks to a redemption or a purchase screen chosen by the "type" extra. Loading runs
 * as a chain of view-model requests. The spec-group result builds the tabs, and selecting a tab
 * requests that group's specs. The spec result selects the first spec and loads page one of
 * instances, and each instance page fills the list. Paging state (pageNo, total, mInstants) is
 * shared by the refresh and load-more handlers, onResume and the list observer, and initExtra must
 * run before initView, which switches on type.
 */
package com.beltetec.cloud.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.DeviceManagerViewAdapter;
import com.beltetec.cloud.adapter.SpecTagViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.SpacesItemDecoration;
import com.beltetec.cloud.custom.GalleryLayoutManager;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.SpecGroup;
import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.data.result.SpecGroupResult;
import com.beltetec.cloud.databinding.ActivityChooseRenewInstanceBinding;
import com.beltetec.cloud.ui.buy.RenewBuyActivity;
import com.beltetec.cloud.ui.setting.RedemptionRenewActivity;
import com.beltetec.cloud.viewModel.SpecViewModel;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class ChooseRenewInstanceActivity extends BaseActivity {

    /**
     * Group name of the selected tab; sent with each instance query.
     */
    private String specName;
    /**
     * Id of the selected spec; null until the first spec list arrives, which keeps onResume from
     * querying before then.
     */
    private Long specId;
    /**
     * Total count reported by the last non-empty page; compared with the rows held to decide
     * whether more pages exist.
     */
    private Long total = 0l;
    /**
     * One-based page index; initData resets it to 1 and loadMore bumps it before querying; a
     * failed page steps it back.
     */
    private Integer pageNo = 1;
    private Integer pageSize = 20;
    /**
     * Rows shown so far; page 1 replaces the list and later pages are appended to it.
     */
    private List<Instants.Instant> mInstants;
    /**
     * Flow taken from the "type" extra: "renew-redeem" or "renew-buy" sets the button text, the
     * adapter mode and the next screen.
     */
    private String type;
    private SpecViewModel specViewModel;

    private List<SpecItem> specItems;
    private SpecTagViewAdapter specTagViewAdapter;
    private DeviceManagerViewAdapter deviceManagerViewAdapter;
    /**
     * Instances preselected by the caller; loaded rows with the same instance code are marked
     * selected.
     */
    private List<Instants.Instant> selectedInstants;
    /**
     * Spec groups behind the tabs, in tab order, so a tab's position indexes this list.
     */
    private List<SpecGroup> groups;

    private ActivityChooseRenewInstanceBinding binding;

    /**
     * Spec whose instances are shown; passed on to the purchase screen.
     */
    private SpecItem selectSpecItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChooseRenewInstanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setLeftClickListener(v -> finish());
        initExtra();
        initViewModel();
        initTabLayout();
        initView();

    }


    /**
     * Registers the observers for instance pages and spec lists; both react to requests sent later
     * by the tab, spec and refresh handlers.
     */
    private void initViewModel() {
        specViewModel = new ViewModelProvider(this).get(SpecViewModel.class);
        specViewModel.addContext(this);

        // 监听云机列表
        specViewModel.getRenewInstanceListResult().observe(this, listResult -> {
            // The loading dialog is dismissed on every emission, even a null one, before the
            // result is inspected.
            if (loading != null) {
                loading.dismiss();
            }
            if (listResult == null) {
                return;
            }
            if (listResult.getError() != null) {
                XToastUtils.toast(listResult.getError(), Toast.LENGTH_SHORT);
                // A failed load-more steps the page back, so the next one asks for it again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
            if (listResult.getSuccess() != null) {
                Log.i("HomeFragment", "onChanged: " + listResult.getSuccess());

                Instants instants = listResult.getSuccess().getInstances();
                List<Instants.Instant> records = instants.getList();
                // A page with rows updates total and then either replaces the list (page 1) or
                // appends to it.
                if (records != null && !records.isEmpty()) {
                    total = instants.getTotal();
                    if (pageNo == 1) {
                        mInstants = records;
                    } else {
                        mInstants.addAll(records);
                    }

                    // Preselection is applied again to every held row on each page, matching by
                    // instance code. Next is enabled if any row matched and is never disabled
                    // here.
                    if (selectedInstants != null && !selectedInstants.isEmpty()) {
                        AtomicBoolean matched = new AtomicBoolean(false);

                        mInstants.forEach(instant -> {

                            for (Instants.Instant selected : selectedInstants) {
                                if (instant.getInstanceCode().equals(selected.getInstanceCode())) {
                                    instant.setSelect(true);
                                    matched.set(true);
                                }
                            }
                        });

                        if (matched.get()) {
                            binding.btNext.setEnabled(true);
                        }
                    }
                    deviceManagerViewAdapter.setItems(mInstants);

                    // Clears a no-more-data state left by an earlier finishLoadMoreWithNoMoreData,
                    // so paging works again after a reload.
                    binding.refreshLayout.resetNoMoreData();
                    binding.rvDeviceManager.setVisibility(View.VISIBLE);
                    binding.llStateful.setVisibility(View.GONE);

                    // With total 45 and 20 per page, pages 1 and 2 leave 20 and 40 rows held and
                    // load more stays on; page 3 brings 45 and turns it off.
                    if (total > mInstants.size()) {
                        binding.refreshLayout.setEnableLoadMore(true);
                    } else {
                        binding.refreshLayout.setEnableLoadMore(false);
                    }

                } else {
                    // An empty page, even on page 1, swaps the list for the empty-state view;
                    // tapping it triggers a refresh. An empty page 1 also drops the rows of the
                    // previous spec, so Next cannot forward them.
                    if (pageNo == 1) {
                        mInstants.clear();
                        deviceManagerViewAdapter.setItems(mInstants);
                    }
                    binding.rvDeviceManager.setVisibility(View.GONE);
                    binding.llStateful.setVisibility(View.VISIBLE);
                    binding.llStateful.setOnClickListener(v -> {
                        binding.refreshLayout.autoRefresh();
                    });
                    binding.refreshLayout.setEnableLoadMore(false);
                }
            }
        });

        // The first spec of the list is marked selected and made current, and page one of its
        // instances is loaded. A null success becomes an empty list, which loads nothing and
        // leaves specId as it was.
        specViewModel.getSpecListResult().observe(this, listResult -> {
            if (listResult == null) {
                return;
            }

            if (listResult.getError() != null) {
                XToastUtils.toast(listResult.getError(), Toast.LENGTH_SHORT);
            }
            if (listResult.getSuccess() != null) {
                specItems = listResult.getSuccess();
                if (specItems == null) {
                    specItems = new ArrayList<>();
                }
                if (!CollectionUtils.isEmpty(specItems)) {
                    specItems.get(0).setSelect(true);
                    selectSpecItem = specItems.get(0);
                    specId = selectSpecItem.getId();

                    initData();
                }
                specTagViewAdapter.addItems(specItems);
            }
        });


    }

    private void initView() {
        // Specs are shown in a horizontal strip through the custom gallery layout manager.
        binding.rvSpecTag.setLayoutManager(new GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        specItems = new ArrayList<>();
        specTagViewAdapter = new SpecTagViewAdapter(this, specItems);
        // Tapping a spec switches to it and reloads from page 1; specName stays that of the
        // current tab.
        specTagViewAdapter.setmListener(new SpecTagViewAdapter.AdapterItemClickListener() {
            @Override
            public void itemOnClick(SpecItem item) {
                specId = item.getId();
                selectSpecItem = item;
                initData();
            }
        });

        binding.rvSpecTag.setAdapter(specTagViewAdapter);

        // 设置列表展示样式
        // 设置最小列数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // 设置排列方式
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvDeviceManager.setLayoutManager(gridLayoutManager);
        // 设置间距
        binding.rvDeviceManager.addItemDecoration(new SpacesItemDecoration(1, DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10)));

        mInstants = new ArrayList<>();
        deviceManagerViewAdapter = new DeviceManagerViewAdapter(this, mInstants);

        // Redeem sets the adapter's single flag and buy clears it; any other type leaves the
        // adapter's default.
        switch (type) {
            case "renew-redeem":
                deviceManagerViewAdapter.setSingle(true);
                break;
            case "renew-buy":
                deviceManagerViewAdapter.setSingle(false);
                break;
        }

        // After each tap, Next is enabled only when at least one row in the adapter is selected.
        deviceManagerViewAdapter.setOnItemClickListener(new DeviceManagerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Instants.Instant instant) {
                List<Instants.Instant> instants = deviceManagerViewAdapter.getInstants();

                List<Instants.Instant> chosen = instants.stream().filter(Instants.Instant::isSelect).collect(Collectors.toList());
                if (chosen.isEmpty()) {
                    binding.btNext.setEnabled(false);
                } else {
                    binding.btNext.setEnabled(true);
                }

            }
        });
        binding.rvDeviceManager.setAdapter(deviceManagerViewAdapter);

        ViewUtils.setViewsFont(binding.refreshLayout);

        // 下拉刷新和加载更多
        binding.refreshLayout.setOnRefreshListener(refreshlayout -> {
            // After a 400 ms delay the query restarts at page 1; finishRefresh is called as soon
            // as the request is sent, not when the page arrives.
            refreshlayout.getLayout().postDelayed(() -> {
                initData();
                refreshlayout.finishRefresh();
            }, 400);
        });
        binding.refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.getLayout().postDelayed(() -> {
                // Once the adapter holds at least total rows the footer switches to no-more-data;
                // otherwise the next page is requested. total stays 0 until a non-empty page
                // arrives, so paging stops at once before that.
                if (deviceManagerViewAdapter.getItemCount() >= total) {
                    XToastUtils.toast(getString(R.string.common_data_loaded));
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    try {
                        loadMore();
                        refreshlayout.finishLoadMore();
                    } catch (Exception e) {
                        // A failure while sending the request shows a toast with the exception
                        // message, and finishLoadMore is skipped.
                        XToastUtils.error("加载更多失败：" + e.getMessage());
                    }

                }
            }, 400);
        });

        // Scrollable mode keeps all groups on one row that scrolls sideways.
        binding.tabGroup.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Selecting a tab records its group name and requests that group's specs, which the spec
        // observer turns into an instance load. TabLayout selects the first tab added to an empty
        // layout, so a fresh set of tabs loads the first group without a tap.
        binding.tabGroup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                specName = groups.get(tab.getPosition()).getSpecName();
                specViewModel.getPhoneSpecList(specName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //自定义tab字体
        WidgetUtils.setTabLayoutTextFont(binding.tabGroup);

        binding.btNext.setOnClickListener(v -> {
            // Only the selected rows in the adapter's current list are forwarded; the cast picks
            // the Serializable overload of putExtra.
            List<Instants.Instant> chooseInstants = deviceManagerViewAdapter.getInstants().stream().filter(Instants.Instant::isSelect).collect(Collectors.toList());

            if (chooseInstants.isEmpty()) {
                XToastUtils.toast(getString(R.string.common_select_device_tip));
                return;
            }

            switch (type) {
                case "renew-redeem":
                    Intent renewCardIntent = new Intent(this, RedemptionRenewActivity.class);
                    renewCardIntent.putExtra("chooseInstants", (Serializable) chooseInstants);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the
                    // back stack: it removes the activities above it and hands it the intent
                    // instead of stacking a new copy.
                    renewCardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(renewCardIntent);
                    break;
                case "renew-buy":
                    Intent renewBuyIntent = new Intent(this, RenewBuyActivity.class);
                    renewBuyIntent.putExtra("chooseInstants", (Serializable) chooseInstants);
                    // Only the purchase flow also receives the selected spec.
                    renewBuyIntent.putExtra("selectSpecItem", selectSpecItem);
                    renewBuyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(renewBuyIntent);
                    break;
            }
        });
    }


    /**
     * Registers the spec-group observer and then requests the groups; the tabs built from them
     * start the rest of the loading chain.
     */
    private void initTabLayout() {
        specViewModel.getSpecGroupsResult().observe(this, new Observer<SpecGroupResult>() {
            @Override
            public void onChanged(@Nullable SpecGroupResult specGroupResult) {
                if (specGroupResult == null) {
                    return;
                }

                if (specGroupResult.getError() != null) {
                    XToastUtils.toast(specGroupResult.getError(), Toast.LENGTH_SHORT);
                }
                if (specGroupResult.getSuccess() != null) {
                    groups = specGroupResult.getSuccess();
                    // Tabs are cleared before they are added again, so a repeated result leaves
                    // one tab per group in the order of groups.
                    runOnUiThread(() -> {
                        binding.tabGroup.removeAllTabs();
                        for (SpecGroup group : groups) {
                            binding.tabGroup.addTab(binding.tabGroup.newTab().setText(group.getSpecName()));
                        }
                    });

                }
            }
        });

        specViewModel.getSpecGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns once a spec is known; on the first resume
        // specId is still null, so loading waits for the spec list.
        if (specId != null && specId > 0) {
            initData();
        }
    }

    private void initExtra() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Unchecked cast of the serialized extra; null when the caller sends no preselection,
        // which skips the matching step.
        selectedInstants = (List<Instants.Instant>) intent.getSerializableExtra("selectedInstants");

        String btnText = getString(R.string.action_next);
        // Redeem shows a confirm label; buy and any other type keep the next label.
        switch (type) {
            case "renew-redeem":
                btnText = getString(R.string.action_confirm);
                break;
            case "renew-buy":
                btnText = getString(R.string.action_next);
                break;
        }

        binding.btNext.setText(btnText);
    }

    /**
     * Restarts paging at page 1; called by the spec handlers, pull-to-refresh and onResume.
     */
    public void initData() {
        pageNo = 1;
        queryData();
    }

    /**
     * Advances the page before querying; the list observer steps it back if that page fails.
     */
    private void loadMore() {
        pageNo++;
        queryData();
    }

    /**
     * Every query sends the current group name and spec id along with the page; the last argument
     * is always true here.
     */
    private void queryData() {
        specViewModel.getRenewInstanceList(pageNo, pageSize, specName, specId, true);
    }
}
