/* Stand-in for XUI's WidgetUtils (not served by any registry): tab text font and transparent bottom sheets. */
package com.xuexiang.xui.utils;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

public final class WidgetUtils {
    private WidgetUtils() {}

    /** Gives the text of every tab the XUI font (see {@link ViewUtils#setViewsFont}). */
    public static void setTabLayoutTextFont(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                ViewUtils.setViewsFont(tab.view);
            }
        }
    }

    /** Clears the sheet's own background so that the content's rounded background shows. */
    public static void transparentBottomSheetDialogBackground(BottomSheetDialog dialog) {
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
