package com.beltetec.cloud.ui.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.LoginUser;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;
import com.beltetec.cloud.viewModel.LoginViewModel;
import com.beltetec.cloud.viewModel.LoginViewModelFactory;
import com.xuexiang.xui.utils.XToastUtils;

/**
 * Sign-in with phone number and password. On success the token and the account's profile are
 * stored and the main screen (the launcher) opens.
 */
public class LoginActivity extends BaseActivity {

    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText etMobile = findViewById(R.id.et_mobile);
        EditText etPassword = findViewById(R.id.password);
        Button btLogin = findViewById(R.id.login);

        loginViewModel = new ViewModelProvider(this, new LoginViewModelFactory()).get(LoginViewModel.class);
        loginViewModel.addContext(this);
        loginViewModel.getLoginResult().observe(this, result -> {
            // The inherited loading dialog may be null, so it is checked before every use.
            if (loading != null) {
                loading.dismiss();
            }
            // A null result is ignored, beyond closing the loading dialog.
            if (result == null) {
                return;
            }
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                LoginUser user = result.getSuccess();
                // The token and profile are stored before the main screen starts, so that screen
                // can read them.
                TokenUtils.setToken(user.getAccessToken());
                SpUtils.putString(this, "refreshToken", user.getRefreshToken());
                SpUtils.putString(this, "tenantId", user.getTenantId());
                SpUtils.putString(this, "phone", user.getMobile());
                SpUtils.putString(this, "nickName", user.getNickName());
                SpUtils.putString(this, "avatar", user.getAvatar());
                // The launcher is the main screen.
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                // Login is closed so Back does not return to it.
                finish();
            }
        });

        btLogin.setOnClickListener(v -> {
            if (loading != null) {
                loading.show();
            }
            // Only the phone number is trimmed; the password is sent exactly as typed, spaces
            // included.
            loginViewModel.login(etMobile.getText().toString().trim(), etPassword.getText().toString());
        });
    }
}
