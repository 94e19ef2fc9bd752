package com.example.lib_weelview;

public final class R {
    public static final class color {
        public static final int transparent_background = 2131165197;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int bg_date_wheel = 2130837510;
        public static final int ic_launcher = 2130837571;
    }

    public static final class id {
        public static final int action_settings = 2131427909;
    }

    public static final class layout {
        public static final int activity_main = 2130903057;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int action_settings = 2131296258;
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296257;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }
}
