/*
 * Lets the user move a set of instances, whose ids arrive in the launching intent, into one group
 * picked from a list. onCreate builds the list, registers two observers on GroupViewModel and ends
 * with initData, which shows the loading dialog and requests the groups. The group result fills
 * the adapter, and a tap on a group opens a confirmation dialog. Confirming sends
 * instanceAddGroup, and its result toasts and closes the screen.
 */
package com.beltetec.cloud.ui.common;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.ChooseGroupViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.component.LoadingDialog;
import com.beltetec.cloud.data.model.Group;
import com.beltetec.cloud.data.model.GroupTreeInfo;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.GroupResult;
import com.beltetec.cloud.databinding.ActivityChooseGroupBinding;
import com.beltetec.cloud.viewModel.GroupViewModel;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupActivity extends BaseActivity {
    private GroupViewModel groupViewModel;
    private LoadingDialog loading;
    private RecyclerView recyclerView;
    private List<GroupTreeInfo> groupTreeInfos;
    private ChooseGroupViewAdapter chooseGroupViewAdapter;
    private ActivityChooseGroupBinding binding;
    /**
     * Ids read from the "instanceIds" extra in onCreate; their count goes into the confirmation
     * text and the whole list is sent with the add request.
     */
    private ArrayList<Integer> instanceIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChooseGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loading = new LoadingDialog.Builder(this)
                .create();


        binding.toolbar.setLeftClickListener(v -> {
            finish();
        });

        recyclerView = binding.list;
        // A one-column grid set to vertical orientation, so the groups show as a single vertical
        // list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // 设置排列方式
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManager);

        groupTreeInfos = new ArrayList<>();

        // The adapter starts with this empty list; the group observer later hands it a newly built
        // list through setItems rather than filling this one.
        chooseGroupViewAdapter = new ChooseGroupViewAdapter(this, groupTreeInfos);

        chooseGroupViewAdapter.setOnItemClickListener(new ChooseGroupViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupTreeInfo item) {
                showInstanceAddGroupDialog(item);
            }
        });

        recyclerView.setAdapter(chooseGroupViewAdapter);

        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.addContext(this);

        // observe group result
        groupViewModel.getGroupResult().observe(this, new Observer<GroupResult>() {
            @Override
            public void onChanged(@Nullable GroupResult groupResult) {
                if (groupResult == null) {
                    return;
                }
                // Error and success are checked separately, so a result carrying both dismisses
                // the loading dialog, toasts the error and still rebuilds the list.
                if (groupResult.getError() != null) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    XToastUtils.toast(groupResult.getError(), Toast.LENGTH_SHORT);
                }
                if (groupResult.getSuccess() != null) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    // A new list is built on every success, so a repeated result replaces the rows
                    // instead of adding to them.
                    groupTreeInfos = new ArrayList<>();

                    List<Group> list = groupResult.getSuccess().getGroups();

                    if (list != null && !list.isEmpty()) {
                        for (Group group : list) {
                            // Negative or missing counts are shown as zero: null gives 0, -3 gives
                            // 0, and 5 stays 5.
                            Integer count = 0;
                            if (group.getInstanceCount() != null) {
                                if (group.getInstanceCount() > 0) {
                                    count = group.getInstanceCount();
                                }
                            }
                            groupTreeInfos.add(new GroupTreeInfo(group.getId(), group.getName(),
                                    count, "",
                                    true,
                                    0));
                        }
                    }

                    chooseGroupViewAdapter.setItems(groupTreeInfos);
                }
            }
        });

        groupViewModel.getComOperationResult().observe(this, new Observer<ComOperationResult>() {
            @Override
            public void onChanged(ComOperationResult comOperationResult) {
                if (comOperationResult == null) {
                    return;
                }
                // An error only toasts and leaves the list open for another try; success toasts
                // the returned object's text and closes this screen.
                if (comOperationResult.getError() != null) {
                    XToastUtils.toast(comOperationResult.getError(), Toast.LENGTH_SHORT);
                }
                if (comOperationResult.getSuccess() != null) {
                    XToastUtils.toast(comOperationResult.getSuccess().getObject().toString(), Toast.LENGTH_SHORT);
                    finish();
                }
            }
        });


        // Read after the observers are set up and before initData runs; the dialog uses its size,
        // and a dialog can only open once a group row exists.
        instanceIds = getIntent().getIntegerArrayListExtra("instanceIds");

        initData();
    }

    private void initData() {

        // The group observer dismisses this dialog on both error and success.
        if (loading != null) {
            loading.show();
        }

        groupViewModel.getGroup(false, "");
    }

    /**
     * Asks for confirmation before moving the instances, with the message formatted from the
     * number of ids and the group name. Only the positive button sends the request, using the
     * group's id; cancel just closes the dialog.
     */
    private void showInstanceAddGroupDialog(GroupTreeInfo groupTreeInfo) {

        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(String.format(getString(R.string.common_title_change_group_tip), instanceIds.size(), groupTreeInfo.getName()))
                .setTitle(getString(R.string.common_tips))
                .setNegtive(getString(R.string.common_cancel))
                .setPositive(getString(R.string.common_confirm))
                .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        groupViewModel.instanceAddGroup(groupTreeInfo.getId(), instanceIds);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }


}
