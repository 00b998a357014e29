package com.beltetec.cloud.component;

import android.app.Dialog;
import android.content.Context;

import com.beltetec.cloud.R;

/**
 * Spinner for the player's start (splash_dialog_loading).
 */
public class SplashLoadingDialog extends Dialog {

    public SplashLoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.splash_dialog_loading);
    }

    public static class Builder {
        private final Context context;
        /**
         * Not cancelable unless the builder says so, so by default Back and taps outside do not
         * close it.
         */
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SplashLoadingDialog create() {
            SplashLoadingDialog dialog = new SplashLoadingDialog(context);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
