/*
 * Shows one notice: the title and time come straight from the Notice passed in the intent, and the
 * HTML body is fetched by id through MessageViewModel and rendered in a WebView. The observer for
 * the detail result is attached before the two requests are sent. The same id is then marked read.
 */
package com.beltetec.cloud.ui.message;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Notice;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.databinding.ActivityNoticeDetailBinding;
import com.beltetec.cloud.util.TimeUtil;
import com.beltetec.cloud.viewModel.MessageViewModel;
import com.xuexiang.xui.utils.XToastUtils;

public class NoticeDetailActivity extends BaseActivity {

    private ActivityNoticeDetailBinding binding;
    private MessageViewModel            messageViewModel;

    private Notice mNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setLeftClickListener(v -> finish());
        initExtra();
    }

    private void initExtra() {
        // 接收页面参数
        mNotice = (Notice) getIntent().getSerializableExtra("notice");
        // The intent must carry a Notice under "notice"; it is dereferenced here and in the two
        // requests below without a null check.
        binding.tvTitle.setText(mNotice.getTitle());
        binding.tvTime.setText(TimeUtil.formatNoticeTime(mNotice.getCreateTime()));

        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.addContext(this);
        // 绑定
        messageViewModel.getNoticeDetailResult().observe(this, oprResult -> {
            if (oprResult == null) {
                return;
            }
            if (oprResult.getError() != null) {
                XToastUtils.toast(oprResult.getError());
            }
            if (oprResult.getSuccess() != null) {
                ComOperationResult<Notice> operation = oprResult.getSuccess();
                // The fetched detail, not the notice passed in.
                Notice detail = (Notice) operation.getObject();
                if (detail != null && detail.getId() > 0) {
                    showHtmlContent(detail.getContent());
                }
            }
        });

        // Fetching the detail and marking it read are separate calls, and neither waits for the
        // other.
        messageViewModel.getNoticeDetail(mNotice.getId());
        messageViewModel.updateNoticeRead(mNotice.getId());
    }

    /**
     * 显示后台的html文本
     *
     * @param noticeHtml 公告html文本
     */
    private void showHtmlContent(String noticeHtml) {
        // Wraps the server fragment in a full page: the viewport meta sizes it to the device
        // width, and the style removes body margins and caps images and videos at the page width
        // so they do not overflow sideways.
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>body { " + "margin:0; padding:0px; } img, video { max-width:100%; }</style></head>" + "<body>" + noticeHtml + "</body></html>";
        binding.tvContent.getSettings().setJavaScriptEnabled(true);
        binding.tvContent.getSettings().setLoadWithOverviewMode(true);
        binding.tvContent.getSettings().setUseWideViewPort(true);
        // Passes the page as a UTF-8 string with no base URL and no history URL, instead of
        // loading it from a location.
        binding.tvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

}
