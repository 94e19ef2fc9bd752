package com.example.llib_refreshrecyclerview;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837571;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int complete = 2131296582;
        public static final int loading = 2131296580;
        public static final int refreshing = 2131296581;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int PullToRefresh = 2131361834;
    }
}
