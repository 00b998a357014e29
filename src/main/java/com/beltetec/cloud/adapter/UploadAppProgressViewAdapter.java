/*
 * Shows apps being uploaded with their icon, name and formatted size, plus a status button that
 * shows either a percentage or a retry label. Progress is stored on each UploadApp model.
 * setProgress finds items by package name and updateProgress finds them by position; each writes
 * the model and refreshes the affected row so that onBindViewHolder redraws the button. A progress
 * of -1 marks a failed upload, and only then does tapping the button pass the app to the optional
 * listener.
 */
package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.UploadApp;
import com.beltetec.cloud.databinding.UploadAppProgressItemBinding;
import com.beltetec.cloud.util.FileSizeFormatter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.imageview.ImageLoader;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.util.List;

public class UploadAppProgressViewAdapter extends RecyclerView.Adapter<UploadAppProgressViewAdapter.ViewHolder> {
    private List<UploadApp> mValues;
    private final Context mContext;
    private OnItemClickListener listener;

    /**
     * Returns the adapter's own list reference, so changes made through it affect the rows.
     */
    public List<UploadApp> getmValues() {
        return mValues;
    }

    public UploadAppProgressViewAdapter(Context ctx, List<UploadApp> items) {
        mValues = items;
        mContext = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(UploadAppProgressItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.tvAppName.setText(holder.mItem.getAppName());
        holder.tvAppSize.setText(FileSizeFormatter.format(holder.mItem.getApkSize()));
        // Loads the icon from the item's drawable with the ic_default_sl mipmap as placeholder and
        // lets the loader pick its disk-cache strategy automatically.
        ImageLoader.get().loadImage(holder.ivAppIcon, holder.mItem.getIconDrawable(),
            ResUtils.getDrawable(mContext, R.mipmap.ic_default_sl),
            DiskCacheStrategyEnum.AUTOMATIC);
        // -1 is the failure value and shows the retry label; any other value is shown as a
        // percentage, so 42 reads "42%".
        if(holder.mItem.getProgress() == -1){
            holder.btUploadStatus.setText(mContext.getString(R.string.common_upload_app_retry));
        }else{
            holder.btUploadStatus.setText(holder.mItem.getProgress() + "%");
        }

        // Progress is checked at tap time rather than bind time, so the tap acts on the model's
        // current value.
        holder.btUploadStatus.setOnClickListener(v -> {
            if(holder.mItem.getProgress() == -1 && listener != null){
                listener.onItemClick(holder.mItem);
            }
        });
    }

    public void setProgress(String packageName, Integer progress) {

        // The first pass updates every app whose package name matches, without refreshing any row.
        for (UploadApp app : mValues) {
            if(app.getPackageName().equals(packageName))
            {
                app.setProgress(progress);
            }
        }


//        设置进度
        for (int i = 0; i < mValues.size(); i++) {
            UploadApp app = mValues.get(i);
            if(app.getPackageName().equals(packageName))
            {
                app.setProgress(progress);
                notifyItemChanged(i);
            }
        }
    }

    public void updateProgress(int position, int progress) {
        // Positions outside 0 to size-1 are ignored and leave every row unchanged.
        if (position >= 0 && position < mValues.size()) {
            mValues.get(position).setProgress(progress);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final RadiusImageView ivAppIcon;
        public final TextView tvAppName;
        public final TextView tvAppSize;
        public final Button btUploadStatus;

        public UploadApp mItem;

        public ViewHolder(UploadAppProgressItemBinding binding) {
            super(binding.getRoot());

            ivAppIcon = binding.ivAppIcon;
            tvAppName = binding.tvAppName;
            tvAppSize = binding.tvAppSize;
            btUploadStatus = binding.btUploadStatus;
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + tvAppName.getText() + "'";
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel. For example, 10 dp at density
     * 2.75 gives 27.5, plus 0.5 is 28.0, which truncates to 28.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(UploadApp app);
    }
}
