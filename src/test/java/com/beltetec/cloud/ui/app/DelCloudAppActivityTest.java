package com.beltetec.cloud.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DelCloudAppActivityTest extends ScreenTest {

    @Test
    public void deletingTheChosenAppLeavesTheOtherListed() {
        DelCloudAppActivity del = Robolectric.buildActivity(DelCloudAppActivity.class).setup().get();
        RecyclerView files = del.findViewById(R.id.rv_device_manager);
        await(() -> files.getAdapter().getItemCount() == 2);
        View delete = del.findViewById(R.id.btn_option);
        assertFalse(delete.isEnabled());
        tapRow(files, 0);
        assertTrue(delete.isEnabled());
        delete.performClick();
        awaitDialog(R.id.positive).findViewById(R.id.positive).performClick();

        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && files.getAdapter().getItemCount() == 1);
        assertEquals(1, platform.table("cloudFiles").size());
    }

    @Test
    public void selectAllDeletesEveryFileAndReportsOnceAllRepliesAreIn() {
        DelCloudAppActivity del = Robolectric.buildActivity(DelCloudAppActivity.class).setup().get();
        RecyclerView files = del.findViewById(R.id.rv_device_manager);
        await(() -> files.getAdapter().getItemCount() == 2);
        del.findViewById(R.id.cb_check_all).performClick();
        del.findViewById(R.id.btn_option).performClick();
        awaitDialog(R.id.positive).findViewById(R.id.positive).performClick();

        await(() -> del.findViewById(R.id.ll_stateful).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.table("cloudFiles").isEmpty());
    }
}
