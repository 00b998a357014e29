package com.beltetec.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudPlatform;

/**
 * Drives screens against the stand-in platform, signed in as its seeded account.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected CloudPlatform platform;

    @Before
    public void signIn() throws IOException {
        platform = new CloudPlatform().start();
        TokenUtils.setToken(platform.signIn());
        SpUtils.putString(RuntimeEnvironment.getApplication(), "tenantId", CloudPlatform.TENANT_ID);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "phone", CloudPlatform.PHONE);
    }

    @After
    public void stopPlatform() throws IOException {
        platform.stop();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the last tap started, as Android would. */
    protected <T extends Activity> T openStarted(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no " + screen.getSimpleName() + " started", intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (replies arrive on it). */
    protected void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
