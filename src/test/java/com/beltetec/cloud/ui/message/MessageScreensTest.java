package com.beltetec.cloud.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.ScreenTest;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics makes View.draw paint real pixels into the bitmap. Without it badgeShown would
 * never find one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageScreensTest extends ScreenTest {

    /** Whether a badge is drawn over the row's right-bottom text, which holds only spaces. */
    private static boolean badgeShown(SuperTextView row) {
        View target = row.getRightBottomTextView();
        // createBitmap throws on a zero width or height, so the row must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any non-transparent pixel counts. The text is only spaces, so whatever is drawn
                // is the badge.
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private String day(String table, long id) {
        // Ids are stored as Long: an Integer id never equals one. get() throws when no row has the
        // id.
        Map<String, Object> row = platform.table(table).stream().filter(r -> r.get("id").equals(id)).findFirst().get();
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date((Long) row.get("createTime")));
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // Null until the row is laid out, which is why the awaits below wait for position 1.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the given text, ignoring case.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void messageCentreShowsUnreadCountsAndTheLastNotice() {
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity centre = controller.get();
        SuperTextView notices = centre.findViewById(R.id.stv_notice);
        SuperTextView messages = centre.findViewById(R.id.stv_notify_message);
        await(() -> badgeShown(notices) && badgeShown(messages));
        // the newest notice and the newest unread message give the dates
        assertTrue(shows(notices, day("notices", 2L)));
        assertTrue(shows(messages, day("messages", 1L)));

        // back from reading everything, the badges are gone and the notice date stays
        controller.pause().stop();
        platform.table("notices").forEach(n -> n.put("read", true));
        platform.table("messages").forEach(n -> n.put("read", true));
        controller.restart().start().resume();
        await(() -> !badgeShown(notices) && !badgeShown(messages));
        assertTrue(shows(notices, day("notices", 2L)));
    }

    @Test
    public void noticeListOpensTheNoticeWhichIsThenRead() {
        NoticeActivity list = open(NoticeActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        await(() -> recycler.getAdapter().getItemCount() == 2 && recycler.findViewHolderForAdapterPosition(1) != null);
        assertEquals("新机型上线", text(recycler, 0, R.id.tv_notice_title).getText().toString());
        assertEquals("服务升级公告", text(recycler, 1, R.id.tv_notice_title).getText().toString());

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        NoticeDetailActivity detail = openStarted(NoticeDetailActivity.class);
        assertEquals("新机型上线", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        WebView content = detail.findViewById(R.id.tv_content);
        // Waits both for the page content and for the platform to mark every notice read.
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null && platform.table("notices").stream().allMatch(n -> (Boolean) n.get("read")));
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>V12 高配型现已开售。</p>"));
    }

    @Test
    public void openingNotificationsMarksThemReadAndListsThem() {
        MessageCenterActivity centre = open(MessageCenterActivity.class);
        SuperTextView messages = centre.findViewById(R.id.stv_notify_message);
        await(() -> badgeShown(messages));

        messages.performClick();
        // The badge clears on the click itself, before the list screen opens or the platform
        // answers.
        assertFalse(badgeShown(messages));
        NotifyMessageActivity list = openStarted(NotifyMessageActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        await(() -> recycler.getAdapter().getItemCount() == 2 && recycler.findViewHolderForAdapterPosition(1) != null
                && platform.table("messages").stream().allMatch(m -> (Boolean) m.get("read")));
        assertEquals("云手机即将到期", text(recycler, 0, R.id.tv_title).getText().toString());
        assertEquals("您有 1 台云手机将在 3 天后到期。", text(recycler, 0, R.id.tv_content).getText().toString());
        assertEquals("兑换成功", text(recycler, 1, R.id.tv_title).getText().toString());
    }
}
