package com.beltetec.cloud.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.PlatformTest;
import com.beltetec.cloud.data.model.LoginUser;
import com.beltetec.cloud.data.result.ViewModelResult;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import org.junit.Before;
import org.junit.Test;

import standin.CloudPlatform;

/**
 * Each test runs against the platform from PlatformTest; later steps rely on what earlier steps in
 * the same test changed on the account.
 */
public class AccountViewModelTest extends PlatformTest {
    private LoginViewModel loginViewModel;

    @Before
    public void createViewModel() {
        // ViewModelProvider scopes the LoginViewModel to the activity, so every get returns the
        // same instance for the test.
        loginViewModel = new ViewModelProvider(activity, new LoginViewModelFactory()).get(LoginViewModel.class);
        loginViewModel.addContext(activity);
    }

    /**
     * Signs in with the fixed phone and the given password, and returns the next value posted to
     * the login result.
     */
    private ViewModelResult<LoginUser> login(String password) {
        return next(loginViewModel.getLoginResult(), () -> loginViewModel.login(CloudPlatform.PHONE, password));
    }

    @Test
    public void signInIssuesATokenThatRefreshReplaces() {
        // The wrong password goes first, so the correct sign-in after it shows the failed attempt
        // left the account usable.
        assertEquals("账号或密码错误", login("wrong").getError());
        LoginUser user = login(CloudPlatform.PASSWORD).getSuccess();
        assertEquals(CloudPlatform.TENANT_ID, user.getTenantId());
        assertEquals(CloudPlatform.PHONE, user.getMobile());

        // refreshToken reads the refresh token from SpUtils under "refreshToken", so both tokens
        // must be stored before it runs.
        TokenUtils.setToken(user.getAccessToken());
        SpUtils.putString(activity, "refreshToken", user.getRefreshToken());
        assertFalse(next(loginViewModel.getSecurityPwdResult(), loginViewModel::getSecurityPwd).getSuccess());

        // A refresh must replace both tokens; the checks read the stored values, not the response.
        assertNotNull(next(loginViewModel.getRefreshTokenResult(), loginViewModel::refreshToken).getSuccess());
        assertNotEquals(user.getAccessToken(), TokenUtils.getToken());
        assertNotEquals(user.getRefreshToken(), SpUtils.getString(activity, "refreshToken"));
        // the new token is the one the platform accepts now
        assertFalse(next(loginViewModel.getSecurityPwdResult(), loginViewModel::getSecurityPwd).getSuccess());
    }

    @Test
    public void passwordChangeChecksTheOldOneAndSignInUsesTheNewOne() {
        UpdatePwdViewModel viewModel = new UpdatePwdViewModel();
        viewModel.addContext(activity);
        // The wrong old password is refused first; the right one then makes "654321" the password
        // for the rest of this test.
        assertEquals("原密码错误", next(viewModel.getUpdatePwdResult(), () -> viewModel.updatePwd("nope", "654321")).getError());
        assertEquals("修改密码成功，请重新登录！", next(viewModel.getUpdatePwdResult(),
                () -> viewModel.updatePwd(CloudPlatform.PASSWORD, "654321")).getSuccess().getObject());
        assertEquals("账号或密码错误", login(CloudPlatform.PASSWORD).getError());
        assertNotNull(login("654321").getSuccess());
    }

    @Test
    public void unregisterRemovesTheAccount() {
        // An empty phone number is refused; the real one then unregisters, after which sign-in
        // fails.
        assertEquals("手机号不正确", next(loginViewModel.getComOperationResult(), () -> loginViewModel.unregisterUser("")).getError());
        assertEquals("注销账号成功！", next(loginViewModel.getComOperationResult(),
                () -> loginViewModel.unregisterUser(CloudPlatform.PHONE)).getSuccess().getObject());
        assertEquals("账号或密码错误", login(CloudPlatform.PASSWORD).getError());
    }
}
