/*
 * Lists transfer records in a RecyclerView, showing for each one the tail of its instance code,
 * its relocate phone and its creation time. The adapter keeps the list by reference along with a
 * Context. It binds each row from the record at its position and redraws all rows when setItems
 * replaces the list. selectItem toggles a record, recomputes isShowOpt from whether any record is
 * selected, and passes the record to the optional listener.
 */
package com.beltetec.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.data.model.AccreditList;
import com.beltetec.cloud.databinding.TransferRecordItemBinding;
import com.xuexiang.xutil.data.DateUtils;

import java.util.Date;
import java.util.List;

public class TransferRecordViewAdapter extends RecyclerView.Adapter<TransferRecordViewAdapter.ViewHolder> {
    /**
     * Held by reference, so getAccreditList returns the same list the rows are drawn from.
     */
    private List<AccreditList.Accredit> accreditList;
    private OnItemClickListener listener;
    /**
     * True when no record in the list is selected; recomputed on every selectItem call.
     */
    boolean isShowOpt = true;
    private Context ctx;

    public List<AccreditList.Accredit> getAccreditList() {
        return accreditList;
    }

    public TransferRecordViewAdapter(Context ctx, List<AccreditList.Accredit> accreditList) {
        this.ctx = ctx;
        this.accreditList = accreditList;
    }

    @NonNull
    @Override
    public TransferRecordViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TransferRecordViewAdapter.ViewHolder(TransferRecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = accreditList.get(position);
        // Keeps only the text after the last hyphen, so "ab-cd-123" becomes "123". With no hyphen,
        // lastIndexOf gives -1 and the whole code is kept. A null or empty code shows as empty
        // text.
        String instanceCode = !TextUtils.isEmpty(holder.mItem.getInstanceCode()) ? holder.mItem.getInstanceCode().substring(holder.mItem.getInstanceCode().lastIndexOf("-") + 1) : "";
        holder.tvInstanceCode.setText(instanceCode);
        holder.tvPhone.setText(holder.mItem.getRelocatePhone());
        // Create time is wrapped in a Date as epoch milliseconds and then formatted with the
        // year-to-second pattern.
        holder.tvBindTime.setText(DateUtils.date2String(new Date(holder.mItem.getCreateTime()), DateUtils.yyyyMMddHHmmss.get()));
    }

    private void selectItem(AccreditList.Accredit item) {
        // The record is toggled first so that the scan below sees its new state.
        item.setSelect(!item.isSelect());
        isShowOpt = true;
        // The scan stops at the first selected record, so isShowOpt stays true only when nothing
        // is selected.
        for (AccreditList.Accredit accredit : accreditList
        ) {
            if (accredit.isSelect()) {
                isShowOpt = false;
                break;
            }
        }
        if (listener != null) {
            listener.onItemClick(item);
        }
        // Rebinds every row after the listener has run.
        notifyDataSetChanged();
    }

    // 提供一个set方法，可以更新data
    public void setItems(List<AccreditList.Accredit> accreditList) {
        // Replaces the reference rather than merging, then redraws all rows.
        this.accreditList = accreditList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Relies on a non-null list, since the constructor and setItems store whatever reference
        // they are given.
        return accreditList.size();
    }

    /**
     * Keeps the row's views, taken once from the view binding, for reuse on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout llAuthItem;
        public final TextView tvPhone;
        public final TextView tvBindTime;
        public final TextView tvInstanceCode;

        public AccreditList.Accredit mItem;

        public ViewHolder(TransferRecordItemBinding binding) {
            super(binding.getRoot());
            llAuthItem = binding.llAuthItem;
            tvPhone = binding.tvPhone;
            tvBindTime = binding.tvBindTime;
            tvInstanceCode = binding.tvInstanceCode;
        }

        @NonNull
        @Override
        public String toString() {
            // Appends the instance code text to the default holder description.
            return super.toString() + " '" + tvInstanceCode.getText() + "'";
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AccreditList.Accredit accredit);
    }
}
