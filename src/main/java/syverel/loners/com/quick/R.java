package syverel.loners.com.quick;

public final class R {
    public static final class drawable {
        public static final int qk_game_load01 = 0x7f02004d;
        public static final int qk_game_load02 = 0x7f02004e;
        public static final int qk_game_load03 = 0x7f02004f;
        public static final int qk_game_load04 = 0x7f020050;
        public static final int qk_game_load05 = 0x7f020051;
        public static final int qk_game_load06 = 0x7f020052;
        public static final int qk_game_load07 = 0x7f020053;
        public static final int qk_game_load08 = 0x7f020054;
        public static final int qk_game_loadbg = 0x7f020055;
        public static final int qk_game_loading = 0x7f020056;
    }
    public static final class layout {
        public static final int qk_game_view_loading = 0x7f030022;
    }
    public static final class id {
        public static final int qk_img_loading = 0x7f0c0067;
    }
    public static final class string {
        public static final int app_name = 0x7f060014;
    }
    public static final class style {
        public static final int qk_game_style_loading = 0x7f09013e;
    }
}
