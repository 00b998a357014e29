/* Stand-in for XUI's KeyboardUtils (not served by any registry): whether a touch falls outside the focused EditText. */
package com.xuexiang.xui.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class KeyboardUtils {
    private KeyboardUtils() {}

    /** True when view is an EditText and the event's screen point lies outside it, so the keyboard should go. */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX(), y = event.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
