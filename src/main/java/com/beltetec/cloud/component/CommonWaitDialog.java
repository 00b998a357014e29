package com.beltetec.cloud.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltetec.cloud.R;

/**
 * Question that waits {@link #WAIT_SECONDS} seconds for an answer, counting down in its tip
 * text; when no button was pressed by then, it acts as if the positive button had been pressed.
 * Uses layout_common_permission_dialog without the tip image.
 */
public class CommonWaitDialog extends Dialog {
    /**
     * 60 seconds gives a CountDownTimer of 60000 ms ticking every 1000 ms.
     */
    private static final int WAIT_SECONDS = 60;

    private Button negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private TextView closeTipTv;
    private String message;
    private String title;
    private String positive;
    private String negtive;
    private CountDownTimer timer;

    public OnClickBottomListener onClickBottomListener;

    /**
     * 是否是只有确定按钮
     */
    private boolean isSingle = false;

    public CommonWaitDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_permission_dialog);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        closeTipTv = findViewById(R.id.tv_auto_close);
        findViewById(R.id.tip).setVisibility(View.GONE);
        // Neither button dismisses the dialog; the listener must call dismiss().
        positiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
        negtiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
    }

    private void refreshView() {
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // The countdown tip is shown on every show().
        closeTipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so the views exist here.
        super.show();
        refreshView();
        // Each show() restarts the countdown from WAIT_SECONDS. The old timer is cancelled first
        // so two timers never both answer.
        closeTimer();
        timer = new CountDownTimer(WAIT_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the tip never reads 0 while time remains: 59001 ms left gives 60,
                // and 58400 ms gives 59.
                int seconds = (int) ((millisUntilFinished + 999) / 1000);
                closeTipTv.setText(String.format(getContext().getString(R.string.prompt_auto_close_tip), seconds));
            }

            @Override
            public void onFinish() {
                // Cleared first, so a dismiss() from the listener does not cancel a timer that has
                // already finished.
                timer = null;
                // With a listener, the timeout acts like a tap on the positive button and the
                // listener must dismiss. Without one, the dialog just closes.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                } else {
                    dismiss();
                }
            }
        }.start();
    }

    /**
     * Stops the countdown, so the dialog no longer answers by itself.
     */
    public void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void dismiss() {
        // Stopping the countdown here keeps a closed dialog from answering later.
        closeTimer();
        super.dismiss();
    }

    public CommonWaitDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public CommonWaitDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonWaitDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonWaitDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonWaitDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonWaitDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
