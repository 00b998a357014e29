package com.beltetec.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.AccreditList;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.databinding.AuthorizedManagerItemBinding;
import com.xuexiang.xutil.data.DateUtils;

import java.util.List;

/**
 * Rows of authorized cloud phones: the phone, and the mobile number, start and end of its first
 * authorization.
 */
public class AuthorizedManagerViewAdapter extends RecyclerView.Adapter<AuthorizedManagerViewAdapter.ViewHolder> {
    private List<Instants.Instant> mValues;

    /**
     * ctx is not kept; rows take their context from their own item view.
     */
    public AuthorizedManagerViewAdapter(Context ctx, List<Instants.Instant> items) {
        mValues = items;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setItems(List<Instants.Instant> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AuthorizedManagerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Instants.Instant item = mValues.get(position);
        String code = item.getInstanceCode();
        // Without a user name, the text after the code's last '-' is shown: "ab-12" gives "12",
        // and a code with no '-' shows whole. The code must not be null.
        holder.binding.tvInstanceName.setText(TextUtils.isEmpty(item.getUserInstanceName())
                ? code.substring(code.lastIndexOf("-") + 1) : item.getUserInstanceName());
        holder.binding.tvInstanceCode.setText(code);
        // The shared item layout's check box is hidden because this list is read-only.
        holder.binding.cbChecked.setVisibility(View.GONE);
        // Only the first authorization is shown. With none, the phone and time views are not set
        // and keep whatever they last held.
        if (item.getAccreditBindDOList() != null && !item.getAccreditBindDOList().isEmpty()) {
            AccreditList.Accredit accredit = item.getAccreditBindDOList().get(0);
            Context ctx = holder.itemView.getContext();
            holder.binding.tvPhone.setText(ctx.getString(R.string.authorized_item_user_id) + accredit.getRelocatePhone());
            holder.binding.tvBindTime.setText(ctx.getString(R.string.authorized_item_start_time)
                    + DateUtils.millis2String(accredit.getCreateTime(), DateUtils.yyyyMMddHHmmss.get()));
            holder.binding.tvExpireTime.setText(ctx.getString(R.string.authorized_item_end_time)
                    + DateUtils.millis2String(accredit.getExpireTime(), DateUtils.yyyyMMddHHmmss.get()));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final AuthorizedManagerItemBinding binding;

        ViewHolder(AuthorizedManagerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
