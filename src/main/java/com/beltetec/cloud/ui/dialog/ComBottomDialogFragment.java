package com.beltetec.cloud.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltetec.cloud.R;

/**
 * A confirmation at the bottom of the screen: a title, a text and one action button whose press
 * hands the dialog's type to the listener; cancel only closes it.
 */
public class ComBottomDialogFragment extends BaseMenuDialogFragment {

    /**
     * Set only by initDialog, which must run before the dialog is shown, because onInflated reads
     * these fields.
     */
    private String type;
    private String title;
    private String content;
    private String buttonText;
    private DialogButtonClickListener mListener;

    public void initDialog(String type, String title, String content, String buttonText) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getDialogLayoutResId() {
        return R.layout.fragment_dialog_common_bottom;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView button = view.findViewById(R.id.tv_button);
        button.setText(buttonText);
        // The press doesn't dismiss the dialog; the listener receives it so it can close it. With
        // no listener the button does nothing.
        button.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.btnOnClick(this, type);
            }
        });
        // Cancel never reaches the listener.
        view.findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        // Full width, as tall as its content, and pinned to the bottom of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    public interface DialogButtonClickListener {
        void btnOnClick(ComBottomDialogFragment dialog, String type);
    }
}
