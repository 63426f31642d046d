package com.torretia.alocplugin;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131558442;
        public static final int prompt_loc_success = 2131558779;
        public static final int prompt_loc_timeout = 2131558780;
    }
}
