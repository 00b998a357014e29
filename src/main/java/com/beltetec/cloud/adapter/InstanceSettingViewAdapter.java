package com.beltetec.cloud.adapter;

import android.content.Context;

import com.beltetec.cloud.data.model.BatchOption;

import java.util.List;

/**
 * The option tiles of one instance's settings sheet: the same tiles as the batch sheet.
 */
public class InstanceSettingViewAdapter extends BatchOptionViewAdapter {

    public InstanceSettingViewAdapter(Context context, List<BatchOption> values) {
        super(context, values);
    }

    /**
     * Adds no methods, so a listener of either type fits setmListener.
     */
    public interface AdapterItemClickListener extends BatchOptionViewAdapter.AdapterItemClickListener {
    }
}
