/*
 * A settings screen that stores display toggles in preferences and offers cache clearing, app
 * restart, navigation to other pages, logout and account deletion. Each switch writes its own
 * SpUtils key when toggled, and initData reads them all back on create and on every resume,
 * keeping the virtual-key and levitated-sphere switches tied together. Logout posts to the
 * server's logout endpoint and goes to login whatever the outcome. Account deletion goes through
 * LoginViewModel.unregisterUser, whose result observer moves to login only on success.
 */
package com.beltetec.cloud.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.databinding.ActivitySettingBinding;
import com.beltetec.cloud.http.BaseCallBack;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.ui.dialog.UnRegisterDialogFragment;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.DataCleanManager;
import com.beltetec.cloud.util.RestartAPPTool;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;
import com.beltetec.cloud.viewModel.LoginViewModel;
import com.beltetec.cloud.viewModel.LoginViewModelFactory;
import com.xuexiang.xui.utils.XToastUtils;

import java.io.IOException;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {

    private ActivitySettingBinding binding;

    private LoginViewModel loginViewModel;

    private static final Gson GSON = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginViewModel = new ViewModelProvider(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);
        loginViewModel.addContext(this);
        // Only the unregister request goes through loginViewModel here, so this observer handles
        // that outcome. It hides the spinner, toasts the error or the server message, and on
        // success leaves for login.
        loginViewModel.getComOperationResult().observe(this, comOperationResult -> {
            if (loading != null) {
                loading.dismiss();
            }
            if (comOperationResult == null) {
                return;
            }
            if (comOperationResult.getError() != null) {
                XToastUtils.toast(comOperationResult.getError());
            }
            if (comOperationResult.getSuccess() != null) {
                XToastUtils.toast(comOperationResult.getSuccess().getObject().toString());
                CommonUtil.toLogin(this);
            }
        });

        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setLeftClickListener(v -> {
            finish();
        });

        binding.llAccountSecurity.setOnClickListener(v -> {
            startActivity(new Intent(this, AccountSecurityActivity.class));
        });

        // The setChecked calls in initData also fire these listeners whenever a switch's state
        // changes, which writes the same value back to its key.
        binding.scMute.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.putBoolean(this, "cloud_mute", isChecked);
        });

        binding.scFullScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.putBoolean(this, "cloud_full_screen", isChecked);
        });

        binding.scLevitatedSphere.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.putBoolean(this, "cloud_levitated_sphere", isChecked);
        });

        binding.scVirtualKey.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.putBoolean(this, "cloud_virtual_key", isChecked);
            // Turning virtual keys off forces the levitated sphere on and locks it. It also dims
            // the sphere's label to the same gray at about half opacity. When this changes the
            // sphere, the sphere's own listener stores true.
            if (!isChecked) {
                binding.scLevitatedSphere.setChecked(true);
                binding.scLevitatedSphere.setEnabled(false);
                binding.tvLevitatedSphere.setTextColor(Color.parseColor("#80333333"));
            } else {
                binding.scLevitatedSphere.setEnabled(true);
                binding.tvLevitatedSphere.setTextColor(Color.parseColor("#333333"));
            }
        });

        binding.scRealMonitor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.putBoolean(this, "cloud_real_monitor", isChecked);
        });

        binding.rlClearCache.setOnClickListener(v -> {
            DataCleanManager.clearIntExtCache(this);
            XToastUtils.toast(getString(R.string.setting_cleaning_completed));
        });
        binding.rlReboot.setOnClickListener(v -> {
            // Restarts the app through RestartAPPTool, using the application context rather than
            // this activity.
            RestartAPPTool.restartAPP(getApplicationContext(), 100);
        });

        binding.rlAbout.setOnClickListener(v -> {
            startActivity(new Intent(this, AboutActivity.class));
        });

        binding.rlFault.setOnClickListener(v -> {
            startActivity(new Intent(this, FaultReportActivity.class));
        });

        binding.logout.setOnClickListener(v -> {
            showLogoutDialog();
        });

        binding.logoff.setOnClickListener(v -> {
            UnRegisterDialogFragment unRegisterDialog = new UnRegisterDialogFragment();
            unRegisterDialog.setDialogButtonListener(new UnRegisterDialogFragment.DialogButtonClickListener() {
                @Override
                public void rightOnClick(UnRegisterDialogFragment dialog) {
                    // Runs the interface's default rightOnClick first, then closes the dialog
                    // before the request starts.
                    UnRegisterDialogFragment.DialogButtonClickListener.super.rightOnClick(dialog);
                    unRegisterDialog.dismiss();
                    if (loading != null) {
                        loading.show();
                    }
                    // The phone number is read from preferences with an empty default, so an empty
                    // string is sent if none was stored.
                    String phone = SpUtils.getString(SettingActivity.this, "phone", "");
                    loginViewModel.unregisterUser(phone);
                }
            });
            unRegisterDialog.show(getSupportFragmentManager());
        });

        initData();
    }

    @Override
    protected void onResume() {
        XLog.i("onResume...");
        super.onResume();
        // Re-syncs the switches from preferences each time the screen returns to the front.
        initData();
    }

    /**
     * Sets the sphere before the virtual key. If the virtual key turns off here, its listener can
     * then still force the sphere on. Defaults are off for mute and full screen, and on for the
     * other three.
     */
    private void initData() {
        binding.scMute.setChecked(SpUtils.getBoolean(this, "cloud_mute", false));
        binding.scFullScreen.setChecked(SpUtils.getBoolean(this, "cloud_full_screen", false));
        binding.scLevitatedSphere.setChecked(SpUtils.getBoolean(this, "cloud_levitated_sphere", true));
        binding.scVirtualKey.setChecked(SpUtils.getBoolean(this, "cloud_virtual_key", true));
        binding.scRealMonitor.setChecked(SpUtils.getBoolean(this, "cloud_real_monitor", true));
        // Repeats the enable and color rule because setChecked fires no listener when the
        // virtual-key state has not changed.
        if (!binding.scVirtualKey.isChecked()) {
            binding.scLevitatedSphere.setEnabled(false);
            binding.tvLevitatedSphere.setTextColor(Color.parseColor("#80333333"));
        } else {
            binding.scLevitatedSphere.setEnabled(true);
            binding.tvLevitatedSphere.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.common_logout_tip))
                .setTitle(getString(R.string.common_tips))
                .setNegtive(getString(R.string.common_cancel))
                .setPositive(getString(R.string.common_confirm))
                .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        logout();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void logout() {
        // The stored token is attached to the logout post; the server's reply does not change what
        // happens next.
        String token = TokenUtils.getToken();
        BaseOkHttpClient.newBuilder().token(token).post().url("/system/auth/logout")
                .build().enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.i("checkToken请求", "postSync:" + result);
                        // Success, HTTP error and network failure all end in CommonUtil.toLogin,
                        // so the screen moves to login even when the server call fails.
                        CommonUtil.toLogin(SettingActivity.this);
                    }

                    @Override
                    public void onError(int code) {
                        Log.e("checkToken请求", "code:" + code);
                        CommonUtil.toLogin(SettingActivity.this);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("checkToken请求", "postSync:" + e);
                        CommonUtil.toLogin(SettingActivity.this);
                    }
                });
    }


}
