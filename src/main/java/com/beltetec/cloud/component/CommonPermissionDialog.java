package com.beltetec.cloud.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.cloud.R;

/**
 * CommonDialog with a tip image above the title (layout_common_permission_dialog), used to send
 * the user to the system settings for a permission.
 */
public class CommonPermissionDialog extends Dialog {
    private Button negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private ImageView tipIv;
    /**
     * Texts and image are copied to the views only in refreshView on each show(), so setters
     * called while the dialog is shown take effect on the next show().
     */
    private String message;
    private String title;
    private String positive;
    private String negtive;
    /**
     * -1 means no image, and the tip image view is hidden.
     */
    private int imageResId = -1;

    /**
     * One listener serves both buttons. With none set, a tap does nothing and the dialog stays
     * open.
     */
    public OnClickBottomListener onClickBottomListener;

    /**
     * 是否是只有确定按钮
     */
    private boolean isSingle = false;

    public CommonPermissionDialog(Context context) {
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
        tipIv = findViewById(R.id.tip);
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
        // A null or empty title hides the title row; the message is set even when empty.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        // Empty button texts fall back to 确定 and 取消.
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        // In single mode only the positive button remains.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // The image is set only when one was given. Visibility follows imageResId, so setting it
        // back to -1 hides an image shown before on the next show().
        if (imageResId != -1) {
            tipIv.setImageResource(imageResId);
        }
        tipIv.setVisibility(imageResId != -1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so the views exist here.
        super.show();
        refreshView();
    }

    public CommonPermissionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public CommonPermissionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonPermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonPermissionDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonPermissionDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonPermissionDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Takes a drawable resource id, or -1 for no image.
     */
    public CommonPermissionDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
