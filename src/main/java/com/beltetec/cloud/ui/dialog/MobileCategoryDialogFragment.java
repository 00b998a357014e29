package com.beltetec.cloud.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.MobileCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick the phone models a renewal may pick from (all ticked at first); confirm hands
 * the ticked ones to the listener and stays disabled while none is ticked.
 */
public class MobileCategoryDialogFragment extends BaseMenuDialogFragment {

    /**
     * Never null: setMobileCategories replaces null with an empty list.
     */
    private List<MobileCategory> mobileCategories = new ArrayList<>();
    /**
     * The models currently ticked. Rows take their tick from this list, not from the recycled
     * view.
     */
    private final List<MobileCategory> checked = new ArrayList<>();
    private DialogButtonClickListener mListener;

    /**
     * Replaces the list and ticks every model again. Call it before showing, because binding reads
     * both lists.
     */
    public void setMobileCategories(List<MobileCategory> mobileCategories) {
        this.mobileCategories = mobileCategories != null ? mobileCategories : new ArrayList<>();
        checked.clear();
        checked.addAll(this.mobileCategories);
    }

    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getDialogLayoutResId() {
        return R.layout.fragment_mobile_category;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        View confirm = view.findViewById(R.id.confirm);
        // With no models the confirm button starts disabled and cannot be enabled.
        confirm.setEnabled(!checked.isEmpty());
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                // The listener gets a copy, so later ticks do not change the list it holds.
                mListener.itemOnClick(this, new ArrayList<>(checked));
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView list = view.findViewById(R.id.group_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_category_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MobileCategory item = mobileCategories.get(position);
                CheckBox box = (CheckBox) holder.itemView;
                box.setText(item.getModelName());
                // contains and remove match by MobileCategory.equals.
                box.setChecked(checked.contains(item));
                box.setOnClickListener(v -> {
                    // A CheckBox flips its state before the click listener runs, so isChecked is
                    // the new state.
                    if (box.isChecked()) {
                        checked.add(item);
                    } else {
                        checked.remove(item);
                    }
                    // Confirm is disabled again as soon as the last tick is removed.
                    confirm.setEnabled(!checked.isEmpty());
                });
            }

            @Override
            public int getItemCount() {
                return mobileCategories.size();
            }
        });
    }

    public interface DialogButtonClickListener {
        void itemOnClick(MobileCategoryDialogFragment dialog, List<MobileCategory> items);
    }
}
