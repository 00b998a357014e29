package com.beltetec.cloud.component;

import android.app.Dialog;
import android.content.Context;

import com.beltetec.cloud.R;

/**
 * Spinner shown while a request runs (dialog_loading).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The content is set in the constructor, so the dialog can be shown right after create().
        setContentView(R.layout.dialog_loading);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The builder has no options; create() is the same as new LoadingDialog(context).
         */
        public LoadingDialog create() {
            return new LoadingDialog(context);
        }
    }
}
