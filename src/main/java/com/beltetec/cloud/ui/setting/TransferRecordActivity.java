package com.beltetec.cloud.ui.setting;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.TransferRecordViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;

/**
 * The cloud phones the user has transferred to others: which, to whom and when.
 */
public class TransferRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_record);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TransferRecordViewAdapter adapter = new TransferRecordViewAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        InstanceViewModel instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);
        // Records are requested once, on creation; the list is not refreshed while the screen
        // stays open.
        instanceViewModel.getTransferRecordResult().observe(this, result -> {
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // The success value is the record list itself, with no page around it as in the
                // instance screens.
                adapter.setItems(result.getSuccess());
                findViewById(R.id.ll_stateful).setVisibility(result.getSuccess().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        loading.show();
        instanceViewModel.getTransferRecords();
    }
}
