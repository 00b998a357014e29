/*
 * Base class for menu dialogs. onCreateView applies the cancel flags and key listener to the
 * fragment's dialog, then inflates the subclass layout into mContainer. onActivityCreated passes
 * that view to onInflated and then styles the window: transparent, dimmed, centred, and full width
 * in portrait or full height in landscape. Subclasses supply the layout id and onInflated, and may
 * override the two cancel hooks.
 */
package com.beltetec.cloud.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beltetec.cloud.R;

/**
 * 菜单弹窗基类
 *
 */
public abstract class BaseMenuDialogFragment extends DialogFragment {

    protected View mContainer;

    protected DialogInterface.OnKeyListener mOnKeyListener;

    /**
     * Takes effect only if set before onCreateView, because setDialogAttributes reads
     * mOnKeyListener there; a null value clears the dialog's key listener.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
    }

    /**
     * 布局文件id
     */
    protected abstract int getDialogLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no inflater, mContainer stays null, so onActivityCreated skips both onInflated and
        // window styling.
        if (inflater == null) {
            return null;
        }
        Dialog dialog = getDialog();
        setDialogAttributes(dialog);
        mContainer = inflater.inflate(getDialogLayoutResId(), container, false);
        return mContainer;
    }

    protected void setDialogAttributes(Dialog dialog) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
            dialog.setCancelable(getCancelable());
            dialog.setOnKeyListener(mOnKeyListener);
        }
    }

    /**
     * Default lets the back key cancel; subclasses return false to block it.
     */
    protected boolean getCancelable() {
        return true;
    }

    protected boolean getCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mContainer != null) {
            onInflated(mContainer, savedInstanceState);
            // Window styling comes after onInflated, so a subclass sees its views before width,
            // height and dim are set. Used outside a dialog, there is no window to style.
            setWindowStyle(getDialog() != null ? getDialog().getWindow() : null);
        }
    }

    protected abstract void onInflated(View mContainer, Bundle savedInstanceState);

    protected void setWindowStyle(Window window) {
        if (window != null && getContext() != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setAttributes(getLayoutParams(window.getAttributes()));
            window.setDimAmount(0.2f);
        }
    }

    /**
     * Null params give fresh default params with no orientation sizing. In portrait the width is
     * MATCH_PARENT and the height WRAP_CONTENT; landscape swaps the two.
     */
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        if (params == null) {
            return new WindowManager.LayoutParams();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance from the manager before showing it. Any exception, such as a
            // failed commit, is printed and the dialog is not shown.
            manager.beginTransaction().remove(BaseMenuDialogFragment.this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
