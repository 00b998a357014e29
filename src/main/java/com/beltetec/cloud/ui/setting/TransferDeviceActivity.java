package com.beltetec.cloud.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.databinding.ActivityTransferDeviceBinding;
import com.beltetec.cloud.ui.common.ChooseInstanceActivity;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Transfers cloud phones to another account, named by its mobile number. The phones come in the
 * "chooseInstants" extra, or are chosen in ChooseInstanceActivity, which comes back through
 * onNewIntent. The title bar's right side opens the transfer records.
 */
public class TransferDeviceActivity extends BaseActivity {

    private ActivityTransferDeviceBinding binding;
    private InstanceViewModel instanceViewModel;
    /**
     * Null or empty until phones are chosen; replaced whole each time the intent changes.
     */
    private List<Instants.Instant> chooseInstants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTransferDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setLeftClickListener(v -> finish());
        binding.etMobile.setHint(R.string.transfer_please_enter_mobile_recipient);
        binding.tvAuthorizeMsg.setText(R.string.transfer_instructions);
        binding.tvAuthorizeMsgDetail.setText(R.string.transfer_instructions_1);
        // The security password has no screen to set it yet, so the transfer goes without it.
        binding.etSecurityPassword.setVisibility(View.GONE);
        binding.btSetSecurityPassword.setVisibility(View.GONE);

        binding.rlSelectDevice.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChooseInstanceActivity.class);
            intent.putExtra("type", "transfer");
            // The current choice goes along so the chooser can show it as selected; null when
            // nothing is chosen yet.
            intent.putExtra("selectedInstants", (Serializable) chooseInstants);
            startActivity(intent);
        });
        binding.btAuthorize.setOnClickListener(v -> transfer());
        findViewById(R.id.tv_transfer).setOnClickListener(v -> startActivity(new Intent(this, TransferRecordActivity.class)));

        instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);
        instanceViewModel.getComOperationResult().observe(this, result -> {
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                XToastUtils.toast(result.getSuccess().getObject().toString());
                finish();
            }
        });
        // Runs last, after the binding exists, because it writes to the views.
        initExtra();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initExtra reads getIntent(), so without setIntent the old extras would be read again.
        setIntent(intent);
        initExtra();
    }

    private void initExtra() {
        // Unchecked cast: the extra must hold a List of Instants.Instant. A new intent without the
        // extra clears the earlier choice to null.
        chooseInstants = (List<Instants.Instant>) getIntent().getSerializableExtra("chooseInstants");
        if (chooseInstants == null || chooseInstants.isEmpty()) {
            binding.ivSelectDevice.setImageResource(R.mipmap.ic_authorized_device_gray);
            binding.tvAuthSelect.setText(getString(R.string.common_select_device_tip));
        } else {
            binding.ivSelectDevice.setImageResource(R.mipmap.ic_authorized_device);
            // The number of chosen phones fills the format's placeholder, e.g. 3 for three phones.
            binding.tvAuthSelect.setText(String.format(getString(R.string.common_selected_device), chooseInstants.size()));
        }
    }

    private void transfer() {
        String mobile = binding.etMobile.getText().toString().trim();
        // Checked in this order, so only the first missing input is reported.
        if (chooseInstants == null || chooseInstants.isEmpty()) {
            XToastUtils.toast(getString(R.string.empty_choose_device));
        } else if (TextUtils.isEmpty(mobile)) {
            XToastUtils.toast(getString(R.string.transfer_please_enter_mobile_recipient));
        } else if (!binding.cbAgree.isChecked()) {
            XToastUtils.toast(getString(R.string.renew_buy_please_agree_protocol));
        } else {
            loading.show();
            // Only the instance codes are sent, together with the trimmed mobile number.
            instanceViewModel.transferInstance(chooseInstants.stream().map(Instants.Instant::getInstanceCode)
                    .collect(Collectors.toList()), mobile);
        }
    }
}
