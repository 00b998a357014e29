package com.beltetec.cloud.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the pages: inflates {@link #getLayoutId()} and calls {@link #initViews()} once the
 * view exists. A page that inflates its own binding overrides onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Used by the default onCreateView; a subclass that overrides onCreateView may ignore it.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so the view exists whenever initViews runs.
        initViews();
    }
}
