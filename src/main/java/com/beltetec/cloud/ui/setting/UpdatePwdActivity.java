package com.beltetec.cloud.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.viewModel.UpdatePwdViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Changes the sign-in password with the old one; the new one is typed twice. After a change the
 * user signs in again.
 */
public class UpdatePwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());
        EditText oldPassword = findViewById(R.id.old_password);
        EditText password = findViewById(R.id.password);
        EditText confirmPassword = findViewById(R.id.confirm_password);

        UpdatePwdViewModel updatePwdViewModel = new ViewModelProvider(this).get(UpdatePwdViewModel.class);
        updatePwdViewModel.addContext(this);
        updatePwdViewModel.getUpdatePwdResult().observe(this, result -> {
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                XToastUtils.toast(result.getSuccess().getObject().toString());
                // On success the token is cleared and sign-in replaces the whole task, so the user
                // must sign in with the new password.
                CommonUtil.toLogin(this);
            }
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            // Passwords are not trimmed: leading and trailing spaces count as part of them.
            String oldPwd = oldPassword.getText().toString();
            String newPwd = password.getText().toString();
            if (TextUtils.isEmpty(oldPwd)) {
                XToastUtils.toast(getString(R.string.update_password_please_enter_old_pwd));
            } else if (TextUtils.isEmpty(newPwd)) {
                XToastUtils.toast(getString(R.string.update_password_please_enter_new_pwd));
            } else if (!newPwd.equals(confirmPassword.getText().toString())) {
                XToastUtils.toast(getString(R.string.update_password_invalid_confirm_password));
            } else {
                loading.show();
                updatePwdViewModel.updatePwd(oldPwd, newPwd);
            }
        });
    }
}
