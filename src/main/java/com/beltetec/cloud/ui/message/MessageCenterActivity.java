/*
 * Shows the message center screen with two rows, one for notices and one for notify messages, each
 * with an unread-count badge and the date of its latest item. onCreate builds the views and
 * badges, then initViewModel registers three LiveData observers on a MessageViewModel. initData
 * runs from onStart and onResume and fires the three matching requests, and each observer writes
 * its result into the rows. Tapping the notify row marks notify messages read and hides its badge
 * before opening the list, while tapping the notice row only opens the notice list. Errors from
 * any request appear as a toast.
 */
package com.beltetec.cloud.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Notice;
import com.beltetec.cloud.data.model.NoticeUnread;
import com.beltetec.cloud.data.model.NotifyMessage;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.databinding.ActivityMessageCenterBinding;
import com.beltetec.cloud.viewModel.MessageViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.xuexiang.xutil.data.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

	private ActivityMessageCenterBinding binding;
	private MessageViewModel        messageViewModel;

	private Badge noticeBadge;
	private Badge notifyMessageBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityMessageCenterBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.toolbar.setLeftClickListener(v -> finish());

		// The badges built below are bound to these right-bottom text views, so the views are
		// given blank text rather than left empty.
		binding.stvNotice.setRightBottomString("             ");
		binding.stvNotifyMessage.setRightBottomString("             ");

		binding.stvNotice.setOnClickListener(v -> startActivity(new Intent(this, NoticeActivity.class)));
		binding.stvNotifyMessage.setOnClickListener(v -> {
			// Marks messages read and hides the badge with animation right away, so it is already
			// gone when the user comes back; the next unread-count result sets it again from the
			// returned count.
			messageViewModel.updateNotifyMessageRead();
			notifyMessageBadge.hide(true);

			startActivity(new Intent(this, NotifyMessageActivity.class));
		});

		// Both badges are built before initViewModel, since the observers registered there write
		// to them; the click listener above only reads notifyMessageBadge when tapped.
		notifyMessageBadge = new BadgeView(this).bindTarget(binding.stvNotifyMessage.getRightBottomTextView()).setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL).setBadgePadding(3, true).setBadgeTextSize(10, true);
		noticeBadge = new BadgeView(this).bindTarget(binding.stvNotice.getRightBottomTextView()).setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL).setBadgePadding(3, true).setBadgeTextSize(10, true);

		initViewModel();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Sends the three requests whose results the observers from initViewModel consume, so
	 * messageViewModel must already be set; onCreate does this before onStart can run.
	 */
	private void initData() {
		messageViewModel.getUnreadNotifyMessages();
		messageViewModel.getNoticeUnreadCount();
		messageViewModel.getLastNotice(true);
	}

	private void initViewModel() {
		messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
		messageViewModel.addContext(this);

		messageViewModel.getUnreadCountResult().observe(this, oprResult -> {
			if (oprResult == null) {
				return;
			}

			if (oprResult.getError() != null) {
				XToastUtils.toast(oprResult.getError());
			}

			if (oprResult.getSuccess() != null) {
				NoticeUnread noticeUnread = oprResult.getSuccess();

				// A zero count is still set on the badge and then hidden without animation; a
				// non-zero count leaves the badge visible with that number.
				noticeBadge.setBadgeNumber(noticeUnread.getNoticeCount());
				notifyMessageBadge.setBadgeNumber(noticeUnread.getNotifyCount());

				if (noticeUnread.getNoticeCount() == 0) {
					noticeBadge.hide(false);
				}
				if (noticeUnread.getNotifyCount() == 0) {
					notifyMessageBadge.hide(false);
				}
			}
		});

		//未读通知消息返回结果
		messageViewModel.getUnreadNotifyMessageResult().observe(this, oprResult -> {
			if (oprResult == null) {
				return;
			}

			if (oprResult.getError() != null) {
				XToastUtils.toast(oprResult.getError());
			}

			if (oprResult.getSuccess() != null) {

				// Cleared first so an empty list leaves no stale date; otherwise the first
				// message's createTime, read as epoch milliseconds, is shown as year.month.day
				// with dots.
				binding.stvNotifyMessage.setRightTopString("");
				List<NotifyMessage> list = oprResult.getSuccess();
				if (list != null && !list.isEmpty()) {
					NotifyMessage notifyMessage = list.get(0);
					SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
					binding.stvNotifyMessage.setRightTopString(DateUtils.date2String(new Date(notifyMessage.getCreateTime()), df));
				}
			}
		});

		//公告最后一条返回结果
		messageViewModel.getLastNoticeResult().observe(this, oprResult -> {
					if (oprResult == null) {
						return;
					}

					if (oprResult.getError() != null) {
						XToastUtils.toast(oprResult.getError());
					}

					if (oprResult.getSuccess() != null) {
						ComOperationResult<Notice> operation = oprResult.getSuccess();
						Notice notice = (Notice) operation.getObject();
						// An id of zero or less counts as no notice, and the date text already on
						// the row is left as it is.
						if (notice != null && notice.getId() > 0) {
							SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
							binding.stvNotice.setRightTopString(DateUtils.date2String(new Date(notice.getCreateTime()), df));
						}
					}
				}
		);
	}
}
