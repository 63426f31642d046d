package com.mpaas.convert.project.main.fat.aar;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int big_progress_bar = 2131099736;
        public static final int h5_title_bar_progress_bg = 2131099813;
        public static final int h5_title_bar_progress_bg_gold = 2131099814;
        public static final int ic_back_normal = 2131099815;
        public static final int ic_back_pressed = 2131099816;
        public static final int ic_flash_off = 2131099817;
        public static final int ic_flash_on = 2131099818;
        public static final int ic_refresh = 2131099819;
        public static final int ic_seek_dot = 2131099820;
        public static final int ic_stream_video_shadow = 2131099821;
        public static final int ic_video_pause = 2131099822;
        public static final int ic_video_play = 2131099823;
        public static final int ic_video_top_shadow = 2131099824;
        public static final int scan_ray = 2131099856;
    }
}
