package com.beltetec.cloud.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.params.FaultReportReq;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Reports a fault: its type and a description, for the cloud phone of the "instant" extra when the
 * player opened this screen.
 */
public class FaultReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_report);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());
        // Null when the screen opens without a phone; the report then goes out with no instance
        // code.
        Instants.Instant instant = (Instants.Instant) getIntent().getSerializableExtra("instant");
        Spinner spinnerFaultType = findViewById(R.id.spinner_fault_type);
        EditText etFaultDescription = findViewById(R.id.et_fault_description);

        InstanceViewModel instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);
        instanceViewModel.getComOperationResult().observe(this, result -> {
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // The screen closes only on success; after an error the user can edit the
                // description and submit again.
                XToastUtils.toast(result.getSuccess().getObject().toString());
                finish();
            }
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            // Trimmed, so a description of only spaces counts as empty.
            String desc = etFaultDescription.getText().toString().trim();
            if (TextUtils.isEmpty(desc)) {
                XToastUtils.toast(getString(R.string.fault_please_enter_the_fault_description));
                return;
            }
            FaultReportReq req = new FaultReportReq();
            // The types are numbered from 1 in the order of spinner_fault_type_option.
            req.setFaultReportType(spinnerFaultType.getSelectedItemPosition() + 1);
            req.setTerminal("android");
            // The fault time is the moment of submitting, in epoch milliseconds.
            req.setFaultTime(System.currentTimeMillis());
            req.setInstanceCode(instant == null ? null : instant.getInstanceCode());
            req.setFaultDesc(desc);
            loading.show();
            instanceViewModel.faultReport(req);
        });
    }
}
