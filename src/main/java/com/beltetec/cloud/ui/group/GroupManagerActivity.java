package com.beltetec.cloud.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.ChooseGroupViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Group;
import com.beltetec.cloud.data.model.GroupTreeInfo;
import com.beltetec.cloud.ui.common.ChooseInstanceActivity;
import com.beltetec.cloud.viewModel.GroupViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups of cloud phones with the number of phones in each; a button chooses phones to
 * move into a group, another adds a group.
 */
public class GroupManagerActivity extends BaseActivity {

    private GroupViewModel groupViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChooseGroupViewAdapter adapter = new ChooseGroupViewAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_add).setOnClickListener(v -> showAddGroupDialog());
        // Phones chosen here are moved into a group in ChooseGroupActivity.
        findViewById(R.id.btn_add_instance).setOnClickListener(v ->
                startActivity(new Intent(this, ChooseInstanceActivity.class).putExtra("type", "group")));

        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.addContext(this);
        groupViewModel.getGroupResult().observe(this, result -> {
            // The loading dialog shown in onResume is closed on every result, error or success.
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                List<GroupTreeInfo> groups = new ArrayList<>();
                for (Group group : result.getSuccess().getGroups()) {
                    // A group with no instance count shows 0.
                    Integer count = group.getInstanceCount() == null ? 0 : group.getInstanceCount();
                    groups.add(new GroupTreeInfo(group.getId(), group.getName(), count, "", true, 0));
                }
                adapter.setItems(groups);
                // The empty-state view shows only after a successful load with no groups; an error
                // leaves it as it was.
                findViewById(R.id.ll_stateful).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        groupViewModel.getComOperationResult().observe(this, result -> {
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // After a successful operation the list reloads without showing the loading
                // dialog.
                XToastUtils.toast(result.getSuccess().getObject().toString());
                groupViewModel.getGroup(true, "");
            }
        });
    }

    /** Loaded on every return, so the counts follow phones moved in ChooseGroupActivity. */
    @Override
    protected void onResume() {
        super.onResume();
        // Closed by the group result observer.
        loading.show();
        groupViewModel.getGroup(true, "");
    }

    private void showAddGroupDialog() {
        EditText etGroupName = new EditText(this);
        etGroupName.setId(R.id.et_group_name);
        etGroupName.setHint(R.string.group_dialog_add_group_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.group_dialog_add_group)
                .setView(etGroupName)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, (d, which) -> {
                    String name = etGroupName.getText().toString().trim();
                    // An empty or all-space name only shows the hint as a toast. AlertDialog still
                    // closes after this listener, so the user has to reopen it to try again.
                    if (TextUtils.isEmpty(name)) {
                        XToastUtils.toast(getString(R.string.group_dialog_add_group_hint));
                        return;
                    }
                    groupViewModel.createGroup(name);
                })
                .show();
    }
}
