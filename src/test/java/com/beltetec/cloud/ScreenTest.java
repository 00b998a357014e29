package com.beltetec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.util.SpUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudPlatform;

/**
 * Drives screens as the signed-in seeded account (whose phone number sign-in stores), as a user would: rows
 * tapped, dialogs and sheets awaited.
 */
public abstract class ScreenTest extends PlatformTest {

    @Before
    public void storePhone() {
        // JUnit runs PlatformTest's @Before first, so activity is set by the time this runs.
        SpUtils.putString(activity, "phone", CloudPlatform.PHONE);
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the screen the last tap started; fails when it is another one. */
    protected Intent started(Class<?> screen) {
        // Taking the intent removes it, so a second call sees the next started screen or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no " + screen.getSimpleName() + " started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the last tap started, as Android would. */
    protected <T extends Activity> T openStarted(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** The row or tile at position, laid out as on a tall screen. */
    protected static View item(RecyclerView list, int position) {
        // A 20000 px tall layout lays out every row; a row that is not laid out has no view
        // holder, and itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at position. */
    protected static void tapRow(RecyclerView list, int position) {
        item(list, position).performClick();
        // Idling runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int count(RecyclerView list) {
        // -1 marks a list with no adapter, apart from an empty one's 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits for the dialog or sheet that shows the view with this id. */
    protected Dialog awaitDialog(int viewId) {
        // Only the latest dialog is checked; viewId tells it apart from an earlier one that is
        // still showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }
}
