package com.beltetec.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.Instants;

import java.util.List;

/**
 * The instances in the player's device dialog, the one being played marked; a tap hands the
 * instance to the listener.
 */
public class MenuInstanceViewAdapter extends RecyclerView.Adapter<MenuInstanceViewAdapter.ViewHolder> {
    private final List<Instants.Instant> mValues;
    private final Context mContext;
    private AdapterItemClickListener mListener;
    /**
     * -1 marks no instance, so no row is highlighted until setCurrentPosition is called.
     */
    private int currentPosition = -1;

    public MenuInstanceViewAdapter(Context ctx, List<Instants.Instant> items) {
        mContext = ctx;
        mValues = items;
    }

    /**
     * Marks the instance at position as the one being played; refresh redraws the list.
     */
    public void setCurrentPosition(int position, boolean refresh) {
        // With refresh false, the highlight moves only when rows next rebind.
        currentPosition = position;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.menu_instance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Instants.Instant instant = mValues.get(position);
        String code = instant.getInstanceCode();
        // Without a user name, the name and id views both show this suffix: "ab-12" shows "12"
        // twice.
        String id = code.substring(code.lastIndexOf("-") + 1);
        holder.tvInstanceName.setText(TextUtils.isEmpty(instant.getUserInstanceName()) ? id : instant.getUserInstanceName());
        holder.tvInstanceId.setText(id);
        // Both backgrounds are set on every bind, so a recycled row drops an old highlight. The
        // position indexes this adapter's list.
        holder.itemView.setBackgroundResource(position == currentPosition
                ? R.drawable.bg_line_item_checked : R.drawable.bg_line_item_normal);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.itemOnClick(instant);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setmListener(AdapterItemClickListener listener) {
        this.mListener = listener;
    }

    public interface AdapterItemClickListener {
        void itemOnClick(Instants.Instant instant);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvInstanceName;
        final TextView tvInstanceId;

        ViewHolder(View view) {
            super(view);
            tvInstanceName = view.findViewById(R.id.tv_instance_name);
            tvInstanceId = view.findViewById(R.id.tv_instance_id);
        }
    }
}
