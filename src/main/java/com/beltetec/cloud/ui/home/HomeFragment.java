package com.beltetec.cloud.ui.home;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.InstanceGridViewAdapter;
import com.beltetec.cloud.base.BaseFragment;
import com.beltetec.cloud.component.LoadingDialog;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.ui.app.CloudDriveActivity;
import com.beltetec.cloud.ui.common.ChooseInstanceActivity;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;
import com.beltetec.cloud.ui.dialog.BatchOperationFragment;
import com.beltetec.cloud.ui.dialog.InstanceSettingDialogFragment;
import com.beltetec.cloud.ui.play.PlayActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * The home page: the grid of the user's cloud phones, ending in an "add" tile. A tile opens its
 * phone in PlayActivity, its setting bar opens the phone's settings sheet, and the batch icon opens
 * the batch sheet.
 */
public class HomeFragment extends BaseFragment {

    private InstanceViewModel instanceViewModel;
    private InstanceGridViewAdapter adapter;
    private BatchOperationFragment batchOperationFragment;
    /**
     * This fragment's own loading dialog, created in initViews before the observers that dismiss
     * it.
     */
    private LoadingDialog loading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        loading = new LoadingDialog.Builder(getContext()).create();
        RecyclerView recyclerView = getView().findViewById(R.id.list);
        // Two tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new InstanceGridViewAdapter(getContext(), new ArrayList<>());
        adapter.setmListener(new InstanceGridViewAdapter.AdapterItemClickListener() {
            @Override
            public void itemClick(Instants.Instant item) {
                Intent intent = new Intent(getContext(), PlayActivity.class);
                intent.putExtra("instant", item);
                startActivity(intent);
            }

            @Override
            public void settingOnClick(Instants.Instant item) {
                InstanceSettingDialogFragment dialog = InstanceSettingDialogFragment.newInstance();
                dialog.setInstanceInfo(item);
                dialog.setDialogButtonListener(HomeFragment.this::settingItemOnClick);
                dialog.show(getChildFragmentManager());
            }

            @Override
            public void renewOnClick(Instants.Instant item) {
                renew(item);
            }

            @Override
            public void refreshList() {
                // Reloads quietly, without the loading dialog.
                initData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        // A settings sheet the system recreated gets its listener back.
        InstanceSettingDialogFragment sheet = (InstanceSettingDialogFragment) getChildFragmentManager().findFragmentByTag("InstanceSettingDialogFragment");
        if (sheet != null) {
            sheet.setDialogButtonListener(this::settingItemOnClick);
        }

        getView().findViewById(R.id.iv_batch).setOnClickListener(v -> {
            // Created once and reused for every tap while this fragment instance lives.
            if (batchOperationFragment == null) {
                batchOperationFragment = BatchOperationFragment.newInstance(getContext());
            }
            batchOperationFragment.show(getChildFragmentManager());
        });

        instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(getContext());
        instanceViewModel.getInstanceResult().observe(getViewLifecycleOwner(), result -> {
            // Closed on every result, error or success.
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // The list is copied so that the add tile is not appended to the response's own
                // list.
                List<Instants.Instant> list = new ArrayList<>(result.getSuccess().getInstances().getList());
                // A last item without an id is the adapter's "add" tile.
                list.add(new Instants.Instant());
                adapter.setmValues(list);
            }
        });
        instanceViewModel.getComOperationResult().observe(getViewLifecycleOwner(), result -> {
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                XToastUtils.toast(result.getSuccess().getObject().toString());
                // Any successful operation reloads the grid.
                initData(false);
            }
        });
        instanceViewModel.getScreenShortResult().observe(getViewLifecycleOwner(), result -> {
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                // The returned URL is downloaded right away into Pictures.
                saveScreenshot(result.getSuccess().getUrl());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in PlayActivity or the choosers appear on
        // return.
        initData(false);
    }

    /**
     * Reloads the user's phones; showLoading keeps the loading dialog up until they arrive.
     */
    public void initData(boolean showLoading) {
        if (showLoading) {
            loading.show();
        }
        instanceViewModel.getInstancesByGroup(1, 100, null, false);
    }

    /**
     * What the settings sheet of one phone asks for. The operations that also work on several
     * phones open the phone chooser with this one already chosen.
     */
    private void settingItemOnClick(InstanceSettingDialogFragment dialog, Instants.Instant instant, String id) {
        // The sheet closes before any action runs.
        dialog.dismiss();
        // id must not be null, because a switch on a null String throws NullPointerException.
        switch (id) {
            case "upload":
                Intent uploadIntent = new Intent(getContext(), CloudDriveActivity.class);
                uploadIntent.putExtra("chooseInstants", (Serializable) Collections.singletonList(instant));
                startActivity(uploadIntent);
                break;
            case "edit":
                // When isBeAccreditStatus is true, renaming is refused with a toast.
                if (instant.isBeAccreditStatus()) {
                    XToastUtils.toast(getString(R.string.home_be_accredit_device_not_support_edit));
                } else {
                    showUpdateNameDialog(instant);
                }
                break;
            case "screenshot":
                instanceViewModel.getSignScreenshot(instant.getInstanceCode());
                break;
            case "renew":
                renew(instant);
                break;
            case "unauthorize":
                instanceViewModel.cancelAuthorize(instant.getInstanceCode());
                break;
            // Every other id, including unknown ones, opens the chooser with the id as its type.
            default:
                // reboot, replace, authorize, transfer, restore
                Intent chooseIntent = new Intent(getContext(), ChooseInstanceActivity.class);
                chooseIntent.putExtra("type", id);
                chooseIntent.putExtra("selectedInstants", (Serializable) Collections.singletonList(instant));
                startActivity(chooseIntent);
                break;
        }
    }

    private void renew(Instants.Instant instant) {
        Intent intent = new Intent(getContext(), ChooseRenewInstanceActivity.class);
        // Devices with a supported pay channel renew by purchase; others renew by redeem.
        intent.putExtra("type", CommonUtil.isSupportPayChannel(getContext()) ? "renew-buy" : "renew-redeem");
        intent.putExtra("selectedInstants", (Serializable) Collections.singletonList(instant));
        startActivity(intent);
    }

    private void showUpdateNameDialog(Instants.Instant instant) {
        EditText etSlName = new EditText(getContext());
        etSlName.setId(R.id.et_sl_name);
        etSlName.setHint(R.string.device_update_name_hint);
        // The field starts with the current name.
        etSlName.setText(instant.getUserInstanceName());
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.home_dialog_update_sl_name)
                .setView(etSlName)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, (d, which) -> {
                    String name = etSlName.getText().toString().trim();
                    // An empty or all-space name only shows a toast; the dialog still closes and
                    // nothing is sent.
                    if (TextUtils.isEmpty(name)) {
                        XToastUtils.toast(getString(R.string.home_dialog_hint_empty_text));
                        return;
                    }
                    // The rename call takes a list of ids; here it is the one phone.
                    instanceViewModel.changeInstanceName(name, Collections.singletonList(instant.getId()));
                })
                .show();
    }

    /**
     * Downloads the phone's screen picture into the public Pictures folder.
     */
    private void saveScreenshot(String url) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // Both texts are read now, while the fragment is attached. getString inside the callbacks
        // would throw IllegalStateException if it had been detached by then.
        String failed = getString(R.string.home_screenshot_and_save_failed);
        String saved = getString(R.string.home_screenshot_success);
        // The millisecond time in the file name stops successive screenshots from overwriting each
        // other.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, "screenshot_" + System.currentTimeMillis() + ".png") {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToastUtils.toast(failed);
            }

            @Override
            public void onResponse(File response, int id) {
                XToastUtils.toast(saved);
            }
        });
    }
}
