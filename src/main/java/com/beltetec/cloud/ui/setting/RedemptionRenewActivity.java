/*
 * Redeems a renewal code against a cloud instance chosen in ChooseRenewInstanceActivity, and lets
 * the user pick how many uses to apply. The selected instances arrive as the "chooseInstants"
 * intent extra. initExtra reads them in onCreate and again in onNewIntent, and keeps them in
 * chooseInstants for both the lookup button and the sheet's authorize button. A lookup through
 * getByCode opens a bottom sheet with a counter running from 1 to the remaining uses. Authorizing
 * calls redeemCreate with type 2 and the first selected instance id, and the operation-result
 * observer closes the sheet on success.
 */
package com.beltetec.cloud.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.internal.EdgeToEdgeUtils;
import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.RedeemCodeList;
import com.beltetec.cloud.databinding.ActivityRedemptionRenewBinding;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;
import com.beltetec.cloud.viewModel.RedeemCodeViewModel;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.io.Serializable;
import java.util.List;

public class RedemptionRenewActivity extends BaseActivity {

    private ActivityRedemptionRenewBinding binding;

    /**
     * The sheet from the latest successful lookup; the operation-result observer dismisses it
     * after a successful redemption.
     */
    private BottomSheetDialog dialog = null;

    private RedeemCodeViewModel redeemCodeViewModel;

