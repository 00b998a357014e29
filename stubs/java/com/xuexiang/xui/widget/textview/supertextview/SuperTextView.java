/* Stand-in for XUI's SuperTextView (not served by any registry): a row with a left text (app:stv_leftText) and two right texts, one above the other. */
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.R;

public class SuperTextView extends LinearLayout {
    private final TextView rightTopView;
    private final TextView rightBottomView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        CharSequence leftText = a.getText(R.styleable.SuperTextView_stv_leftText);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        TextView leftView = new TextView(context);
        leftView.setText(leftText);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.END);
        rightTopView = rightText(context);
        rightBottomView = rightText(context);
        right.addView(rightTopView);
        right.addView(rightBottomView);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView rightText(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public SuperTextView setRightTopString(CharSequence text) {
        rightTopView.setText(text);
        return this;
    }

    public SuperTextView setRightBottomString(CharSequence text) {
        rightBottomView.setText(text);
        return this;
    }

    public TextView getRightBottomTextView() {
        return rightBottomView;
    }
}
