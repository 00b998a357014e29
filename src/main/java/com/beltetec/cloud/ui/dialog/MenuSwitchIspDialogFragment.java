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
import com.beltetec.cloud.data.model.IspLine;

/**
 * The network lines the stream can be joined over (R.array.spinner_lines_option, item i is the
 * line with id i + 1), the one in use ticked; a tap hands the line to the listener.
 */
public class MenuSwitchIspDialogFragment extends BaseMenuDialogFragment {

    private DialogButtonClickListener mListener;
    /**
     * The id of the line in use. Ids start at 1, so the default 0 ticks no row.
     */
    private int ispType;

    /**
     * The id of the line in use, ticked when the dialog is next shown.
     */
    public void setIspType(int ispType) {
        this.ispType = ispType;
    }

    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getDialogLayoutResId() {
        return R.layout.fragment_dialog_switch_isp;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        String[] names = getResources().getStringArray(R.array.spinner_lines_option);
        RecyclerView list = view.findViewById(R.id.group_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_switch_isp_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Ids are position + 1: with three names the rows carry ids 1, 2 and 3, matching
                // the order of the string array.
                IspLine line = new IspLine(position + 1, names[position]);
                CheckBox box = (CheckBox) holder.itemView;
                box.setText(line.getName());
                // The tick comes from ispType when the row is bound, so setIspType has to be
                // called before the list is shown.
                box.setChecked(line.getId() == ispType);
                // A tap only toggles the box on screen and nothing is stored. The dialog does not
                // dismiss itself; the listener gets isDismiss true and closes it.
                box.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.slItemOnClick(MenuSwitchIspDialogFragment.this, line, true);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return names.length;
            }
        });
    }

    public interface DialogButtonClickListener {
        /**
         * isDismiss is true for a tap in the list: the dialog is to be closed.
         */
        void slItemOnClick(MenuSwitchIspDialogFragment dialog, IspLine ispLine, boolean isDismiss);
    }
}
