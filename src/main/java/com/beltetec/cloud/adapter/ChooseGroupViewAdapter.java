package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.GroupTreeInfo;

import java.util.List;

/**
 * Group rows (name and instance count); a tap hands the group to the listener.
 */
public class ChooseGroupViewAdapter extends RecyclerView.Adapter<ChooseGroupViewAdapter.ViewHolder> {
    private List<GroupTreeInfo> mValues;
    /**
     * Rows inflate from this context, not the parent's.
     */
    private final Context mContext;
    private OnItemClickListener listener;

    public ChooseGroupViewAdapter(Context ctx, List<GroupTreeInfo> items) {
        mContext = ctx;
        mValues = items;
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setItems(List<GroupTreeInfo> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupTreeInfo item = mValues.get(position);
        holder.tvGroupName.setText(item.getName());
        // The count is made into text first, because setText(int) would look up a string resource
        // id.
        holder.tvInstanceCnt.setText(String.valueOf(item.getCount()));
        // The listener is read at tap time; a tap with none set does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(GroupTreeInfo groupTreeInfo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvGroupName;
        final TextView tvInstanceCnt;

        ViewHolder(View view) {
            super(view);
            tvGroupName = view.findViewById(R.id.tv_group_name);
            tvInstanceCnt = view.findViewById(R.id.tv_instance_cnt);
        }
    }
}
