package com.beltetec.cloud.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.MainActivity;
import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.beltetec.cloud.viewModel.InstanceViewModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RenewActivityTest extends ScreenTest {

    @Test
    public void renewingWithTheOnlyAllowedModelRenewsThePhoneAsThatModel() {
        Intent intent = new Intent(activity, RenewActivity.class)
                .putStringArrayListExtra("chooseIds", new ArrayList<>(Arrays.asList("AC-SH-0001")))
                .putExtra("chooseNames", "工作机");
        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class, intent).setup().get();
        TextView model = renew.findViewById(R.id.tv_mobile_category);
        // The model text fills in once the model list has loaded, and the picker depends on that
        // list.
        await(() -> !TextUtils.isEmpty(model.getText()));

        renew.findViewById(R.id.rl_mobile_category).performClick();
        Dialog picker = awaitDialog(R.id.confirm);
        RecyclerView models = picker.findViewById(R.id.group_list);
        // All three models start ticked; untick all, then tick only the third.
        tapRow(models, 0);
        tapRow(models, 1);
        tapRow(models, 2);
        assertFalse(picker.findViewById(R.id.confirm).isEnabled());
        tapRow(models, 2);
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("OPPO Find X6", model.getText().toString());

        renew.findViewById(R.id.renew).performClick();
        awaitDialog(R.id.positive).findViewById(R.id.positive).performClick();
        // The renewal goes to the platform as an operation.
        await(() -> !platform.table("operations").isEmpty());
        assertEquals("OPPO Find X6", platform.instance("AC-SH-0001").get("modelName"));
        await(() -> shadowOf(renew).peekNextStartedActivity() != null);
        Intent main = shadowOf(renew).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Afterwards the main window opens on a cleared task.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void renewingWhenNoModelCameBackAsksForOne() {
        // With no models, nothing can be chosen or shown.
        platform.table("mobileCategories").clear();
        RenewActivity renew = open(RenewActivity.class, new Intent(activity, RenewActivity.class)
                .putStringArrayListExtra("chooseIds", new ArrayList<>(Arrays.asList("AC-SH-0001"))));
        // This waits for the result to arrive even though it is empty, so that the check below is
        // not racing the load.
        await(() -> new ViewModelProvider(renew).get(InstanceViewModel.class).getMobileCategoryResult().getValue() != null);
        int requests = platform.requestCount();

        renew.findViewById(R.id.renew).performClick();
        awaitDialog(R.id.positive).findViewById(R.id.positive).performClick();
        assertEquals("选择机型", ShadowToast.getTextOfLatestToast());
        // Without a model, the renewal asks for one and sends no request.
        assertEquals(requests, platform.requestCount());
    }
}
