package com.beltetec.cloud.ui.setting;

import android.content.Intent;
import android.os.Bundle;

import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Account and security: the way to change the sign-in password.
 */
public class AccountSecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());
        // The password screen opens on top of this one, so going back from it returns here.
        findViewById(R.id.rl_update_password).setOnClickListener(v -> startActivity(new Intent(this, UpdatePwdActivity.class)));
    }
}
