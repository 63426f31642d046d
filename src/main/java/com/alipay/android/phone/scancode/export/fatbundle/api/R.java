package com.alipay.android.phone.scancode.export.fatbundle.api;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int color_white = 2130968620;
        public static final int title_bar_black = 2130968697;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int bar_scan_ray_view_height = 2131034187;
        public static final int bar_scan_ray_view_width = 2131034188;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int scan_aimingbox_ld = 2131099847;
        public static final int scan_aimingbox_lu = 2131099848;
        public static final int scan_aimingbox_rd = 2131099849;
        public static final int scan_aimingbox_ru = 2131099850;
        public static final int scan_flashlight_effect = 2131099851;
        public static final int scan_flashlight_normal = 2131099852;
        public static final int scan_from_album_click = 2131099853;
        public static final int scan_from_album_normal = 2131099854;
        public static final int scan_from_album_selector = 2131099855;
        public static final int scan_ray = 2131099856;
        public static final int titlebar_back = 2131099873;
        public static final int torch_off = 2131099877;
        public static final int torch_on = 2131099878;
    }

    public static final class id {

        private id() {
        }

        public static final int back_press = 2131165229;
        public static final int ma_album = 2131165387;
        public static final int main_container = 2131165388;
        public static final int scale_finder_view = 2131165473;
        public static final int scan_frag_container = 2131165474;
        public static final int scan_ray_view = 2131165476;
        public static final int surfaceView = 2131165523;
        public static final int titleBar = 2131165545;
        public static final int title_text = 2131165548;
        public static final int top_view_container = 2131165553;
        public static final int torch_view = 2131165554;
        public static final int txt_qr_barcode_tip = 2131165568;
    }

    public static final class layout {

        private layout() {
        }

        public static final int com_alipay_android_phone_scancode_export_activity_scan = 2131296291;
        public static final int fragment_base_scan = 2131296326;
        public static final int scan_title_bar = 2131296361;
        public static final int view_ma_tool_top = 2131296367;
    }

    public static final class raw {

        private raw() {
        }

        public static final int beep = 2131492864;
    }

    public static final class string {

        private string() {
        }

        public static final int album = 2131558440;
        public static final int camera_no_permission = 2131558449;
        public static final int camera_open_error = 2131558450;
        public static final int close_page = 2131558451;
        public static final int close_torch = 2131558452;
        public static final int dummy_qr_barcode_tip = 2131558712;
        public static final int open_torch = 2131558778;
        public static final int read_sdcard_no_permission = 2131558781;
    }
}
