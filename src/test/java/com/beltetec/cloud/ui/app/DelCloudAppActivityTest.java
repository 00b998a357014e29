package com.beltetec.cloud.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.viewModel.AppViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DelCloudAppActivityTest extends ScreenTest {

    /** The screen once both of its first loads (its tab's and onResume's) are in: a later one would clear the choice. */
    private DelCloudAppActivity openLoaded() {
        // The observer goes on before start so that it counts the first load as well as later
        // ones.
        ActivityController<DelCloudAppActivity> controller = Robolectric.buildActivity(DelCloudAppActivity.class).create();
        int[] loads = {0};
        new ViewModelProvider(controller.get()).get(AppViewModel.class).getCloudFileResult().observeForever(result -> loads[0]++);
        DelCloudAppActivity del = controller.start().postCreate(null).resume().visible().get();
        // This waits for both loads, the tab's and onResume's, because a load that arrives after a
        // row is chosen would clear the choice.
        await(() -> loads[0] == 2);
        return del;
    }

    @Test
    public void deletingTheChosenAppLeavesTheOtherListed() {
        DelCloudAppActivity del = openLoaded();
        RecyclerView files = del.findViewById(R.id.rv_device_manager);
        assertEquals(2, files.getAdapter().getItemCount());
        View delete = del.findViewById(R.id.btn_option);
        // Delete stays disabled until a row is chosen.
        assertFalse(delete.isEnabled());
        tapRow(files, 0);
        assertTrue(delete.isEnabled());
        delete.performClick();
        awaitDialog(R.id.positive).findViewById(R.id.positive).performClick();

        // This waits for the toast and the shorter list together. The platform keeps one of the
        // two files.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && files.getAdapter().getItemCount() == 1);
        assertEquals(1, platform.table("cloudFiles").size());
    }

    @Test
    public void selectAllDeletesEveryFileAndReportsOnceAllRepliesAreIn() {
        DelCloudAppActivity del = openLoaded();
        RecyclerView files = del.findViewById(R.id.rv_device_manager);
        assertEquals(2, files.getAdapter().getItemCount());
        // Select all chooses both files, so one confirm sends a delete for each of them.
        del.findViewById(R.id.cb_check_all).performClick();
        del.findViewById(R.id.btn_option).performClick();
        awaitDialog(R.id.positive).findViewById(R.id.positive).performClick();

        // The empty-state view appears only after every reply is in, and the success toast is
        // shown then, not after the first reply.
        await(() -> del.findViewById(R.id.ll_stateful).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.table("cloudFiles").isEmpty());
    }
}
