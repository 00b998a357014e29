package com.beltetec.cloud.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseGroupActivityTest extends ScreenTest {

    @Test
    public void confirmingAGroupMovesThePhonesIntoIt() {
        Intent intent = new Intent(activity, ChooseGroupActivity.class)
                .putIntegerArrayListExtra("instanceIds", new ArrayList<>(Arrays.asList(3)));
        ChooseGroupActivity choose = Robolectric.buildActivity(ChooseGroupActivity.class, intent).setup().get();
        RecyclerView groups = choose.findViewById(R.id.list);
        // The default group, then 工作 and 游戏.
        await(() -> groups.getAdapter().getItemCount() == 3);
        // Row 2 is 游戏, whose groupId is "2".
        tapRow(groups, 2);
        Dialog confirm = awaitDialog(R.id.positive);
        assertEquals("确定将1台设备移至“游戏”分组吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.positive).performClick();

        // The screen finishes only after the move has succeeded.
        await(choose::isFinishing);
        assertEquals("2", platform.instance("AC-SH-0003").get("groupId"));
        // Group 2 now holds two phones, the moved one among them.
        assertTrue(platform.table("instances").stream().filter(i -> "2".equals(i.get("groupId"))).count() == 2);
    }
}
