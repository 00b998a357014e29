package com.beltetec.cloud.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.DeviceManagerViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.ui.setting.TransferDeviceActivity;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Chooses cloud phones for the operation named by the "type" extra, then runs it: reboot and
 * restore after a confirmation, replace in RenewActivity, transfer in TransferDeviceActivity,
 * authorize to the phone number asked for, move into a group in ChooseGroupActivity. The phones
 * of "selectedInstants" start chosen.
 */
public class ChooseInstanceActivity extends BaseActivity {

    private String type;
    private List<Instants.Instant> selectedInstants;
    private DeviceManagerViewAdapter adapter;
    private InstanceViewModel instanceViewModel;
    private Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_instance);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        type = getIntent().getStringExtra("type");
        // May be null, and then no phone starts chosen.
        selectedInstants = (List<Instants.Instant>) getIntent().getSerializableExtra("selectedInstants");
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleResId(type));

        RecyclerView recyclerView = findViewById(R.id.rv_device_manager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceManagerViewAdapter(this, new ArrayList<>());
        // btNext is only read on a click, which comes after it is assigned below.
        adapter.setOnItemClickListener(instant -> btNext.setEnabled(!getChosen().isEmpty()));
        recyclerView.setAdapter(adapter);

        btNext = findViewById(R.id.bt_next);
        btNext.setOnClickListener(v -> operate(getChosen()));

        instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);
        instanceViewModel.getInstanceResult().observe(this, result -> {
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                List<Instants.Instant> list = result.getSuccess().getInstances().getList();
                for (Instants.Instant instant : list) {
                    // Matched by instance code because the loaded list holds new objects. Codes in
                    // selectedInstants that aren't in the list are ignored.
                    instant.setSelect(selectedInstants != null && selectedInstants.stream()
                            .anyMatch(s -> s.getInstanceCode().equals(instant.getInstanceCode())));
                }
                adapter.setItems(list);
                // Next is enabled only while at least one phone is chosen; this is recomputed on
                // every item click too.
                btNext.setEnabled(!getChosen().isEmpty());
            }
        });
        instanceViewModel.getComOperationResult().observe(this, result -> {
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            // Reached by reboot, restore and authorize. An error leaves the screen open so the
            // choice can be tried again.
            if (result.getSuccess() != null) {
                XToastUtils.toast(result.getSuccess().getObject().toString());
                finish();
            }
        });

        loading.show();
        instanceViewModel.getInstancesByGroup(1, 100, null, false);
    }

    private int getTitleResId(String type) {
        switch (type) {
            case "reboot":
                return R.string.common_select_restart_device;
            case "restore":
                return R.string.common_select_factory_restoration_device;
            case "replace":
                return R.string.common_select_replacement_device;
            case "authorize":
                return R.string.common_select_authorized_device;
            case "group":
                return R.string.common_select_device;
            default:
                // Covers "transfer" and any other type.
                return R.string.common_select_transfer_device;
        }
    }

    private List<Instants.Instant> getChosen() {
        return adapter.getInstants().stream().filter(Instants.Instant::isSelect).collect(Collectors.toList());
    }

    private void operate(List<Instants.Instant> chosen) {
        List<String> codes = chosen.stream().map(Instants.Instant::getInstanceCode).collect(Collectors.toList());
        // A type not listed here makes Next do nothing.
        switch (type) {
            case "reboot":
                confirm(getString(R.string.home_reboot_cloud_phone_tips), () -> instanceViewModel.rebootInstance(codes));
                break;
            case "restore":
                confirm(getString(R.string.home_factory_restoration_tips), () -> instanceViewModel.resetInstance(codes));
                break;
            case "replace":
                Intent renewIntent = new Intent(this, RenewActivity.class);
                renewIntent.putStringArrayListExtra("chooseIds", new ArrayList<>(codes));
                // A phone without its own name shows the part of its code after the last "-", e.g.
                // "cp-0012" gives "0012". A code with no "-" is shown whole. Names are joined with
                // "、".
                renewIntent.putExtra("chooseNames", chosen.stream()
                        .map(i -> TextUtils.isEmpty(i.getUserInstanceName())
                                ? i.getInstanceCode().substring(i.getInstanceCode().lastIndexOf("-") + 1) : i.getUserInstanceName())
                        .collect(Collectors.joining("、")));
                startActivity(renewIntent);
                finish();
                break;
            case "transfer":
                // Back to the transfer screen that asked for the choice, or a new one.
                Intent transferIntent = new Intent(this, TransferDeviceActivity.class);
                transferIntent.putExtra("chooseInstants", new ArrayList<>(chosen));
                // With CLEAR_TOP and SINGLE_TOP, a TransferDeviceActivity already in the task is
                // kept, everything above it is closed, and it receives the choice as a new intent.
                transferIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(transferIntent);
                finish();
                break;
            case "group":
                Intent groupIntent = new Intent(this, ChooseGroupActivity.class);
                // Passes the phones' numeric ids, not their codes.
                groupIntent.putIntegerArrayListExtra("instanceIds",
                        chosen.stream().map(Instants.Instant::getId).collect(Collectors.toCollection(ArrayList::new)));
                startActivity(groupIntent);
                finish();
                break;
            case "authorize":
                EditText etMobile = new EditText(this);
                etMobile.setId(R.id.et_mobile);
                etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
                etMobile.setHint(R.string.authorized_phone);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.common_batch_authorize)
                        .setView(etMobile)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.authorized_immediately, (d, which) -> {
                            String mobile = etMobile.getText().toString().trim();
                            // Only emptiness is checked, with no format check. The dialog closes
                            // either way, so an empty entry means reopening it.
                            if (TextUtils.isEmpty(mobile)) {
                                XToastUtils.toast(getString(R.string.invalid_mobile));
                                return;
                            }
                            // The screen stays until getComOperationResult reports, and finishes
                            // there on success.
                            instanceViewModel.authorizeInstance(codes, mobile);
                        })
                        .show();
                break;
        }
    }

    private void confirm(String message, Runnable onConfirm) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(message).setTitle(getString(R.string.common_tips)).setNegtive(getString(R.string.common_cancel))
                .setPositive(getString(R.string.common_confirm)).setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Closed before the action runs; the action's outcome arrives through
                        // getComOperationResult.
                        dialog.dismiss();
                        onConfirm.run();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }
}
