package com.beltetec.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.data.model.Group;

import java.util.List;

/**
 * The groups in the player's device dialog; a tap hands the group to the listener.
 */
public class MenuGroupViewAdapter extends RecyclerView.Adapter<MenuGroupViewAdapter.ViewHolder> {
    /**
     * Fixed at construction; the adapter has no setItems.
     */
    private final List<Group> mValues;
    private final Context mContext;
    private AdapterItemClickListener mListener;

    public MenuGroupViewAdapter(Context ctx, List<Group> items) {
        mContext = ctx;
        mValues = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, or this cast throws when rows are created.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.menu_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Group group = mValues.get(position);
        holder.tvGroupName.setText(group.getName());
        // The listener is read at tap time; a tap with none set does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.itemOnClick(group);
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
        void itemOnClick(Group group);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvGroupName;

        /**
         * The row view is itself the name view.
         */
        ViewHolder(TextView view) {
            super(view);
            tvGroupName = view;
        }
    }
}
