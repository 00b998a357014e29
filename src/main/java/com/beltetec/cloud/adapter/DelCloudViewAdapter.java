package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.CloudFileList;
import com.beltetec.cloud.util.FileSizeFormatter;

import java.util.List;

/**
 * Cloud file rows (name and size) with a check box; a tap toggles the file and tells the listener.
 */
public class DelCloudViewAdapter extends RecyclerView.Adapter<DelCloudViewAdapter.ViewHolder> {
    private List<CloudFileList.CloudFile> mValues;
    private final Context mContext;
    private OnItemClickListener listener;

    public DelCloudViewAdapter(Context ctx, List<CloudFileList.CloudFile> items) {
        mContext = ctx;
        mValues = items;
    }

    /**
     * Returns the live list, so a caller reads the select flags that taps have set.
     */
    public List<CloudFileList.CloudFile> getCloudFileList() {
        return mValues;
    }

    public void setItems(List<CloudFileList.CloudFile> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloud_del_drive_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CloudFileList.CloudFile item = mValues.get(position);
        holder.tvName.setText(item.getName());
        holder.tvSize.setText(FileSizeFormatter.format(item.getSize()));
        // The box only mirrors the item's flag; a tap changes the flag, and the rebind redraws the
        // box.
        holder.cbChecked.setChecked(item.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // The flag flips before the redraw so the rebind shows it. The listener then gets the
            // already toggled item.
            item.setSelect(!item.isSelect());
            // The position is read at tap time, since the row may have moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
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
        void onItemClick(CloudFileList.CloudFile cloudFile);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvSize;
        final CheckBox cbChecked;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_app_name);
            tvSize = view.findViewById(R.id.tv_app_size);
            cbChecked = view.findViewById(R.id.cb_checked);
        }
    }
}
