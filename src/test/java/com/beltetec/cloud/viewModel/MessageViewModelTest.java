package com.beltetec.cloud.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beltetec.cloud.PlatformTest;
import com.beltetec.cloud.data.model.Notice;
import com.beltetec.cloud.data.model.NoticeUnread;

import org.junit.Test;

public class MessageViewModelTest extends PlatformTest {

    @Test
    public void unreadCountsFollowWhatIsRead() {
        MessageViewModel viewModel = new MessageViewModel();
        viewModel.addContext(activity);
        NoticeUnread unread = next(viewModel.getUnreadCountResult(), viewModel::getNoticeUnreadCount).getSuccess();
        // The total is the sum of both kinds: 1 notice + 2 notifications = 3.
        assertEquals(3, unread.getTotalCount());
        assertEquals(1, unread.getNoticeCount());
        assertEquals(2, unread.getNotifyCount());
        assertEquals("云手机即将到期", next(viewModel.getUnreadNotifyMessageResult(), viewModel::getUnreadNotifyMessages)
                .getSuccess().get(0).getTitle());

        Notice last = (Notice) next(viewModel.getLastNoticeResult(), () -> viewModel.getLastNotice(true)).getSuccess().getObject();
        assertEquals(Long.valueOf(2), last.getId());
        assertEquals("<p>V12 高配型现已开售。</p>", ((Notice) next(viewModel.getNoticeDetailResult(),
                () -> viewModel.getNoticeDetail(last.getId())).getSuccess().getObject()).getContent());

        // Neither read update posts a result to observe, so the test waits on the platform tables
        // instead.
        viewModel.updateNoticeRead(last.getId());
        viewModel.updateNotifyMessageRead();
        await(() -> platform.table("messages").stream().allMatch(m -> (Boolean) m.get("read"))
                && (Boolean) platform.table("notices").get(1).get("read"));
        assertEquals(0, next(viewModel.getUnreadCountResult(), viewModel::getNoticeUnreadCount).getSuccess().getTotalCount());
        // With everything read, getLastNotice(false) yields no notice.
        assertNull(next(viewModel.getLastNoticeResult(), () -> viewModel.getLastNotice(false)).getSuccess().getObject());
        assertEquals(0, next(viewModel.getUnreadNotifyMessageResult(), viewModel::getUnreadNotifyMessages).getSuccess().size());
    }
}
