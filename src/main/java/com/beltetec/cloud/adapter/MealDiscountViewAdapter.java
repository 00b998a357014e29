package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.MealDiscount;
import com.beltetec.cloud.util.CommonUtil;

import java.util.List;

/**
 * Discount tiers of a meal (quantity range and unit price). A tap selects the tier and tells the
 * listener, unless rows are made unclickable with setItemClick(false).
 */
public class MealDiscountViewAdapter extends RecyclerView.Adapter<MealDiscountViewAdapter.ViewHolder> {
    /**
     * Fixed at construction; the adapter has no setItems.
     */
    private final List<MealDiscount> mValues;
    private final Context mContext;
    private boolean single;
    /**
     * Rows are clickable by default.
     */
    private boolean itemClick = true;
    private OnItemClickListener listener;

    public MealDiscountViewAdapter(Context ctx, List<MealDiscount> items) {
        mContext = ctx;
        mValues = items;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setItemClick(boolean itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Marks the tier selected (alone, in single mode); the listener is told only when notify is
     * true, so a caller reacting to the quantity can move the selection without a callback.
     */
    public void selectItem(MealDiscount item, boolean notify) {
        if (single) {
            for (MealDiscount discount : mValues) {
                discount.setSelect(false);
            }
        }
        // Always selects and never toggles, so tapping a selected tier keeps it selected. Outside
        // single mode, selections add up.
        item.setSelect(true);
        // Every row is redrawn, since single mode may have cleared other tiers.
        notifyDataSetChanged();
        if (notify && listener != null) {
            listener.onItemClick(item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.meal_discount_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MealDiscount item = mValues.get(position);
        // startNum 1 and endNum 10 show "1-10" followed by the unit string.
        holder.tvDiscountStep.setText(item.getStartNum() + "-" + item.getEndNum() + mContext.getString(R.string.renew_buy_tower));
        holder.tvPrice.setText("￥" + CommonUtil.formatPrice(item.getPrice()));
        holder.itemView.setSelected(item.isSelect());
        // The handler is set on every bind, so a recycled row drops any handler it had while
        // itemClick was true.
        holder.itemView.setOnClickListener(itemClick ? v -> selectItem(item, true) : null);
        // This must come after the listener, because setOnClickListener makes the view clickable
        // even when given null.
        holder.itemView.setClickable(itemClick);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(MealDiscount mealDiscount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDiscountStep;
        final TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            tvDiscountStep = view.findViewById(R.id.tv_discount_step);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
