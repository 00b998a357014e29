package com.beltetec.cloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.CloudFileList;
import com.beltetec.cloud.util.FileSizeFormatter;
import com.xuexiang.xutil.data.DateUtils;

import java.util.List;

/**
 * Rows of the cloud drive: an app's name, then its size and upload time.
 */
public class CloudDriveViewAdapter extends RecyclerView.Adapter<CloudDriveViewAdapter.ViewHolder> {
    private List<CloudFileList.CloudFile> mValues;

    /**
     * Keeps the caller's list by reference; later changes show only after setItems or a notify
     * call.
     */
    public CloudDriveViewAdapter(List<CloudFileList.CloudFile> items) {
        mValues = items;
    }

    public void setItems(List<CloudFileList.CloudFile> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_ddrive_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CloudFileList.CloudFile item = mValues.get(position);
        holder.tvName.setText(item.getName());
        // One view shows the formatted size, two spaces, then createTime. createTime is read as
        // epoch milliseconds.
        holder.tvSize.setText(FileSizeFormatter.format(item.getSize()) + "  "
                + DateUtils.millis2String(item.getCreateTime(), DateUtils.yyyyMMddHHmmss.get()));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvSize;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_app_name);
            tvSize = view.findViewById(R.id.tv_app_size);
        }
    }
}
