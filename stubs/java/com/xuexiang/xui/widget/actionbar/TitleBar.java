/* Stand-in for XUI's TitleBar (not served by any registry): a back arrow on the left and the title (app:tb_titleText) in the middle. */
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.xuexiang.xui.R;

public class TitleBar extends FrameLayout {
    private final ImageView leftView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        CharSequence title = a.getText(R.styleable.TitleBar_tb_titleText);
        a.recycle();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        leftView = new ImageView(context);
        Drawable arrow = DrawableCompat.wrap(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material).mutate());
        DrawableCompat.setTint(arrow, titleView.getCurrentTextColor());
        leftView.setImageDrawable(arrow);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setContentDescription("返回");
        addView(leftView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** Called when the back arrow is tapped. */
    public TitleBar setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }
}
