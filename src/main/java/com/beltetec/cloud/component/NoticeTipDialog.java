package com.beltetec.cloud.component;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.Notice;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.ViewModelResult;
import com.beltetec.cloud.viewModel.MessageViewModel;

/**
 * Pops up the newest unread notice (dialog_notice_tips).
 */
public class NoticeTipDialog extends Dialog {

    /**
     * Private: dialogs are made only by showTips, and only for a notice with a positive id.
     */
    private NoticeTipDialog(Activity activity, Notice notice) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_notice_tips);
        ((TextView) findViewById(R.id.tv_notice_title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.tv_notice_content)).setText(Html.fromHtml(notice.getContent(), Html.FROM_HTML_MODE_COMPACT));
        findViewById(R.id.positive).setOnClickListener(v -> dismiss());
    }

    /**
     * Asks the platform for the newest unread notice and, when there is one, shows it and marks it
     * read; listener is called when the user has closed it. Nothing shows when there is none or the
     * request fails. activity must be a FragmentActivity (its MessageViewModel is used).
     */
    public static void showTips(Activity activity, OnCallbackListener listener) {
        FragmentActivity owner = (FragmentActivity) activity;
        MessageViewModel messageViewModel = new ViewModelProvider(owner).get(MessageViewModel.class);
        messageViewModel.addContext(owner);
        LiveData<ViewModelResult<ComOperationResult<Notice>>> lastNoticeResult = messageViewModel.getLastNoticeResult();
        // The answer of an earlier request, which observe() hands over at once, is not shown again.
        ViewModelResult<ComOperationResult<Notice>> earlier = lastNoticeResult.getValue();
        lastNoticeResult.observe(owner, new Observer<ViewModelResult<ComOperationResult<Notice>>>() {
            @Override
            public void onChanged(ViewModelResult<ComOperationResult<Notice>> oprResult) {
                // Compared by identity: only the exact result held before this call is skipped.
                if (oprResult == earlier) {
                    return;
                }
                // Removed on the first new answer, so one call shows at most one notice, and later
                // updates of the LiveData do not pop it again.
                lastNoticeResult.removeObserver(this);
                if (oprResult == null || oprResult.getSuccess() == null) {
                    return;
                }
                Notice notice = (Notice) oprResult.getSuccess().getObject();
                // An id of 0 or below counts as no notice. A finishing activity does not show the
                // dialog.
                if (notice == null || notice.getId() <= 0 || owner.isFinishing()) {
                    return;
                }
                NoticeTipDialog dialog = new NoticeTipDialog(owner, notice);
                dialog.setOnDismissListener(d -> {
                    if (listener != null) {
                        listener.onCallback();
                    }
                });
                dialog.show();
                // The notice is marked read as soon as it is shown, not when it is closed.
                messageViewModel.updateNoticeRead(notice.getId());
            }
        });
        // The request goes out after earlier was captured, so its answer is a new result and is
        // not skipped.
        messageViewModel.getLastNotice(false);
    }

    public interface OnCallbackListener {
        void onCallback();
    }
}
