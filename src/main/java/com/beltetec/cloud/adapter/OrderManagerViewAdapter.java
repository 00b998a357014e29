/*
 * Renders a list of purchase orders as RecyclerView rows, turning each order's activation type,
 * spec, duration, creation time, id, price, count and status code into localized text. The adapter
 * keeps the list it was given and a Context used for string and color lookups. onBindViewHolder
 * reads only the order at the bound position, and setItems swaps in a new list and redraws every
 * row. selectItem toggles an order, recomputes isShowOpt from whether any order is selected, and
 * passes the order to the optional listener.
 */
package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.OrderList;
import com.beltetec.cloud.databinding.OrderManagerItemBinding;
import com.xuexiang.xutil.data.DateUtils;

import java.util.List;

public class OrderManagerViewAdapter extends RecyclerView.Adapter<OrderManagerViewAdapter.ViewHolder> {
    /**
     * Held by reference, so getOrderList returns the same list the rows are drawn from.
     */
    private List<OrderList.Order> orderList;
    private OnItemClickListener listener;
    /**
     * True when no order in the list is selected; recomputed on every selectItem call.
     */
    boolean isShowOpt = true;
    private Context ctx;

    public List<OrderList.Order> getOrderList() {
        return orderList;
    }

    public OrderManagerViewAdapter(Context ctx, List<OrderList.Order> orderList) {
        this.ctx = ctx;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public OrderManagerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new OrderManagerViewAdapter.ViewHolder(OrderManagerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = orderList.get(position);
        // An activation type of 1 gets the purchase label; every other value, including 0, gets
        // the renewal label.
        String activationType = holder.mItem.getActivationType() == 1 ? (ctx.getString(R.string.renew_buy_buy)) : (ctx.getString(R.string.renew_buy_renew));
        // The system version has the renew_buy_android text removed before it is joined to the
        // spec name, and two spaces separate it from the duration added below.
        String title = activationType + (holder.mItem.getSpecName() + holder.mItem.getSystemVersion().replace(ctx.getString(R.string.renew_buy_android), "") + "  ");
        // Duration is divided by 60 with integer division, so any leftover part is dropped.
        int hours = holder.mItem.getDuration() / 60;
        // At 24 hours or more the title shows whole days: 2880 gives 48 hours and then 2 days, and
        // 1500 gives 25 hours and shows 1 day. Below that it shows hours, so 90 gives 1 hour.
        if (hours >= 24) {
            title += (hours / 24) + ctx.getString(R.string.common_day);
        } else {
            title += hours + ctx.getString(R.string.common_hour);
        }
        holder.tvOrderTitle.setText(title);
        holder.tvActivationType.setText(activationType);
        // Create time is read as epoch milliseconds and formatted with the library's
        // year-to-second pattern.
        holder.tvOrderTime.setText(DateUtils.millis2String(holder.mItem.getCreateTime(), DateUtils.yyyyMMddHHmmss.get()));
        holder.tvOrderNo.setText((ctx.getString(R.string.renew_buy_order_no)) + holder.mItem.getId());
        holder.tvOrderPrice.setText("￥" + holder.mItem.getPrice());
        // The renew_buy_sum_cnt string serves as the format pattern, with the order count as its
        // argument.
        holder.tvOrderNum.setText(String.format((ctx.getString(R.string.renew_buy_sum_cnt)), holder.mItem.getNum()));
        // Status codes step by ten: 0 is pending payment, 10 paid, 20 refunded and 30 closed. Only
        // the paid state uses the primary color.
        switch (holder.mItem.getStatus()) {
            case 0:
                holder.tvOrderStatus.setText(ctx.getString(R.string.renew_buy_pending_payment));
                holder.tvOrderStatus.setTextColor(ctx.getColor(R.color.color_FE5A27));
                break;
            case 10:
                holder.tvOrderStatus.setText(ctx.getString(R.string.renew_buy_pay_success));
                holder.tvOrderStatus.setTextColor(ctx.getColor(R.color.color_primary));
                break;
            case 20:
                holder.tvOrderStatus.setText(ctx.getString(R.string.renew_buy_refunded));
                holder.tvOrderStatus.setTextColor(ctx.getColor(R.color.color_FE5A27));
                break;
            case 30:
                holder.tvOrderStatus.setText(ctx.getString(R.string.renew_buy_payment_closed));
                holder.tvOrderStatus.setTextColor(ctx.getColor(R.color.color_FE5A27));
                break;
        }
    }

    private void selectItem(OrderList.Order item) {
        // The item is toggled first so that the scan below sees its new state.
        item.setSelect(!item.isSelect());
        isShowOpt = true;
        // The scan stops at the first selected order, so isShowOpt stays true only when nothing in
        // the list is selected.
        for (OrderList.Order order : orderList
        ) {
            if (order.isSelect()) {
                isShowOpt = false;
                break;
            }
        }
        // The listener is optional and receives the order after it has been toggled.
        if (listener != null) {
            listener.onItemClick(item);
        }
        notifyDataSetChanged();
    }

    // 提供一个set方法，可以更新data
    public void setItems(List<OrderList.Order> orderList) {
        // Replaces the reference rather than merging, so the adapter then draws from the caller's
        // list object.
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Relies on a non-null list, since the constructor and setItems store whatever reference
        // they are given.
        return orderList.size();
    }

    /**
     * Keeps the row's views, taken once from the view binding, so each bind sets them without
     * looking them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout llAuthItem;
        public final TextView tvOrderTitle;
        public final TextView tvOrderTime;
        public final TextView tvActivationType;
        public final TextView tvOrderPrice;
        public final TextView tvOrderNo;
        public final TextView tvOrderNum;
        public final TextView tvOrderStatus;

        public OrderList.Order mItem;

        public ViewHolder(OrderManagerItemBinding binding) {
            super(binding.getRoot());
            llAuthItem = binding.llAuthItem;
            tvOrderTitle = binding.tvOrderTitle;
            tvOrderTime = binding.tvOrderTime;
            tvActivationType = binding.tvActivationType;
            tvOrderPrice = binding.tvOrderPrice;
            tvOrderNo = binding.tvOrderNo;
            tvOrderNum = binding.tvOrderNum;
            tvOrderStatus = binding.tvOrderStatus;
        }

        @NonNull
        @Override
        public String toString() {
            // Appends the current title text to the default holder description.
            return super.toString() + " '" + tvOrderTitle.getText() + "'";
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(OrderList.Order order);
    }
}
