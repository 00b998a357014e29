package com.beltetec.cloud.ui.setting;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.AuthorizedManagerViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The user's cloud phones that are authorized to others: to whom, since when and until when.
 */
public class AuthorizedManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorized_manager);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; items arrive only when the instance result comes in.
        AuthorizedManagerViewAdapter adapter = new AuthorizedManagerViewAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        InstanceViewModel instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);
        instanceViewModel.getInstanceResult().observe(this, result -> {
            // Dismissed on every result, whether it carries an error, a success or both.
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // Only phones whose accredit status is set are listed, so a page can show fewer
                // phones than it fetched.
                List<Instants.Instant> list = result.getSuccess().getInstances().getList().stream()
                        .filter(Instants.Instant::isAccreditStatus).collect(Collectors.toList());
                adapter.setItems(list);
                // The empty view shows when no authorized phone is left after filtering, even if
                // the user owns phones.
                findViewById(R.id.ll_stateful).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        loading.show();
        // The same request as in DeviceManagerActivity; this screen lists only the authorized part
        // of its reply.
        instanceViewModel.getInstancesByGroup(1, 100, null, false);
    }
}
