/* Stand-in for the XUI library's R class (XUI is not served by any registry): the resources the app and the stand-in
   widgets use, defined in stubs/res; their ids are pinned like those of the app's own R.java. */
package com.xuexiang.xui;

public final class R {
    private R() {}

    public static final class attr {
        public static int riv_cornerRadius = 0x7f040f00;
        public static int stv_leftText = 0x7f040f01;
        public static int tb_titleText = 0x7f040f02;

        private attr() {}
    }

    public static final class style {
        public static int XUITheme_BottomSheetDialog = 2132018420;

        private style() {}
    }

    public static final class styleable {
        public static final int[] RadiusImageView = {0x7f040f00};
        public static final int RadiusImageView_riv_cornerRadius = 0;
        public static final int[] SuperTextView = {0x7f040f01};
        public static final int SuperTextView_stv_leftText = 0;
        public static final int[] TitleBar = {0x7f040f02};
        public static final int TitleBar_tb_titleText = 0;

        private styleable() {}
    }
}
