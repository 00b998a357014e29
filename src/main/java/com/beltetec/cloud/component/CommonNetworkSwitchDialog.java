/*
 * Shows a centered prompt with an optional title, an optional image, one or two buttons and an
 * optional auto-close countdown. Callers fill fields through chained setters and then call show.
 * refreshView copies the fields into the views in onCreate and again on every show, so values set
 * between shows take effect. Button taps only reach the OnClickBottomListener. When
 * autoDismissDelay is above zero at show time, a main-thread Handler ticks once a second until
 * dismiss runs.
 */
package com.beltetec.cloud.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.cloud.R;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xutil.resource.ResUtils;

public class CommonNetworkSwitchDialog extends Dialog {
    private Button negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private String message;
    private String title;
    private String positive;
    private String negtive;

    public OnClickBottomListener onClickBottomListener;
    /**
     * Milliseconds before the dialog closes itself; zero or less disables the countdown. It is
     * read only in show, so it must be set before show is called.
     */
    private long autoDismissDelay = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownRunnable;
    private int currentCountdown = 0;
    private TextView closeTipTv;
    /**
     * -1 means no image, and refreshView then hides the ImageView instead of loading a resource.
     */
    private int imageResId = -1;

    private ImageView tipIv;

    public void setAutoDismissDelay(long autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
    }

    public CommonNetworkSwitchDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * 是否是只有确定按钮
     */
    private boolean isSingle = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches it. initView must
        // run before refreshView and initEvent, which use the view fields.
        setContentView(R.layout.layout_common_permission_dialog);
        setCanceledOnTouchOutside(false);

        setWindowStyle(getWindow());
        initView();
        refreshView();
        initEvent();
    }

    /**
     * The transparent background lets the layout draw its own background, and 10 dp of side
     * padding keeps the dialog off the screen edges.
     */
    protected void setWindowStyle(Window window) {
        if (window != null && getContext() != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(
                    DensityUtils.dp2px(getContext(), 10),
                    DensityUtils.dp2px(getContext(), 0),
                    DensityUtils.dp2px(getContext(), 10),
                    DensityUtils.dp2px(getContext(), 0)
            );
            window.setAttributes(getLayoutParams(window.getAttributes()));
        }
    }

    /**
     * A null argument returns default params without the content size and centering applied.
     */
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return new WindowManager.LayoutParams();
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * An empty title hides the title view. An empty message leaves the message view's text as it
     * was. Empty button labels fall back to the defaults 确定 and 取消.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        if (imageResId != -1) {
            tipIv.setVisibility(View.VISIBLE);
            tipIv.setImageResource(imageResId);
        } else {
            tipIv.setVisibility(View.GONE);
        }
        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // On the first call, super.show runs onCreate, so the views exist before refreshView runs
        // here.
        super.show();
        refreshView();
        // Integer division truncates, so 2500 ms gives 2 seconds. A delay under 1000 gives 0, and
        // the first tick a second later takes it to -1 and dismisses.
        if (autoDismissDelay > 0) {
            // 初始化剩余时间（秒）
            currentCountdown = (int) (autoDismissDelay / 1000);
            updateCountdownText();
            startCountdown();
        }
    }


    private void updateCountdownText() {
        if (autoDismissDelay > 0) {
            closeTipTv.setVisibility(View.VISIBLE);
        } else {
            closeTipTv.setVisibility(View.GONE);
        }
        String tip = String.format(ResUtils.getString(R.string.prompt_auto_close_tip), currentCountdown);
        closeTipTv.setText(tip);
    }


    private void startCountdown() {
        // Cancels a tick left over from an earlier show, so two runnables never count down at
        // once.
        handler.removeCallbacks(countdownRunnable);
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // For 3000 ms, show displays 3 and the ticks display 2 and then 1. The third tick
                // reaches 0 and dismisses without displaying 0.
                currentCountdown--;

                if (currentCountdown > 0) {
                    updateCountdownText();
                    handler.postDelayed(this, 1000);
                } else {
                    dismiss();
                }
            }
        };
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    public void dismiss() {
        // Removing the tick first stops a pending runnable from firing after the dialog has
        // closed.
        handler.removeCallbacks(countdownRunnable);
        super.dismiss();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        closeTipTv = findViewById(R.id.tv_auto_close);
        tipIv = findViewById(R.id.tip);
    }

    /**
     * The listener is also a public field and is read at click time, so setting it after show
     * still works.
     */
    public CommonNetworkSwitchDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommonNetworkSwitchDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonNetworkSwitchDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public String getPositive() {
        return positive;
    }

    public CommonNetworkSwitchDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CommonNetworkSwitchDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonNetworkSwitchDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonNetworkSwitchDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * The dialog stays open after either callback unless the listener dismisses it.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
