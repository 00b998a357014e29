/* Stand-in for the XUI library's R class (XUI is not served by any registry): the one resource the app uses,
   defined in stubs/res; its id is pinned like those of the app's own R.java. */
package com.xuexiang.xui;

public final class R {
    private R() {}

    public static final class style {
        public static int XUITheme_BottomSheetDialog = 2132018420;

        private style() {}
    }
}
