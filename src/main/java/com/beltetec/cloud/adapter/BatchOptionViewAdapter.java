package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.BatchOption;

import java.util.List;

/**
 * Option tiles (icon above name) of the batch sheet; a tap hands the option to the listener.
 */
public class BatchOptionViewAdapter extends RecyclerView.Adapter<BatchOptionViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference and is never changed here.
     */
    private final List<BatchOption> mValues;

    private AdapterItemClickListener mListener;

    /**
     * context is unused; rows inflate from the parent's context.
     */
    public BatchOptionViewAdapter(Context context, List<BatchOption> values) {
        mValues = values;
    }

    /**
     * The listener is read at tap time, so rows already bound use the latest one.
     */
    public void setmListener(AdapterItemClickListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BatchOption option = mValues.get(position);
        holder.ivOptionIcon.setImageResource(option.getIcon());
        holder.tvOptionName.setText(option.getName());
        // A tap with no listener set does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.itemOnClick(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivOptionIcon;
        final TextView tvOptionName;

        ViewHolder(View view) {
            super(view);
            ivOptionIcon = view.findViewById(R.id.iv_option_icon);
            tvOptionName = view.findViewById(R.id.tv_option_name);
        }
    }

    public interface AdapterItemClickListener {
        void itemOnClick(BatchOption option);
    }
}
