package com.example.novels;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837767;
    }

    public static final class id {
        public static final int action_settings = 2131297346;
        public static final int audioablum = 2131296874;
        public static final int audioartist = 2131296873;
        public static final int audioduration = 2131296875;
        public static final int audioname = 2131296872;
        public static final int download_item_name = 2131296866;
        public static final int downloadlist = 2131296513;
        public static final int duration = 2131296511;
        public static final int list = 2131296587;
        public static final int minibar = 2131296508;
        public static final int pause = 2131296512;
        public static final int position = 2131296509;
        public static final int seekbar = 2131296510;
    }

    public static final class layout {
        public static final int activity_download = 2130903063;
        public static final int activity_main = 2130903065;
        public static final int activity_scanner = 2130903075;
        public static final int item_download = 2130903141;
        public static final int listitem = 2130903145;
    }

    public static final class menu {
        public static final int main = 2131558400;
    }

    public static final class string {
        public static final int action_settings = 2131099650;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099649;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
