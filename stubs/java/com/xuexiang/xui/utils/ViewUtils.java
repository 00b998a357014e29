/* Stand-in for XUI's ViewUtils (not served by any registry): applies the XUI font to text views. */
package com.xuexiang.xui.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewUtils {
    /** The font XUI gives its text; no custom font file ships here, so the system default. */
    private static final Typeface FONT = Typeface.DEFAULT;

    private ViewUtils() {}

    /** Sets the font of every TextView in the given views and their children, keeping each one's style. */
    public static void setViewsFont(View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Typeface current = textView.getTypeface();
                textView.setTypeface(FONT, current != null ? current.getStyle() : Typeface.NORMAL);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setViewsFont(group.getChildAt(i));
                }
            }
        }
    }
}