    /**
     * The selected instances from the current intent. When this is null or empty, both the lookup
     * click and the authorize click stop with a toast.
     */
    private List<Instants.Instant> chooseInstants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true, getColor(R.color.bg_primary), 0);
        binding = ActivityRedemptionRenewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setLeftClickListener(v -> {
            finish();
        });

        initViewModel();
        initViews();
        initExtra();
    }

    private void initViews() {
        binding.tvChange.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChooseRenewInstanceActivity.class);
            intent.putExtra("type", "renew-redeem");
            // The list is cast to Serializable to fit putExtra, so the chooser receives the
            // current selection under "selectedInstants".
            intent.putExtra("selectedInstants", (Serializable) chooseInstants);
            startActivity(intent);
        });

        binding.etRedemptionCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.btRedeem.setEnabled(false);
                } else {
                    binding.btRedeem.setEnabled(true);
                }
            }
        });


        binding.btRedeem.setOnClickListener(v -> {
            // Checks the selection before the lookup, so the sheet only opens once an instance is
            // chosen; the sheet's authorize button checks again.
            if (chooseInstants == null || chooseInstants.isEmpty()) {
                XToastUtils.toast(getString(R.string.redemption_choose_instance_tip), Toast.LENGTH_SHORT);
                return;
            }
            if (loading != null) {
                loading.show();
            }
            //根据兑换码查询
            redeemCodeViewModel.getByCode(binding.etRedemptionCode.getText().toString(), true);
        });
    }

    private void initViewModel() {
        redeemCodeViewModel = new ViewModelProvider(this).get(RedeemCodeViewModel.class);
        redeemCodeViewModel.addContext(this);
        redeemCodeViewModel.getRedeemCodeResult().observe(this, redeemCodeResult -> {
            if (loading != null) {
                loading.dismiss();
            }
            if (redeemCodeResult == null) {
                return;
            }
            if (redeemCodeResult.getError() != null) {
                XToastUtils.toast(redeemCodeResult.getError(), Toast.LENGTH_SHORT);
            }
            if (redeemCodeResult.getSuccess() != null) {//渲染数据
                RedeemCodeList.RedeemCode redeemCode = redeemCodeResult.getSuccess();
                if (redeemCode != null && !TextUtils.isEmpty(redeemCode.getRedeemCode())) {
                    dialog = new BottomSheetDialog(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_redemption_renew, null);
                    TextView tvRedemptionCode = view.findViewById(R.id.tv_redemption_code);
                    TextView tvSpecName = view.findViewById(R.id.tv_spec_name);
                    TextView tvRenewCnt = view.findViewById(R.id.tv_renew_cnt);
                    Button btAuthorize = view.findViewById(R.id.bt_authorize);

                    ImageView ivLeft = view.findViewById(R.id.iv_left);
                    ImageView ivRight = view.findViewById(R.id.iv_right);
                    ImageView ivClose = view.findViewById(R.id.iv_close);

                    tvSpecName.setText(redeemCode.getSpecName() + redeemCode.getCpuCore() + getString(R.string.redemption_nuclear) + "/"
                            + redeemCode.getMemory() + "G/" + redeemCode.getStorage() + "G/" + redeemCode.getSystemVersion());
                    // Remaining uses: for example, num 4 and alreadyNum 1 give 3. This is the
                    // counter's starting value and its upper bound.
                    int redeemCnt = redeemCode.getNum() - redeemCode.getAlreadyNum();
                    tvRenewCnt.setText(redeemCnt + "");
                    tvRedemptionCode.setText(redeemCode.getRedeemCode());

                    if (redeemCnt > 0) {
                        btAuthorize.setEnabled(true);
                    }

                    btAuthorize.setOnClickListener(v -> {
                        if (chooseInstants == null || chooseInstants.isEmpty()) {
                            XToastUtils.toast("请选择要兑换的云机！", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (loading != null) {
                            loading.show();
                        }
                        // Sends the counter's current value rather than redeemCnt, with type 2 and
                        // only the id of the first selected instance.
                        redeemCodeViewModel.redeemCreate(redeemCode.getRedeemCode(), 2, Integer.parseInt(tvRenewCnt.getText().toString()), chooseInstants.get(0).getId()); //续费码
                    });

                    // Added after the initial text is set, so it reacts only to later counter
                    // changes. It disables the minus button whenever the count is empty, "0" or 1
                    // or less.
                    tvRenewCnt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Empty text and "0" are handled before parseInt, so those cases never
                            // reach the parse.
                            if (TextUtils.isEmpty(s) || "0".equals(s.toString())) {
                                ivLeft.setEnabled(false);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_disable));
                            } else if (Integer.parseInt(s.toString()) <= 1) {
                                ivLeft.setEnabled(false);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_disable));
                            } else {
                                ivLeft.setEnabled(true);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_enable));
                            }
                        }
                    });

                    // Decrements only while above 1, treating an empty counter as 1. For example,
                    // 3 goes to 2 and then 1, after which presses do nothing.
                    ivLeft.setOnClickListener(v -> {
                        String curCnt = tvRenewCnt.getText().toString();
                        if (TextUtils.isEmpty(curCnt)) {
                            curCnt = "1";
                        }
                        if (Integer.parseInt(curCnt) > 1) {
                            tvRenewCnt.setText((Integer.parseInt(curCnt) - 1) + "");
                        }
                    });

                    // Increments up to redeemCnt and otherwise snaps to it. With redeemCnt 3, the
                    // counter goes 1, 2, 3 and then stays at 3. If redeemCnt is 0 or less, any
                    // press sets the counter to that value.
                    ivRight.setOnClickListener(v -> {
                        String curCnt = tvRenewCnt.getText().toString();
                        if (TextUtils.isEmpty(curCnt)) {
                            curCnt = "1";
                        }
                        if (Integer.parseInt(curCnt) < redeemCnt) {
                            tvRenewCnt.setText((Integer.parseInt(curCnt) + 1) + "");
                        } else {
                            tvRenewCnt.setText(redeemCnt + "");
                        }
                    });

                    ivClose.setOnClickListener(v -> {
                        dialog.dismiss();
                    });

                    dialog.setContentView(view);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // 弹窗背景透明
                    WidgetUtils.transparentBottomSheetDialogBackground(dialog);
                } else {
                    XToastUtils.toast(getString(R.string.redemption_code_info_not_exist), Toast.LENGTH_SHORT);
                }
            }
        });

        // Handles the outcome the same way as the lookup: it hides the spinner, toasts the error,
        // or toasts the server message and closes the sheet.
        redeemCodeViewModel.getComOperationResult().observe(this, comOperationResult -> {
            if (loading != null) {
                loading.dismiss();
            }
            if (comOperationResult == null) {
                return;
            }
            if (comOperationResult.getError() != null) {
                XToastUtils.toast(comOperationResult.getError(), Toast.LENGTH_SHORT);
            }
            if (comOperationResult.getSuccess() != null) {
                XToastUtils.toast(comOperationResult.getSuccess().getObject().toString(), Toast.LENGTH_SHORT);
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initExtra reads getIntent(); without it the extras from the
        // first launch would be read again.
        setIntent(intent);
        initExtra();
    }

    /**
     * Can be re-run: each call rebuilds the selection row from scratch, so after onNewIntent it
     * shows the latest selection.
     */
    private void initExtra() {
        chooseInstants = (List<Instants.Instant>) getIntent().getSerializableExtra("chooseInstants");

        // The arrow is hidden first and shown again only in the empty branch, so it appears only
        // while no device is selected.
        binding.ivRenewRight.setVisibility(View.GONE);
        if (chooseInstants == null || chooseInstants.isEmpty()) {
            //未选择设备
            binding.ivRenewRight.setVisibility(View.VISIBLE);
            binding.ivSelectDevice.setImageResource(R.mipmap.ic_authorized_device_gray);
            binding.tvChange.setVisibility(View.GONE);
            binding.tvAuthSelect.setText("请选择设备");
            // With nothing selected, the whole row opens the chooser, without passing any
            // selection.
            binding.rlSelectDevice.setOnClickListener(v -> {
                Intent intent = new Intent(this, ChooseRenewInstanceActivity.class);
                intent.putExtra("type", "renew-redeem");
                startActivity(intent);
            });
        } else {
            //渲染已选云机
            binding.ivSelectDevice.setImageResource(R.mipmap.ic_authorized_device);
            binding.tvChange.setVisibility(View.VISIBLE);
            if (chooseInstants.size() == 1) {
                Instants.Instant instant = chooseInstants.get(0);
                if (!TextUtils.isEmpty(instant.getUserInstanceName())) {
                    binding.tvAuthSelect.setText(instant.getUserInstanceName());
                } else {
                    // Falls back to the part of the instance code after the last '-'. For example,
                    // "ab-cd-123" gives "123"; a code with no '-' is shown whole, because
                    // lastIndexOf returns -1 and the substring starts at 0.
                    binding.tvAuthSelect.setText(instant.getInstanceCode().substring(instant.getInstanceCode().lastIndexOf("-") + 1));
                }
            } else if (chooseInstants.size() > 1) {
                // Several devices show a count, but redemption still uses only the first one.
                binding.tvAuthSelect.setText("已选" + chooseInstants.size() + "台设备");
            }
            // Removes the click set in the empty state, so once something is selected only
            // tvChange reopens the chooser.
            binding.rlSelectDevice.setOnClickListener(null);
        }
    }
}
