package com.beltetec.cloud.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.DeviceManagerViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.ui.play.PlayActivity;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud phones with their codes and expiry; a tap opens the phone.
 */
public class DeviceManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DeviceManagerViewAdapter adapter = new DeviceManagerViewAdapter(this, new ArrayList<>());
        adapter.setSingle(true);
        adapter.setOnItemClickListener(instant -> {
            Intent intent = new Intent(this, PlayActivity.class);
            // Passed as a Serializable extra under "instant", the key FaultReportActivity also
            // reads.
            intent.putExtra("instant", instant);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);

        InstanceViewModel instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);
        // This activity owns the observation, so results stop arriving once it is destroyed.
        instanceViewModel.getInstanceResult().observe(this, result -> {
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // Unlike AuthorizedManagerActivity, every phone of the reply is listed,
                // unfiltered.
                List<Instants.Instant> list = result.getSuccess().getInstances().getList();
                adapter.setItems(list);
                findViewById(R.id.ll_stateful).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Shown before the request; every result, error or success, dismisses it.
        loading.show();
        instanceViewModel.getInstancesByGroup(1, 100, null, false);
    }
}
