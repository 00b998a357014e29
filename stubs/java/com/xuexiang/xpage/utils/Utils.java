/* Stand-in for XPage's Utils (not served by any registry): dp to px from the display metrics. */
package com.xuexiang.xpage.utils;

import android.content.Context;

public final class Utils {
    private Utils() {}

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
