/*
 * Looks up a redemption code the user types, shows its details in a bottom sheet, and redeems all
 * of its remaining uses. The redeem button calls getByCode on RedeemCodeViewModel. The redeem-code
 * observer builds the sheet from the result, and the sheet's authorize button calls redeemCreate.
 * That outcome arrives on the operation-result observer. The dialog field links the two observers,
 * so a successful redemption can close the sheet that the lookup opened.
 */
package com.beltetec.cloud.ui.setting;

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
import com.beltetec.cloud.data.model.RedeemCodeList;
import com.beltetec.cloud.databinding.ActivityRedemptionAddBinding;
import com.beltetec.cloud.viewModel.RedeemCodeViewModel;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;

public class RedemptionAddActivity extends BaseActivity {

    private ActivityRedemptionAddBinding binding;

    /**
     * Holds the most recently built detail sheet. It is null until the first successful lookup, so
     * the operation-result observer checks it before dismissing.
     */
    private BottomSheetDialog dialog = null;

    private RedeemCodeViewModel redeemCodeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true, getColor(R.color.bg_primary), 0);
        binding = ActivityRedemptionAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setLeftClickListener(v -> {
            finish();
        });

        // The view model is scoped to this activity and gets the activity as context before any
        // observer is attached or any request is sent.
        redeemCodeViewModel = new ViewModelProvider(this).get(RedeemCodeViewModel.class);
        redeemCodeViewModel.addContext(this);
        redeemCodeViewModel.getRedeemCodeResult().observe(this, redeemCodeResult -> {
            // loading is inherited from BaseActivity and may be null. It is dismissed on every
            // emission, including errors and null results, so the spinner shown for either request
            // is always hidden again.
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
                // A success whose code string is empty is treated the same as a missing code and
                // only produces the not-exist toast.
                if (redeemCode != null && !TextUtils.isEmpty(redeemCode.getRedeemCode())) {
                    dialog = new BottomSheetDialog(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_redemption_detail, null);
                    TextView tvRedemptionCode = view.findViewById(R.id.tv_redemption_code);
                    TextView tvSpecName = view.findViewById(R.id.tv_spec_name);
                    TextView tvNum = view.findViewById(R.id.tv_num);
                    Button btAuthorize = view.findViewById(R.id.bt_authorize);
                    ImageView ivClose = view.findViewById(R.id.iv_close);

                    tvSpecName.setText(redeemCode.getSpecName() + redeemCode.getCpuCore() + getString(R.string.redemption_nuclear) + "/"
                            + redeemCode.getMemory() + "G/" + redeemCode.getStorage() + "G/" + redeemCode.getSystemVersion());
                    // Remaining uses are the total minus those already redeemed. For example, num
                    // 5 and alreadyNum 2 give 3, which is both displayed and sent as the quantity.
                    int redeemCnt = redeemCode.getNum() - redeemCode.getAlreadyNum();
                    tvNum.setText(redeemCnt + "");
                    tvRedemptionCode.setText(redeemCode.getRedeemCode());

                    // This only ever enables the button. When no uses remain, the enabled state is
                    // left as the layout defines it, and the click check below still blocks the
                    // request.
                    if (redeemCnt > 0) {
                        btAuthorize.setEnabled(true);
                    }
                    btAuthorize.setOnClickListener(v -> {
                        if (redeemCnt <= 0) {
                            XToastUtils.toast(getString(R.string.redemption_already_redeemed), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (loading != null) {
                            loading.show();
                        }
                        // Uses type 1 with the full remaining count and no instance id; the
                        // response comes back through getComOperationResult.
                        redeemCodeViewModel.redeemCreate(redeemCode.getRedeemCode(), 1, redeemCnt, null);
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
                // Success closes the sheet; on an error it stays open so the user can try again.
                if (dialog != null) dialog.dismiss();
            }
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
                // Keeps the lookup button disabled while the field is empty, so this button cannot
                // send getByCode with an empty code.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.btRedeem.setEnabled(false);
                } else {
                    binding.btRedeem.setEnabled(true);
                }
            }
        });

        binding.btRedeem.setOnClickListener(v -> {
            if (loading != null) {
                loading.show();
            }
            //根据兑换码查询
            redeemCodeViewModel.getByCode(binding.etRedemptionCode.getText().toString(), true);
        });
    }

}
