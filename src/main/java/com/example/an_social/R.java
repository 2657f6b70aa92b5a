package com.example.an_social;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int buttonSize=0x7f020040;
        public static final int circleCrop=0x7f02004e;

        public static final int colorScheme=0x7f02005d;

        public static final int imageAspectRatio=0x7f0200a0;
        public static final int imageAspectRatioAdjust=0x7f0200a1;

        public static final int scopeUris=0x7f0200d7;
    }
    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone=0x7f06006f;

        public static final int common_google_signin_btn_icon_dark=0x7f060070;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f060071;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f060072;

        public static final int common_google_signin_btn_icon_light=0x7f060075;
        public static final int common_google_signin_btn_icon_light_focused=0x7f060076;
        public static final int common_google_signin_btn_icon_light_normal=0x7f060077;

        public static final int common_google_signin_btn_text_dark=0x7f060079;
        public static final int common_google_signin_btn_text_dark_focused=0x7f06007a;
        public static final int common_google_signin_btn_text_dark_normal=0x7f06007b;

        public static final int common_google_signin_btn_text_light=0x7f06007e;
        public static final int common_google_signin_btn_text_light_focused=0x7f06007f;
        public static final int common_google_signin_btn_text_light_normal=0x7f060080;
        public static final int ic_launcher=0x7f060084;
        public static final int ic_plusone_medium_off_client=0x7f060088;

        public static final int ic_plusone_small_off_client=0x7f060089;
        public static final int ic_plusone_standard_off_client=0x7f06008a;

        public static final int ic_plusone_tall_off_client=0x7f06008b;
    }
    public static final class styleable {
        private styleable() {}


        public static final int[] LoadingImageView = {
                0x7f02004e, 0x7f0200a0, 0x7f0200a1
        };

        public static final int LoadingImageView_circleCrop=0;

        public static final int LoadingImageView_imageAspectRatio=1;

        public static final int LoadingImageView_imageAspectRatioAdjust=2;

        public static final int[] SignInButton = {
                0x7f020040, 0x7f02005d, 0x7f0200d7
        };

        public static final int SignInButton_buttonSize=0;

        public static final int SignInButton_colorScheme=1;

        public static final int SignInButton_scopeUris=2;
    }
    public static final class style {
        private style() {}


        public static final int AppBaseTheme = 0x7f0e0005;


        public static final int AppTheme = 0x7f0e0006;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0d0024;

        public static final int common_google_play_services_enable_button = 0x7f0d003d;

        public static final int common_google_play_services_enable_text = 0x7f0d003e;

        public static final int common_google_play_services_enable_title = 0x7f0d003f;

        public static final int common_google_play_services_install_button = 0x7f0d0040;

        public static final int common_google_play_services_install_text = 0x7f0d0041;

        public static final int common_google_play_services_install_title = 0x7f0d0042;

        public static final int common_google_play_services_notification_ticker = 0x7f0d0044;

        public static final int common_google_play_services_unknown_issue = 0x7f0d0045;

        public static final int common_google_play_services_unsupported_text = 0x7f0d0046;

        public static final int common_google_play_services_update_button = 0x7f0d0047;

        public static final int common_google_play_services_update_text = 0x7f0d0048;

        public static final int common_google_play_services_update_title = 0x7f0d0049;

        public static final int common_google_play_services_updating_text = 0x7f0d004a;

        public static final int common_google_play_services_wear_update_text = 0x7f0d004b;

        public static final int common_open_on_phone = 0x7f0d004c;
        public static final int common_signin_button_text = 0x7f0d004d;
        public static final int common_signin_button_text_long = 0x7f0d004e;
    }
    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 0x7f080004;
    }
    public static final class id {
        private id() {}

        public static final int adjust_height = 0x7f07001c;

        public static final int adjust_width = 0x7f07001d;

        public static final int auto = 0x7f070022;

        public static final int dark = 0x7f070047;

        public static final int icon_only = 0x7f070059;

        public static final int light = 0x7f070061;

        public static final int none = 0x7f07006d;

        public static final int standard = 0x7f07009a;

        public static final int wide = 0x7f0700bf;
    }
    public static final class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark=0x7f040043;
        public static final int common_google_signin_btn_text_dark_default=0x7f040044;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f040045;
        public static final int common_google_signin_btn_text_dark_focused=0x7f040046;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f040047;
        public static final int common_google_signin_btn_text_light=0x7f040048;
        public static final int common_google_signin_btn_text_light_default=0x7f040049;
        public static final int common_google_signin_btn_text_light_disabled=0x7f04004a;
        public static final int common_google_signin_btn_text_light_focused=0x7f04004b;
        public static final int common_google_signin_btn_text_light_pressed=0x7f04004c;
    }
}
