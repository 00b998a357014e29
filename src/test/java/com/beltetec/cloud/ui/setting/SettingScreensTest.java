package com.beltetec.cloud.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.ui.login.LoginActivity;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudPlatform;

public class SettingScreensTest extends ScreenTest {

    /**
     * An absent key also reads as false, so assertFalse alone cannot tell "stored off" from "never
     * stored".
     */
    private static boolean stored(String key) {
        return SpUtils.getBoolean(RuntimeEnvironment.getApplication(), key, false);
    }

    /** Waits for sign-in to open: the token is gone and the user starts over. */
    private void awaitSignIn() {
        // The token is cleared first; only then is sign-in expected to have been started.
        await(() -> "".equals(TokenUtils.getToken()));
        openStarted(LoginActivity.class);
    }

    @Test
    public void switchesAreStoredAndReadBack() {
        SettingActivity settings = open(SettingActivity.class);
        CompoundButton mute = settings.findViewById(R.id.sc_mute);
        CompoundButton sphere = settings.findViewById(R.id.sc_levitated_sphere);
        CompoundButton virtualKey = settings.findViewById(R.id.sc_virtual_key);
        // These are the defaults before anything is stored: mute off, floating ball and virtual
        // keys on.
        assertFalse(mute.isChecked());
        assertTrue(sphere.isChecked() && virtualKey.isChecked());

        mute.performClick();
        // Each click is written to storage at once, with no save step.
        sphere.performClick();
        assertTrue(stored("cloud_mute"));
        assertFalse(stored("cloud_levitated_sphere"));
        // without virtual keys the floating ball is the way back, so it is forced on and locked
        virtualKey.performClick();
        assertFalse(stored("cloud_virtual_key"));
        // This overrides the earlier click that turned the ball off.
        assertTrue(stored("cloud_levitated_sphere"));
        assertTrue(sphere.isChecked() && !sphere.isEnabled());

        // A fresh screen reads the stored values back and restores the lock as well.
        SettingActivity again = open(SettingActivity.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.sc_mute)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.sc_virtual_key)).isChecked());
        CompoundButton sphereAgain = again.findViewById(R.id.sc_levitated_sphere);
        assertTrue(sphereAgain.isChecked() && !sphereAgain.isEnabled());
        again.findViewById(R.id.sc_virtual_key).performClick();
        // Turning virtual keys on again unlocks the ball.
        assertTrue(sphereAgain.isEnabled());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws IOException {
        SettingActivity settings = open(SettingActivity.class);
        // The file sits in a subdirectory, so an empty cache dir means the directory went too.
        File cached = new File(settings.getCacheDir(), "thumb/1.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals(0, settings.getCacheDir().list().length);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutAfterConfirmingGoesToSignIn() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and starts nothing.
        confirm.findViewById(R.id.negtive).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Logging out sends exactly one request.
        int requests = platform.requestCount();
        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        awaitSignIn();
        assertEquals(requests + 1, platform.requestCount());
    }

    @Test
    public void deleteAccountNeedsTheAgreementAndGoesToSignIn() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.logoff).performClick();
        // The dialog is shown through the main looper, so run it before reading the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deletion stays disabled until the agreement is ticked.
        assertFalse(dialog.findViewById(R.id.bt_right).isEnabled());
        dialog.findViewById(R.id.cb_agree).performClick();
        assertTrue(dialog.findViewById(R.id.bt_right).isEnabled());

        // the platform refuses another number: the reason shows and the user stays
        SpUtils.putString(settings, "phone", "13900000000");
        dialog.findViewById(R.id.bt_right).performClick();
        await(() -> "手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the dialog still closes, so it is opened again below.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        SpUtils.putString(settings, "phone", CloudPlatform.PHONE);
        settings.findViewById(R.id.logoff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cb_agree).performClick();
        dialog.findViewById(R.id.bt_right).performClick();
        awaitSignIn();
        assertEquals("注销账号成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountSecurityChangesThePassword() {
        open(SettingActivity.class).findViewById(R.id.ll_account_security).performClick();
        openStarted(AccountSecurityActivity.class).findViewById(R.id.rl_update_password).performClick();
        UpdatePwdActivity screen = openStarted(UpdatePwdActivity.class);
        EditText old = screen.findViewById(R.id.old_password);
        EditText password = screen.findViewById(R.id.password);
        EditText confirm = screen.findViewById(R.id.confirm_password);

        // typed twice differently: nothing is sent
        int requests = platform.requestCount();
        old.setText(CloudPlatform.PASSWORD);
        password.setText("654321");
        confirm.setText("654322");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, platform.requestCount());

        // The new passwords now match, so the wrong old password has to be rejected by the
        // platform.
        old.setText("000000");
        confirm.setText("654321");
        screen.findViewById(R.id.submit).performClick();
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Only the old password changes; new and confirm are both still "654321".
        old.setText(CloudPlatform.PASSWORD);
        screen.findViewById(R.id.submit).performClick();
        awaitSignIn();
        assertEquals("修改密码成功，请重新登录！", ShadowToast.getTextOfLatestToast());
    }
}
