/*
 * Shows spec items as radio-button tags in a RecyclerView and leaves only the tapped item selected
 * after each tap. Each bind sets the button's checked state from its item. It also attaches a
 * click handler that clears every selection, marks the tapped item and notifies the optional
 * listener. setCheckItem lets callers preselect by id, and addItems replaces the whole list.
 */
package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.databinding.AdapterSpecTagItemBinding;
import com.xuexiang.xui.utils.CollectionUtils;

import java.util.List;

public class SpecTagViewAdapter extends RecyclerView.Adapter<SpecTagViewAdapter.ViewHolder> {
    private List<SpecItem> mValues;
    private Context mContext;
    private AdapterItemClickListener mListener;

    /**
     * Marks every item whose id matches and clears no other item, so an earlier selection stays
     * set. A null or empty list is skipped, but the rows are still redrawn.
     */
    public void setCheckItem(int id) {
        if (!CollectionUtils.isEmpty(mValues)) {
            for (SpecItem spec : mValues) {
                if(spec.getId() == id){
                    spec.setSelect(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public SpecTagViewAdapter(Context ctx, List<SpecItem> items) {
        mValues = items;
        mContext = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AdapterSpecTagItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // The checked state comes from the model on every bind, so a recycled button shows its new
        // item's state rather than the one it showed before.
        holder.tvTag.setChecked(holder.mItem.isSelect());
        holder.tvTag.setText(holder.mItem.getSystemVersion());
        holder.tvTag.setOnClickListener(v -> {
            // Clearing first lets the next line leave the tapped item as the only selected one.
            clearSelect();
            // Reads the button after the click has toggled it. A radio button stays checked when
            // tapped again, so the tapped item ends up selected.
            holder.mItem.setSelect(holder.tvTag.isChecked());
            if (null != mListener) mListener.itemOnClick(holder.mItem);
        });
    }

    /**
     * Replaces the list reference instead of appending, then redraws all rows.
     */
    public void addItems(List<SpecItem> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    /**
     * Resets every item and redraws all rows, so the other buttons lose their checked state on the
     * next bind.
     */
    private void clearSelect() {
        for (SpecItem spec : mValues
        ) {
            spec.setSelect(false);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton tvTag;
        public SpecItem mItem;

        public ViewHolder(AdapterSpecTagItemBinding binding) {
            super(binding.getRoot());
            tvTag = binding.tvTag;
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + tvTag.getText() + "'";
        }
    }

    public interface AdapterItemClickListener {
        void itemOnClick(SpecItem specItem);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setmListener(AdapterItemClickListener listener) {
        this.mListener = listener;
    }
}
