package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.UploadApp;
import com.beltetec.cloud.util.FileSizeFormatter;

import java.util.List;

/**
 * Installed-app tiles (icon, name, APK size) for the upload grid; a tap toggles the app's
 * selection and tells the listener.
 */
public class UploadAppViewAdapter extends RecyclerView.Adapter<UploadAppViewAdapter.ViewHolder> {
    /**
     * The caller's list is kept, not copied, and setSelect changes its items in place, so
     * selections made here show up in the caller's list and in getApps().
     */
    private List<UploadApp> mValues;
    private final Context mContext;
    private OnItemClickListener listener;

    public UploadAppViewAdapter(Context ctx, List<UploadApp> items) {
        mContext = ctx;
        mValues = items;
    }

    public List<UploadApp> getApps() {
        return mValues;
    }

    public void setItems(List<UploadApp> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        // Clears the flag on every app in the current list, then redraws all tiles; on an empty
        // list only the redraw happens.
        for (UploadApp app : mValues) {
            app.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadApp item = mValues.get(position);
        // The checkbox only mirrors isSelect(); the item's flag holds the selection.
        holder.cbAppCheck.setChecked(item.isSelect());
        holder.ivAppIcon.setImageDrawable(item.getIconDrawable());
        holder.tvAppName.setText(item.getAppName());
        holder.tvAppSize.setText(FileSizeFormatter.format(item.getApkSize()));
        holder.itemView.setOnClickListener(v -> {
            // Toggles the item captured at bind time, then rebinds the tile at its current adapter
            // position so the checkbox follows.
            item.setSelect(!item.isSelect());
            notifyItemChanged(holder.getAdapterPosition());
            // The listener runs after the toggle, so isSelect() already gives the new state.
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
        void onItemClick(UploadApp app);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cbAppCheck;
        final ImageView ivAppIcon;
        final TextView tvAppName;
        final TextView tvAppSize;

        ViewHolder(View view) {
            super(view);
            cbAppCheck = view.findViewById(R.id.cb_aap_check);
            ivAppIcon = view.findViewById(R.id.iv_app_icon);
            tvAppName = view.findViewById(R.id.tv_app_name);
            tvAppSize = view.findViewById(R.id.tv_app_size);
        }
    }
}
