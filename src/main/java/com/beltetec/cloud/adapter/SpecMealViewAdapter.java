package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.SpecMeal;
import com.beltetec.cloud.util.CommonUtil;

import java.util.List;

/**
 * Meal rows of a spec (name and price); a tap toggles the meal, in single mode after clearing the
 * others, then tells the listener.
 */
public class SpecMealViewAdapter extends RecyclerView.Adapter<SpecMealViewAdapter.ViewHolder> {
    private List<SpecMeal> mValues;
    private final Context mContext;
    private boolean single;
    private OnItemClickListener listener;

    public SpecMealViewAdapter(Context ctx, List<SpecMeal> items) {
        mContext = ctx;
        mValues = items;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Returns the live list, whose select flags the taps set.
     */
    public List<SpecMeal> getSpecMeals() {
        return mValues;
    }

    public void setItems(List<SpecMeal> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.spec_meal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecMeal item = mValues.get(position);
        holder.tvMealName.setText(item.getMealName());
        holder.tvPrice.setText("￥" + CommonUtil.formatPrice(item.getPrice()));
        // The row's selected state follows the meal's flag on every bind.
        holder.itemView.setSelected(item.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // The new state is taken before the clearing loop, so in single mode a second tap can
            // still clear the meal.
            boolean select = !item.isSelect();
            if (single) {
                for (SpecMeal meal : mValues) {
                    meal.setSelect(false);
                }
            }
            item.setSelect(select);
            // Every row is redrawn, because single mode can clear meals other than this one.
            notifyDataSetChanged();
            // The listener may get a meal that was just deselected, so it must check isSelect.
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
        void onItemClick(SpecMeal specMeal);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvMealName;
        final TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            tvMealName = view.findViewById(R.id.tv_meal_name);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
