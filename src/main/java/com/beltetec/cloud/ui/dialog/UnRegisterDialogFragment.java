package com.beltetec.cloud.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;

import com.beltetec.cloud.R;

/**
 * Asks the user to confirm deleting the account; the confirm button stays disabled until the user
 * ticks that the deletion cannot be undone, and then goes to the listener.
 */
public class UnRegisterDialogFragment extends BaseMenuDialogFragment {

    private DialogButtonClickListener mListener;

    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Always shown under the fixed tag "UnRegisterDialogFragment".
     */
    public void show(FragmentManager manager) {
        show(manager, "UnRegisterDialogFragment");
    }

    @Override
    protected int getDialogLayoutResId() {
        return R.layout.fragment_dialog_un_register;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        // Only the agree box changes whether this button is enabled; its starting state comes from
        // the layout.
        View right = view.findViewById(R.id.bt_right);
        CheckBox agree = view.findViewById(R.id.cb_agree);
        agree.setOnCheckedChangeListener((buttonView, isChecked) -> right.setEnabled(isChecked));
        right.setOnClickListener(v -> {
            if (mListener != null) {
                // The dialog stays open; the listener decides whether to dismiss it.
                mListener.rightOnClick(this);
            }
        });
        view.findViewById(R.id.bt_left).setOnClickListener(v -> dismiss());
    }

    public interface DialogButtonClickListener {
        /**
         * The default does nothing, so a listener that does not override it makes confirm a no-op.
         */
        default void rightOnClick(UnRegisterDialogFragment dialog) {
        }
    }
}
