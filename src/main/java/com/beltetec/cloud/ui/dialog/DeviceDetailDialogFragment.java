package com.beltetec.cloud.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.databinding.DeviceDetailItemBinding;
import com.xuexiang.xutil.data.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chosen instances (name, code, expiry) of a renewal; close dismisses it.
 */
public class DeviceDetailDialogFragment extends BaseMenuDialogFragment {

    private List<Instants.Instant> instantList = new ArrayList<>();

    public void setInstantList(List<Instants.Instant> instantList) {
        // The list is kept, not copied, so changes to the caller's list show on the next bind. It
        // must be set before the dialog is shown.
        this.instantList = instantList;
    }

    @Override
    protected int getDialogLayoutResId() {
        return R.layout.fragment_device_detail;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView list = view.findViewById(R.id.group_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                DeviceDetailItemBinding binding = DeviceDetailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new RecyclerView.ViewHolder(binding.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Instants.Instant item = instantList.get(position);
                // The row's views are looked up again on every bind, since the holder keeps no
                // binding.
                DeviceDetailItemBinding binding = DeviceDetailItemBinding.bind(holder.itemView);
                String code = item.getInstanceCode();
                // Without its own name, a phone shows the part of its code after the last "-",
                // e.g. "cp-0012" gives "0012". A code with no "-" is shown whole.
                binding.tvInstanceName.setText(TextUtils.isEmpty(item.getUserInstanceName()) ? code.substring(code.lastIndexOf("-") + 1) : item.getUserInstanceName());
                binding.tvInstanceId.setText(code);
                // getExpireTime() is taken as epoch milliseconds.
                binding.tvExpireTime.setText(DateUtils.millis2String(item.getExpireTime(), DateUtils.yyyyMMddHHmmss.get()));
            }

            @Override
            public int getItemCount() {
                return instantList.size();
            }
        });
    }
}
