package com.beltetec.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.databinding.DeviceManagerItemBinding;
import com.xuexiang.xutil.data.DateUtils;

import java.util.List;

/**
 * Instance rows to choose from: name, code and expiry, with a check box (multiple choice) or a
 * radio box (single choice). A tap toggles the row, in single mode after clearing the others.
 */
public class DeviceManagerViewAdapter extends RecyclerView.Adapter<DeviceManagerViewAdapter.ViewHolder> {
    private List<Instants.Instant> mValues;
    private boolean single;
    private OnItemClickListener listener;

    public DeviceManagerViewAdapter(Context ctx, List<Instants.Instant> items) {
        mValues = items;
    }

    /**
     * Takes effect at the next bind and tap. Existing selections are kept, so switching to single
     * mode can leave several rows selected.
     */
    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Returns the live list, whose select flags the taps set.
     */
    public List<Instants.Instant> getInstants() {
        return mValues;
    }

    public void setItems(List<Instants.Instant> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DeviceManagerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Instants.Instant item = mValues.get(position);
        String code = item.getInstanceCode();
        // "ab-12" gives "12"; a code with no '-' is used whole.
        String suffix = code.substring(code.lastIndexOf("-") + 1);
        holder.binding.tvInstanceName.setText(TextUtils.isEmpty(item.getUserInstanceName()) ? suffix : item.getUserInstanceName());
        holder.binding.tvInstanceId.setText(code);
        // expireTime is read as epoch milliseconds.
        holder.binding.tvExpireTime.setText(DateUtils.millis2String(item.getExpireTime(), DateUtils.yyyyMMddHHmmss.get()));
        // Only one box shows: the radio in single mode, the check box otherwise. Both carry the
        // same flag.
        holder.binding.cbChecked.setVisibility(single ? View.GONE : View.VISIBLE);
        holder.binding.cbCheckedRedio.setVisibility(single ? View.VISIBLE : View.GONE);
        holder.binding.cbChecked.setChecked(item.isSelect());
        holder.binding.cbCheckedRedio.setChecked(item.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // The new state is taken before the clearing loop. Otherwise in single mode every tap
            // would select, and a selected row could never be cleared.
            boolean select = !item.isSelect();
            if (single) {
                for (Instants.Instant instant : mValues) {
                    instant.setSelect(false);
                }
            }
            item.setSelect(select);
            // Every row is redrawn, because single mode can clear rows other than this one.
            notifyDataSetChanged();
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
        void onItemClick(Instants.Instant instant);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final DeviceManagerItemBinding binding;

        ViewHolder(DeviceManagerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
