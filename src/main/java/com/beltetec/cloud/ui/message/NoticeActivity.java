package com.beltetec.cloud.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.Notice;
import com.beltetec.cloud.util.TimeUtil;
import com.beltetec.cloud.viewModel.MessageViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices, newest first; tapping one opens it in NoticeDetailActivity.
 */
public class NoticeActivity extends BaseActivity {

    /**
     * The adapter reads this list directly. It is refilled in place and never reassigned.
     */
    private final List<Notice> notices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rows show notices in the order the view model delivered them.
                Notice notice = notices.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_notice_title)).setText(notice.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.tv_notice_time)).setText(TimeUtil.formatNoticeTime(notice.getCreateTime()));
                // The listener is set on every bind, so a recycled row opens the notice it
                // currently shows.
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(NoticeActivity.this, NoticeDetailActivity.class).putExtra("notice", notice)));
            }

            @Override
            public int getItemCount() {
                return notices.size();
            }
        };
        recyclerView.setAdapter(adapter);

        MessageViewModel messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.addContext(this);
        // An error keeps the notices already shown; a success replaces the whole list.
        messageViewModel.getNoticeListResult().observe(this, oprResult -> {
            if (oprResult.getError() != null) {
                XToastUtils.toast(oprResult.getError());
            }
            if (oprResult.getSuccess() != null) {
                notices.clear();
                notices.addAll(oprResult.getSuccess());
                // The whole list changed, so every row is rebound.
                adapter.notifyDataSetChanged();
            }
        });
        // Loaded once per onCreate; returning from a notice does not reload the list.
        messageViewModel.getNoticeList();
    }
}
