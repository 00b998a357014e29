package com.beltetec.cloud.ui.message;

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
import com.beltetec.cloud.data.model.NotifyMessage;
import com.beltetec.cloud.util.TimeUtil;
import com.beltetec.cloud.viewModel.MessageViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notify messages, newest first (MessageCenterActivity marks them read on the way in).
 */
public class NotifyMessageActivity extends BaseActivity {

    /**
     * The adapter reads this list directly. It is refilled in place and never reassigned.
     */
    private final List<NotifyMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_message);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_message_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rows show messages in the order the view model delivered them.
                NotifyMessage message = messages.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(message.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(message.getContent());
                ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(TimeUtil.formatNoticeTime(message.getCreateTime()));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        recyclerView.setAdapter(adapter);

        MessageViewModel messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.addContext(this);
        // An error keeps the messages already shown; a success replaces the whole list.
        messageViewModel.getNotifyMessageListResult().observe(this, oprResult -> {
            if (oprResult.getError() != null) {
                XToastUtils.toast(oprResult.getError());
            }
            if (oprResult.getSuccess() != null) {
                messages.clear();
                messages.addAll(oprResult.getSuccess());
                // The whole list changed, so every row is rebound.
                adapter.notifyDataSetChanged();
            }
        });
        // Loaded once per onCreate; resuming the screen does not reload it.
        messageViewModel.getNotifyMessageList();
    }
}
