/*
 * Confirms the renewal of a set of instances, given by id and name in the launching intent, and
 * lets the user choose the model to renew them with. onCreate shows the names and counts, wires
 * the buttons and registers the observers, then requests the models for those ids. The category
 * result picks a random model and seeds the pool that the random button draws from, and the
 * category dialog replaces that pool with the user's picks. The renew button asks for confirmation
 * and sends the ids with the chosen model's id; on success it restarts the main screen in a fresh
 * task.
 */
package com.beltetec.cloud.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.MainActivity;
import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.data.model.MobileCategory;
import com.beltetec.cloud.databinding.ActivityRenewBinding;
import com.beltetec.cloud.ui.dialog.MobileCategoryDialogFragment;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RenewActivity extends BaseActivity {

    private InstanceViewModel instanceViewModel;

    /**
     * Every model returned for the ids; offered in the selection dialog.
     */
    private List<MobileCategory> mobileCategories;
    /**
     * Model whose id is sent on renewal; null until a category result or a pick sets it.
     */
    private MobileCategory chooseCategory;
    /**
     * Pool the random button draws from: seeded with the first random pick, then replaced by the
     * dialog selection.
     */
    private List<MobileCategory> mSelectList = new ArrayList<>();
    /**
     * Instance ids from the "chooseIds" extra; their count fills both labels, and they are sent
     * with the category and renew requests.
     */
    private ArrayList<String> chooseIds;
    private ActivityRenewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRenewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setLeftClickListener(v -> {
            finish();
        });

        instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(this);

        Intent intent = getIntent();
        chooseIds = intent.getStringArrayListExtra("chooseIds");
        String chooseNames = intent.getStringExtra("chooseNames");

        binding.tvRenewSelectDetail.setText(chooseNames);
        // Both texts are format strings filled with the number of ids, e.g. 3 selected.
        binding.tvRenewSelect.setText(String.format(getString(R.string.renew_selected_cloud_phone), chooseIds.size()));
        binding.renew.setText(String.format(getString(R.string.renew_confirm), chooseIds.size()));

        binding.renew.setOnClickListener(v -> {
            showRebootDialog();
        });

        // Picks a new model from the current pool; an empty or null pool leaves the choice
        // unchanged.
        binding.ivRandom.setOnClickListener(v -> {
            if (mSelectList == null || mSelectList.isEmpty()) {
                return;
            }

            // Math.random() lies in [0, 1), so the index stays below the size: 0.72 with a pool of
            // 3 gives 2.16, cast to 2.
            int index = (int) (Math.random() * mSelectList.size());
            chooseCategory = mSelectList.get(index);

            binding.tvMobileCategory.setText(chooseCategory.getModelName());
        });


        binding.rlMobileCategory.setOnClickListener(v -> {
            MobileCategoryDialogFragment categoryDialogFragment = new MobileCategoryDialogFragment();
            categoryDialogFragment.setMobileCategories(mobileCategories);
            // The picked items become the new pool, and one of them is chosen at random at once
            // and shown in the label.
            categoryDialogFragment.setDialogButtonListener(new MobileCategoryDialogFragment.DialogButtonClickListener() {
                @Override
                public void itemOnClick(MobileCategoryDialogFragment dialog, List<MobileCategory> items) {
                    dialog.dismiss();
                    mSelectList = items;
                    int index = (int) (Math.random() * mSelectList.size());
                    chooseCategory = mSelectList.get(index);
                    binding.tvMobileCategory.setText(chooseCategory.getModelName());
                }
            });

            categoryDialogFragment.show(getSupportFragmentManager(), "MobileCategoryDialogFragment");
        });

        initViewModel();

        instanceViewModel.getMobileCategory(chooseIds);
    }

    private void initViewModel() {


        instanceViewModel.getMobileCategoryResult().observe(this, categoryResult -> {
            if (categoryResult == null) {
                return;
            }
            if (categoryResult.getError() != null) {
                XToastUtils.toast(categoryResult.getError(), Toast.LENGTH_SHORT);
            }
            if (categoryResult.getSuccess() != null) {
                mobileCategories = categoryResult.getSuccess().getMobileCategories();


                // A non-empty list sets the first model at random and adds it to the pool used by
                // the random button.
                if (mobileCategories != null && !mobileCategories.isEmpty()) {
                    int index = (int) (Math.random() * mobileCategories.size());
                    chooseCategory = mobileCategories.get(index);
                    mSelectList.add(chooseCategory);
                    binding.tvMobileCategory.setText(chooseCategory.getModelName());
                }
            }
        });


        instanceViewModel.getComOperationResult().observe(this, comOperationResult -> {
            if (comOperationResult == null) {
                return;
            }
            if (comOperationResult.getError() != null) {
                XToastUtils.toast(comOperationResult.getError(), Toast.LENGTH_SHORT);
            }
            // The returned object's text is toasted, then the main screen starts in a new task
            // with the old task cleared, so back does not return here.
            if (comOperationResult.getSuccess() != null) {
                XToastUtils.toast(comOperationResult.getSuccess().getObject().toString(), Toast.LENGTH_SHORT);

                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }
        });
    }

    /**
     * Confirmation shown before renewal; only the positive button sends the request, and cancel
     * just closes the dialog.
     */
    private void showRebootDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.renew_tip_reboot))
                .setTitle(getString(R.string.play_reboot_cloud_phone))
                .setNegtive(getString(R.string.common_cancel))
                .setPositive(getString(R.string.common_confirm))
                .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // chooseCategory is still null if no categories came back: the user is
                        // asked to choose a model instead. The id is sent as a string.
                        if (chooseCategory == null) {
                            XToastUtils.toast(getString(R.string.home_mobile_category_title));
                            return;
                        }
                        instanceViewModel.renewInstance(chooseIds, chooseCategory.getId() + "");
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }
}
