package com.beltetec.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.TokenUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudPlatform;

/**
 * Runs the app's code against the stand-in platform, signed in as the seeded account, with an
 * activity as the context the screens would give.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTest {
    protected CloudPlatform platform;
    protected AppCompatActivity activity;

    @Before
    public void startPlatform() throws IOException {
        // A fresh platform for each test, stopped in @After.
        platform = new CloudPlatform().start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The token and tenantId are stored before every test body runs.
        TokenUtils.setToken(platform.signIn());
        SpUtils.putString(activity, "tenantId", CloudPlatform.TENANT_ID);
    }

    @After
    public void stopPlatform() throws IOException {
        platform.stop();
    }

    /** Sends a request and returns the next value its LiveData gets (replies arrive on the main looper). */
    protected <T> T next(LiveData<T> live, Runnable request) {
        // The values are compared by reference: a new but equal object counts as a change, while
        // setting the same instance again does not and times out.
        T before = live.getValue();
        request.run();
        await(() -> live.getValue() != before);
        return live.getValue();
    }

    protected void await(BooleanSupplier condition) {
        // 20 s in all; each round runs the main looper's queued work first, then sleeps 2 ms so
        // other threads can progress.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds at the last check
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
