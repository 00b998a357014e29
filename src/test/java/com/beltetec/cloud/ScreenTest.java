package com.beltetec.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltetec.cloud.util.SpUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CloudPlatform;

/**
 * Drives screens as the signed-in seeded account (whose phone number sign-in stores).
 */
public abstract class ScreenTest extends PlatformTest {

    @Before
    public void storePhone() {
        SpUtils.putString(activity, "phone", CloudPlatform.PHONE);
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
}
