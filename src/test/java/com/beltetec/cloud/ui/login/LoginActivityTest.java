package com.beltetec.cloud.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.beltetec.cloud.PlatformTest;
import com.beltetec.cloud.R;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.CloudPlatform;

public class LoginActivityTest extends PlatformTest {

    @Test
    public void signingInStoresTheAccountAndOpensTheMainScreen() {
        // Cleared first, so the empty token after the wrong password shows that a failed sign-in
        // stores nothing.
        TokenUtils.clearToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(CloudPlatform.PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // The error comes back asynchronously, so wait for the toast rather than checking right
        // after the click.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", TokenUtils.getToken());

        ((EditText) login.findViewById(R.id.password)).setText(CloudPlatform.PASSWORD);
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertTrue(TokenUtils.getToken().startsWith("tk-"));
        assertEquals(CloudPlatform.PHONE, SpUtils.getString(login, "phone"));
        assertEquals(CloudPlatform.TENANT_ID, SpUtils.getString(login, "tenantId"));
        assertEquals("云手机用户", SpUtils.getString(login, "nickName"));
        // MainActivity is compared by name only, as a string.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals("com.beltetec.cloud.MainActivity", main.getComponent().getClassName());
    }
}
