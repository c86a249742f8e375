package com.seldavio.lockscreenios16;

public final class R {

    private R() {

    }

    public static final class anim {
        public static final int anim_in = 0x7f01000c;
        public static final int anim_out = 0x7f01000d;
        public static final int anim_out_menu = 0x7f01000e;

        private anim() {
        }
    }

    public static final class attr {
        public static final int arcProgressStyle = 0x7f03003d;
        public static final int arc_angle = 0x7f03003e;
        public static final int arc_bottom_text = 0x7f03003f;
        public static final int arc_bottom_text_size = 0x7f030040;
        public static final int arc_finished_color = 0x7f030041;
        public static final int arc_max = 0x7f030042;
        public static final int arc_progress = 0x7f030043;
        public static final int arc_stroke_width = 0x7f030044;
        public static final int arc_suffix_text = 0x7f030045;
        public static final int arc_suffix_text_font = 0x7f030046;
        public static final int arc_suffix_text_padding = 0x7f030047;
        public static final int arc_suffix_text_size = 0x7f030048;
        public static final int arc_text_color = 0x7f030049;
        public static final int arc_text_size = 0x7f03004a;
        public static final int arc_unfinished_color = 0x7f03004b;
        public static final int cardBackgroundColor = 0x7f0300a3;
        public static final int cardCornerRadius = 0x7f0300a4;
        public static final int cardElevation = 0x7f0300a5;
        public static final int cardMaxElevation = 0x7f0300a7;
        public static final int cardPreventCornerOverlap = 0x7f0300a8;
        public static final int cardShadowEndColor = 0x7f0300a9;
        public static final int cardShadowStartColor = 0x7f0300aa;
        public static final int cardUseCompatPadding = 0x7f0300ab;
        public static final int circleProgressStyle = 0x7f0300dc;
        public static final int circle_finished_color = 0x7f0300de;
        public static final int circle_max = 0x7f0300df;
        public static final int circle_prefix_text = 0x7f0300e0;
        public static final int circle_progress = 0x7f0300e1;
        public static final int circle_suffix_text = 0x7f0300e2;
        public static final int circle_text_color = 0x7f0300e3;
        public static final int circle_text_size = 0x7f0300e4;
        public static final int circle_unfinished_color = 0x7f0300e5;
        public static final int contentPadding = 0x7f03013e;
        public static final int contentPaddingBottom = 0x7f03013f;
        public static final int contentPaddingLeft = 0x7f030141;
        public static final int contentPaddingRight = 0x7f030142;
        public static final int contentPaddingTop = 0x7f030144;
        public static final int donutProgressStyle = 0x7f030181;
        public static final int donut_background_color = 0x7f030182;
        public static final int donut_circle_starting_degree = 0x7f030183;
        public static final int donut_clockWise = 0x7f030184;
        public static final int donut_finished_color = 0x7f030185;
        public static final int donut_finished_stroke_width = 0x7f030186;
        public static final int donut_inner_bottom_text = 0x7f030187;
        public static final int donut_inner_bottom_text_color = 0x7f030188;
        public static final int donut_inner_bottom_text_size = 0x7f030189;
        public static final int donut_inner_drawable = 0x7f03018a;
        public static final int donut_max = 0x7f03018b;
        public static final int donut_prefix_text = 0x7f03018c;
        public static final int donut_progress = 0x7f03018d;
        public static final int donut_show_text = 0x7f03018e;
        public static final int donut_suffix_text = 0x7f03018f;
        public static final int donut_text = 0x7f030190;
        public static final int donut_text_color = 0x7f030191;
        public static final int donut_text_size = 0x7f030192;
        public static final int donut_unfinished_color = 0x7f030193;
        public static final int donut_unfinished_stroke_width = 0x7f030194;
        public static final int ios = 0x7f030245;
        public static final int leftSwipe = 0x7f0302c7;
        public static final int swipeEnable = 0x7f030428;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f05002d;
        public static final int cardview_light_background = 0x7f05002e;
        public static final int cardview_shadow_end_color = 0x7f05002f;
        public static final int cardview_shadow_start_color = 0x7f050030;
        public static final int colorAccent = 0x7f050032;
        public static final int colorPrimary = 0x7f050033;
        public static final int colorPrimaryDark = 0x7f050034;
        public static final int color_back_settings = 0x7f050035;
        public static final int color_bg_main = 0x7f050036;
        public static final int color_black = 0x7f050037;
        public static final int color_dash = 0x7f050038;
        public static final int color_key_lock = 0x7f050039;
        public static final int color_main = 0x7f05003a;
        public static final int color_text_main = 0x7f05003b;
        public static final int tab_icon_tint_color = 0x7f05026a;
        public static final int thumb_tint_color = 0x7f05026e;
        public static final int track_tint_color = 0x7f050271;
        public static final int white = 0x7f050272;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f060055;
        public static final int padding_icon_main = 0x7f060241;
        public static final int padding_setting = 0x7f060242;
        public static final int size_key_lock = 0x7f060243;
        public static final int size_padding_indi_bottom = 0x7f060244;
        public static final int size_padding_indi_top = 0x7f060245;
        public static final int size_padding_key_bottom = 0x7f060246;
        public static final int size_radius_lock = 0x7f060247;
        public static final int text_size_input_passcode = 0x7f060255;
        public static final int text_size_key_1 = 0x7f060256;
        public static final int text_size_key_2 = 0x7f060257;
        public static final int text_size_main = 0x7f060258;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int a_1664176399592 = 0x7f070006;
        public static final int a_1664176424439 = 0x7f070007;
        public static final int a_1664176542665 = 0x7f070008;
        public static final int a_1664176622479 = 0x7f070009;
        public static final int a_1664176642751 = 0x7f07000a;
        public static final int a_1664176675370 = 0x7f07000b;
        public static final int a_1664176701249 = 0x7f07000c;
        public static final int a_1664176731259 = 0x7f07000d;
        public static final int a_1664176758328 = 0x7f07000e;
        public static final int a_1664176830973 = 0x7f07000f;
        public static final int a_1664176922584 = 0x7f070010;
        public static final int a_1664176962595 = 0x7f070011;
        public static final int a_1664177025803 = 0x7f070012;
        public static final int a_1664177050479 = 0x7f070013;
        public static final int a_1664177074743 = 0x7f070014;
        public static final int a_1664177132786 = 0x7f070015;
        public static final int a_1664177170858 = 0x7f070016;
        public static final int a_1664177197769 = 0x7f070017;
        public static final int a_1664177229553 = 0x7f070018;
        public static final int a_1664177330050 = 0x7f070019;
        public static final int background1 = 0x7f07006d;
        public static final int background10 = 0x7f07006e;
        public static final int background11 = 0x7f07006f;
        public static final int background12 = 0x7f070070;
        public static final int background13 = 0x7f070071;
        public static final int background14 = 0x7f070072;
        public static final int background15 = 0x7f070073;
        public static final int background16 = 0x7f070074;
        public static final int background17 = 0x7f070075;
        public static final int background18 = 0x7f070076;
        public static final int background2 = 0x7f070077;
        public static final int background3 = 0x7f070078;
        public static final int background4 = 0x7f070079;
        public static final int background5 = 0x7f07007a;
        public static final int background6 = 0x7f07007b;
        public static final int background7 = 0x7f07007c;
        public static final int background8 = 0x7f07007d;
        public static final int background9 = 0x7f07007e;
        public static final int background_bottom_view = 0x7f07007f;
        public static final int background_date_widget_item = 0x7f070080;
        public static final int background_fix_image = 0x7f070081;
        public static final int background_font_select = 0x7f070082;
        public static final int background_item_color_content = 0x7f070083;
        public static final int background_item_color_frame1 = 0x7f070084;
        public static final int background_item_color_frame2 = 0x7f070085;
        public static final int background_item_color_frame3 = 0x7f070086;
        public static final int background_notification_item = 0x7f070087;
        public static final int bg_indicator = 0x7f070088;
        public static final int bg_indicator_lock = 0x7f070089;
        public static final int bg_key_delete = 0x7f07008a;
        public static final int bg_key_passcode = 0x7f07008b;
        public static final int bg_key_passcode_lock = 0x7f07008c;
        public static final int bg_load_glide = 0x7f07008d;
        public static final int bg_notification_bt_one = 0x7f07008e;
        public static final int bg_notification_bt_three = 0x7f07008f;
        public static final int bg_notification_bt_two = 0x7f070090;
        public static final int bg_notification_three = 0x7f070091;
        public static final int bg_notification_two = 0x7f070092;
        public static final int bg_search = 0x7f070093;
        public static final int bg_select_in_switch = 0x7f070094;
        public static final int bg_tint = 0x7f070095;
        public static final int bg_widget_cir = 0x7f070096;
        public static final int bottom_home = 0x7f070097;
        public static final int bottom_wallpaper = 0x7f070098;
        public static final int button_add = 0x7f0700a1;
        public static final int button_check = 0x7f0700a2;
        public static final int button_customise = 0x7f0700a3;
        public static final int button_edit_lockscreen = 0x7f0700a4;
        public static final int button_frame_edit_lockscreen = 0x7f0700a5;
        public static final int button_main_line = 0x7f0700a6;
        public static final int button_main_line2 = 0x7f0700a7;
        public static final int button_main_line3 = 0x7f0700a8;
        public static final int button_music = 0x7f0700a9;
        public static final int button_notification_count = 0x7f0700aa;
        public static final int button_remove_widget_item = 0x7f0700ab;
        public static final int calendar = 0x7f0700ac;
        public static final int ic_accept = 0x7f0700c7;
        public static final int ic_airconditioner = 0x7f0700c8;
        public static final int ic_alarm_clock = 0x7f0700c9;
        public static final int ic_arrow_left = 0x7f0700ca;
        public static final int ic_baseline_access_time_24 = 0x7f0700cb;
        public static final int ic_baseline_add_24 = 0x7f0700cc;
        public static final int ic_baseline_cloud_24 = 0x7f0700cd;
        public static final int ic_baseline_cloud_queue_24 = 0x7f0700ce;
        public static final int ic_baseline_color_lens_24 = 0x7f0700cf;
        public static final int ic_baseline_delete_24 = 0x7f0700d0;
        public static final int ic_baseline_done_24 = 0x7f0700d1;
        public static final int ic_baseline_download_24 = 0x7f0700d2;
        public static final int ic_baseline_filter_list_24 = 0x7f0700d3;
        public static final int ic_baseline_home_max_24 = 0x7f0700d4;
        public static final int ic_baseline_keyboard_arrow_right_24 = 0x7f0700d5;
        public static final int ic_baseline_more_horiz_24 = 0x7f0700d6;
        public static final int ic_baseline_more_vert_24 = 0x7f0700d7;
        public static final int ic_baseline_remove_24 = 0x7f0700d8;
        public static final int ic_battery_100 = 0x7f0700d9;
        public static final int ic_battery_20 = 0x7f0700da;
        public static final int ic_battery_30 = 0x7f0700db;
        public static final int ic_battery_40 = 0x7f0700dc;
        public static final int ic_battery_50 = 0x7f0700dd;
        public static final int ic_battery_60 = 0x7f0700de;
        public static final int ic_battery_70 = 0x7f0700df;
        public static final int ic_battery_80 = 0x7f0700e0;
        public static final int ic_battery_90 = 0x7f0700e1;
        public static final int ic_battery_charging_100 = 0x7f0700e2;
        public static final int ic_battery_charging_20 = 0x7f0700e3;
        public static final int ic_battery_charging_30 = 0x7f0700e4;
        public static final int ic_battery_charging_40 = 0x7f0700e5;
        public static final int ic_battery_charging_50 = 0x7f0700e6;
        public static final int ic_battery_charging_60 = 0x7f0700e7;
        public static final int ic_battery_charging_70 = 0x7f0700e8;
        public static final int ic_battery_charging_80 = 0x7f0700e9;
        public static final int ic_battery_charging_90 = 0x7f0700ea;
        public static final int ic_calendar = 0x7f0700eb;
        public static final int ic_camera = 0x7f0700ec;
        public static final int ic_check_mark = 0x7f0700ed;
        public static final int ic_clear = 0x7f0700ee;
        public static final int ic_close = 0x7f0700f0;
        public static final int ic_color = 0x7f0700f1;
        public static final int ic_delete = 0x7f0700f2;
        public static final int ic_delete_press = 0x7f0700f3;
        public static final int ic_device_info = 0x7f0700f4;
        public static final int ic_eye = 0x7f0700f5;
        public static final int ic_flash_button = 0x7f0700f6;
        public static final int ic_flashlight = 0x7f0700f7;
        public static final int ic_flashlight_en = 0x7f0700f8;
        public static final int ic_home = 0x7f0700f9;
        public static final int ic_home_ok = 0x7f0700fa;
        public static final int ic_humidity = 0x7f0700fb;
        public static final int ic_image = 0x7f0700fc;
        public static final int ic_live = 0x7f0700fe;
        public static final int ic_location = 0x7f0700ff;
        public static final int ic_menu = 0x7f070103;
        public static final int ic_menu_rate_us = 0x7f070104;
        public static final int ic_more = 0x7f070105;
        public static final int ic_non_eye = 0x7f07010a;
        public static final int ic_phone = 0x7f07010b;
        public static final int ic_remove2 = 0x7f07010c;
        public static final int ic_setting = 0x7f07010d;
        public static final int ic_share = 0x7f07010e;
        public static final int ic_share_wp = 0x7f07010f;
        public static final int ic_signal_1 = 0x7f070110;
        public static final int ic_signal_2 = 0x7f070111;
        public static final int ic_signal_3 = 0x7f070112;
        public static final int ic_signal_4 = 0x7f070113;
        public static final int ic_signal_5 = 0x7f070114;
        public static final int ic_sunrise = 0x7f070115;
        public static final int ic_sunset = 0x7f070116;
        public static final int ic_switch_disable = 0x7f070117;
        public static final int ic_switch_enable = 0x7f070118;
        public static final int ic_temperature = 0x7f070119;
        public static final int ic_uv_protection = 0x7f07011a;
        public static final int ic_visibility = 0x7f07011b;
        public static final int ic_weather = 0x7f07011c;
        public static final int ic_wifi = 0x7f07011d;
        public static final int ic_wifi_0 = 0x7f07011e;
        public static final int ic_wifi_1 = 0x7f07011f;
        public static final int ic_wifi_2 = 0x7f070120;
        public static final int ic_wifi_3 = 0x7f070121;
        public static final int ic_wind = 0x7f070122;
        public static final int icon_app = 0x7f070123;
        public static final int left_arrow = 0x7f070124;
        public static final int loading_gif = 0x7f070125;
        public static final int menu_add = 0x7f070138;
        public static final int menu_call = 0x7f070139;
        public static final int menu_custom = 0x7f07013a;
        public static final int menu_hide_system_notification = 0x7f07013b;
        public static final int menu_location = 0x7f07013c;
        public static final int menu_lock = 0x7f07013d;
        public static final int menu_notification = 0x7f07013e;
        public static final int menu_passcode = 0x7f07013f;
        public static final int menu_setting = 0x7f070140;
        public static final int menu_wallpaper_store = 0x7f070141;
        public static final int menu_weather_unit = 0x7f070142;
        public static final int music_broadcast = 0x7f07014d;
        public static final int music_next = 0x7f07014e;
        public static final int music_pause = 0x7f07014f;
        public static final int music_play = 0x7f070150;
        public static final int music_previous = 0x7f070151;
        public static final int musical_note = 0x7f070152;
        public static final int off_button = 0x7f070160;
        public static final int on_button = 0x7f070161;
        public static final int remove = 0x7f070162;
        public static final int s1 = 0x7f070163;
        public static final int s2 = 0x7f070164;
        public static final int s3 = 0x7f070165;
        public static final int w_01d2x = 0x7f07016a;
        public static final int w_01n2x = 0x7f07016b;
        public static final int w_02d2x = 0x7f07016c;
        public static final int w_02n2x = 0x7f07016d;
        public static final int w_03d2x = 0x7f07016e;
        public static final int w_03n2x = 0x7f07016f;
        public static final int w_04d2x = 0x7f070170;
        public static final int w_04n2x = 0x7f070171;
        public static final int w_09d2x = 0x7f070172;
        public static final int w_09n2x = 0x7f070173;
        public static final int w_10d2x = 0x7f070174;
        public static final int w_10n2x = 0x7f070175;
        public static final int w_11d2x = 0x7f070176;
        public static final int w_11n2x = 0x7f070177;
        public static final int w_13d2x = 0x7f070178;
        public static final int w_13n2x = 0x7f070179;
        public static final int w_50d2x = 0x7f07017a;
        public static final int w_50n2x = 0x7f07017b;

        private drawable() {
        }
    }

    public static final class font {
        public static final int font1 = 0x7f080000;
        public static final int font2 = 0x7f080001;
        public static final int font3 = 0x7f080002;
        public static final int font4 = 0x7f080003;
        public static final int font5 = 0x7f080004;
        public static final int font6 = 0x7f080005;

        private font() {
        }
    }

    public static final class id {
        public static final int adView_container = 0x7f090048;
        public static final int add = 0x7f090049;
        public static final int ar_weather5 = 0x7f090055;
        public static final int ar_weather6 = 0x7f090056;
        public static final int banner_ad = 0x7f09005e;
        public static final int bg = 0x7f090064;
        public static final int bottomAppBar = 0x7f090067;
        public static final int bt_add_lock_screen = 0x7f090071;
        public static final int bt_back = 0x7f090072;
        public static final int bt_camera = 0x7f090073;
        public static final int bt_cancel = 0x7f090074;
        public static final int bt_clear = 0x7f090075;
        public static final int bt_close = 0x7f090076;
        public static final int bt_close_setting_date = 0x7f090077;
        public static final int bt_close_setting_time = 0x7f090078;
        public static final int bt_close_setting_widget = 0x7f090079;
        public static final int bt_custom = 0x7f09007a;
        public static final int bt_customise = 0x7f09007b;
        public static final int bt_delete = 0x7f09007c;
        public static final int bt_disable_lock = 0x7f09007d;
        public static final int bt_done = 0x7f09007e;
        public static final int bt_download = 0x7f09007f;
        public static final int bt_downloaded = 0x7f090080;
        public static final int bt_filter = 0x7f090081;
        public static final int bt_fix_widget = 0x7f090082;
        public static final int bt_flash = 0x7f090083;
        public static final int bt_home = 0x7f090084;
        public static final int bt_location = 0x7f090085;
        public static final int bt_menu = 0x7f090086;
        public static final int bt_more = 0x7f090087;
        public static final int bt_more_lock_screen = 0x7f090088;
        public static final int bt_music_next = 0x7f090089;
        public static final int bt_music_next2 = 0x7f09008a;
        public static final int bt_music_play = 0x7f09008b;
        public static final int bt_music_play2 = 0x7f09008c;
        public static final int bt_music_previous = 0x7f09008d;
        public static final int bt_music_previous2 = 0x7f09008e;
        public static final int bt_notification_check_hide = 0x7f09008f;
        public static final int bt_ok = 0x7f090090;
        public static final int bt_photo = 0x7f090091;
        public static final int bt_rate = 0x7f090092;
        public static final int bt_remove = 0x7f090093;
        public static final int bt_save1 = 0x7f090094;
        public static final int bt_setting = 0x7f090095;
        public static final int bt_share_friend = 0x7f090096;
        public static final int bt_store = 0x7f090097;
        public static final int bt_unit = 0x7f090098;
        public static final int bt_use_location = 0x7f090099;
        public static final int btnClearAll = 0x7f09009a;
        public static final int btnClose = 0x7f09009b;
        public static final int btnDelete = 0x7f09009c;
        public static final int btnEight = 0x7f09009d;
        public static final int btnFive = 0x7f09009e;
        public static final int btnFour = 0x7f09009f;
        public static final int btnHideFullNotification = 0x7f0900a0;
        public static final int btnHomeCard = 0x7f0900a1;
        public static final int btnNine = 0x7f0900a2;
        public static final int btnOld = 0x7f0900a3;
        public static final int btnOne = 0x7f0900a4;
        public static final int btnOpen = 0x7f0900a5;
        public static final int btnSeven = 0x7f0900a6;
        public static final int btnSix = 0x7f0900a7;
        public static final int btnThree = 0x7f0900a8;
        public static final int btnTwo = 0x7f0900a9;
        public static final int btn_notification = 0x7f0900aa;
        public static final int cardView = 0x7f0900af;
        public static final int cv = 0x7f0900de;
        public static final int cvClose = 0x7f0900df;
        public static final int cv_done = 0x7f0900e0;
        public static final int cv_download = 0x7f0900e1;
        public static final int cv_frame_preview = 0x7f0900e2;
        public static final int drawer_layout = 0x7f090100;
        public static final int edt_input = 0x7f09010b;
        public static final int edt_search = 0x7f09010c;
        public static final int fab = 0x7f090116;
        public static final int fl_rd_group = 0x7f090122;
        public static final int frame = 0x7f090129;
        public static final int frame_banner = 0x7f09012a;
        public static final int frame_date = 0x7f09012b;
        public static final int frame_loading = 0x7f09012c;
        public static final int frame_picker = 0x7f09012d;
        public static final int frame_time = 0x7f09012e;
        public static final int frame_widget = 0x7f09012f;
        public static final int frame_widget2 = 0x7f090130;
        public static final int icText = 0x7f090144;
        public static final int imgBattery = 0x7f09014d;
        public static final int imgCamera = 0x7f09014e;
        public static final int imgCellular = 0x7f09014f;
        public static final int imgClose = 0x7f090150;
        public static final int imgFlash = 0x7f090151;
        public static final int imgIcon = 0x7f090152;
        public static final int imgIn1 = 0x7f090153;
        public static final int imgIn2 = 0x7f090154;
        public static final int imgIn3 = 0x7f090155;
        public static final int imgIn4 = 0x7f090156;
        public static final int imgPass = 0x7f090157;
        public static final int imgWifi = 0x7f090158;
        public static final int img_album = 0x7f090159;
        public static final int img_album2 = 0x7f09015a;
        public static final int img_background = 0x7f09015b;
        public static final int img_background_cir = 0x7f09015c;
        public static final int img_enable = 0x7f09015d;
        public static final int img_header = 0x7f09015e;
        public static final int img_hide_on_call = 0x7f09015f;
        public static final int img_live = 0x7f090160;
        public static final int img_loading = 0x7f090161;
        public static final int img_lock_screen = 0x7f090162;
        public static final int img_noti = 0x7f090163;
        public static final int img_noti_content = 0x7f090164;
        public static final int img_pass = 0x7f090165;
        public static final int img_preview = 0x7f090166;
        public static final int img_realtime = 0x7f090167;
        public static final int img_wallpaper_static = 0x7f090168;
        public static final int img_weather = 0x7f090169;
        public static final int item = 0x7f090171;
        public static final int itemClick = 0x7f090172;
        public static final int layout_bar_status = 0x7f09017a;
        public static final int load_view = 0x7f09018d;
        public static final int loading_gif = 0x7f09018e;
        public static final int loading_view = 0x7f09018f;
        public static final int main = 0x7f090190;
        public static final int map = 0x7f090191;
        public static final int medium_adView_container = 0x7f0901a9;
        public static final int medium_banner_ad = 0x7f0901aa;
        public static final int miHome = 0x7f0901ac;
        public static final int miProfile = 0x7f0901ad;
        public static final int miSearch = 0x7f0901ae;
        public static final int miSettings = 0x7f0901af;
        public static final int mk = 0x7f0901b2;
        public static final int mk2 = 0x7f0901b3;
        public static final int music_view = 0x7f0901d3;
        public static final int music_view2 = 0x7f0901d4;
        public static final int nav_view = 0x7f0901d5;
        public static final int notification = 0x7f0901e5;
        public static final int notification_all_view = 0x7f0901e6;
        public static final int notification_one_view = 0x7f0901ea;
        public static final int notification_view = 0x7f0901eb;
        public static final int one_view = 0x7f0901f0;
        public static final int pager_lock_screen = 0x7f0901f6;
        public static final int pager_theme = 0x7f0901f7;
        public static final int paper_more = 0x7f0901f8;
        public static final int pb_ads = 0x7f090201;
        public static final int pb_battery = 0x7f090202;
        public static final int pb_loading = 0x7f090203;
        public static final int pb_music_time = 0x7f090204;
        public static final int pb_music_time2 = 0x7f090205;
        public static final int pb_ram = 0x7f090206;
        public static final int pb_storage = 0x7f090207;
        public static final int placeholder = 0x7f09020b;
        public static final int preview = 0x7f09020e;
        public static final int rcvKeyInput = 0x7f090213;
        public static final int rcvNotificationHide = 0x7f090214;
        public static final int rcv_color = 0x7f090215;
        public static final int rcv_color_more = 0x7f090216;
        public static final int rcv_font = 0x7f090217;
        public static final int rcv_lock_screen = 0x7f090218;
        public static final int rcv_notification = 0x7f090219;
        public static final int rcv_places = 0x7f09021a;
        public static final int rcv_tab = 0x7f09021b;
        public static final int rcv_wallpaper = 0x7f09021c;
        public static final int rd_0 = 0x7f09021d;
        public static final int rd_1 = 0x7f09021e;
        public static final int rd_2 = 0x7f09021f;
        public static final int search = 0x7f09023b;
        public static final int setting_date_view = 0x7f090249;
        public static final int setting_time_view = 0x7f09024a;
        public static final int setting_widget_view = 0x7f09024b;
        public static final int slideLayout = 0x7f090256;
        public static final int tab_more = 0x7f090278;
        public static final int title = 0x7f09029c;
        public static final int top = 0x7f0902a0;
        public static final int top_edit = 0x7f0902a2;
        public static final int top_widget1 = 0x7f0902a3;
        public static final int top_widget2 = 0x7f0902a4;
        public static final int top_widget3 = 0x7f0902a5;
        public static final int top_widget4 = 0x7f0902a6;
        public static final int top_widget5 = 0x7f0902a7;
        public static final int top_widget6 = 0x7f0902a8;
        public static final int tvAppName = 0x7f0902b2;
        public static final int tvBody = 0x7f0902b3;
        public static final int tvCancel = 0x7f0902b4;
        public static final int tvCellular = 0x7f0902b5;
        public static final int tvClose = 0x7f0902b6;
        public static final int tvCountNotification = 0x7f0902b7;
        public static final int tvInput = 0x7f0902b8;
        public static final int tvKey = 0x7f0902b9;
        public static final int tvNotificationCenter = 0x7f0902ba;
        public static final int tvTextKey = 0x7f0902bb;
        public static final int tvTime = 0x7f0902bc;
        public static final int tvTitle = 0x7f0902bd;
        public static final int tvTitlePassCode = 0x7f0902be;
        public static final int tvTitles = 0x7f0902bf;
        public static final int tvUrgent = 0x7f0902c0;
        public static final int tv_ads = 0x7f0902c1;
        public static final int tv_battery = 0x7f0902c2;
        public static final int tv_calendar1_text1 = 0x7f0902c3;
        public static final int tv_calendar1_text2 = 0x7f0902c4;
        public static final int tv_calendar1_text3 = 0x7f0902c5;
        public static final int tv_calendar2_text1 = 0x7f0902c6;
        public static final int tv_calendar2_text2 = 0x7f0902c7;
        public static final int tv_calendar3_text1 = 0x7f0902c8;
        public static final int tv_calendar4_img1 = 0x7f0902c9;
        public static final int tv_calendar4_text1 = 0x7f0902ca;
        public static final int tv_calendar5_text1 = 0x7f0902cb;
        public static final int tv_calendar5_text2 = 0x7f0902cc;
        public static final int tv_calendar6_text1 = 0x7f0902cd;
        public static final int tv_calendar7_text1 = 0x7f0902ce;
        public static final int tv_country = 0x7f0902cf;
        public static final int tv_current = 0x7f0902d0;
        public static final int tv_date = 0x7f0902d1;
        public static final int tv_done = 0x7f0902d2;
        public static final int tv_font = 0x7f0902d3;
        public static final int tv_loading = 0x7f0902d4;
        public static final int tv_location = 0x7f0902d5;
        public static final int tv_min_max = 0x7f0902d6;
        public static final int tv_music_album = 0x7f0902d7;
        public static final int tv_music_album2 = 0x7f0902d8;
        public static final int tv_music_duration = 0x7f0902d9;
        public static final int tv_music_duration2 = 0x7f0902da;
        public static final int tv_music_name = 0x7f0902db;
        public static final int tv_music_name2 = 0x7f0902dc;
        public static final int tv_music_position = 0x7f0902dd;
        public static final int tv_music_position2 = 0x7f0902de;
        public static final int tv_notification = 0x7f0902df;
        public static final int tv_phone_name = 0x7f0902e0;
        public static final int tv_place = 0x7f0902e1;
        public static final int tv_present = 0x7f0902e2;
        public static final int tv_ram = 0x7f0902e4;
        public static final int tv_storage = 0x7f0902e5;
        public static final int tv_temp = 0x7f0902e6;
        public static final int tv_text = 0x7f0902e7;
        public static final int tv_time = 0x7f0902e8;
        public static final int tv_title = 0x7f0902e9;
        public static final int tv_type = 0x7f0902ea;
        public static final int tv_unit = 0x7f0902eb;
        public static final int tv_weather = 0x7f0902ec;
        public static final int tv_weather4_text1 = 0x7f0902ed;
        public static final int tv_weather4_text2 = 0x7f0902ee;
        public static final int tv_weather4_text3 = 0x7f0902ef;
        public static final int tv_weather5_text1 = 0x7f0902f0;
        public static final int tv_weather5_text2 = 0x7f0902f1;
        public static final int tv_weather6_text1 = 0x7f0902f2;
        public static final int tv_wind = 0x7f0902f3;
        public static final int vd_wallpaper = 0x7f0902f9;
        public static final int viewButton = 0x7f0902fb;
        public static final int viewHide = 0x7f0902fc;
        public static final int viewHomeClick = 0x7f0902fd;
        public static final int viewIn = 0x7f0902fe;
        public static final int viewKey = 0x7f0902ff;
        public static final int viewLock = 0x7f090300;
        public static final int viewOne = 0x7f090301;
        public static final int viewPass = 0x7f090302;
        public static final int viewShow = 0x7f090303;
        public static final int viewTop = 0x7f090304;
        public static final int viewTwo = 0x7f090305;
        public static final int view_color = 0x7f090306;
        public static final int view_d = 0x7f090307;
        public static final int view_lock_screen = 0x7f090308;
        public static final int view_select = 0x7f09030a;
        public static final int view_use_location = 0x7f090310;
        public static final int wg = 0x7f090314;
        public static final int widget_calendar1 = 0x7f090316;
        public static final int widget_calendar2 = 0x7f090317;
        public static final int widget_calendar3 = 0x7f090318;
        public static final int widget_calendar4 = 0x7f090319;
        public static final int widget_calendar5 = 0x7f09031a;
        public static final int widget_calendar6 = 0x7f09031b;
        public static final int widget_calendar7 = 0x7f09031c;
        public static final int widget_device1 = 0x7f09031d;
        public static final int widget_device2 = 0x7f09031e;
        public static final int widget_device3 = 0x7f09031f;
        public static final int widget_more1 = 0x7f090320;
        public static final int widget_more2 = 0x7f090321;
        public static final int widget_more3 = 0x7f090322;
        public static final int widget_weather1 = 0x7f090323;
        public static final int widget_weather2 = 0x7f090324;
        public static final int widget_weather3 = 0x7f090325;
        public static final int widget_weather4 = 0x7f090326;
        public static final int widget_weather5 = 0x7f090327;
        public static final int widget_weather6 = 0x7f090328;
        public static final int widget_weather7 = 0x7f090329;
        public static final int widget_weather8 = 0x7f09032a;
        public static final int widget_weather9 = 0x7f09032b;
        public static final int www = 0x7f090332;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_custom_widget = 0x7f0c001c;
        public static final int activity_main = 0x7f0c001d;
        public static final int activity_splash = 0x7f0c001e;
        public static final int activity_wallpaper_preview = 0x7f0c001f;
        public static final int banner_ads = 0x7f0c0021;
        public static final int banner_medium_ads = 0x7f0c0022;
        public static final int content_main = 0x7f0c0029;
        public static final int dialog_input_text = 0x7f0c003a;
        public static final int dialog_loading = 0x7f0c003b;
        public static final int dialog_permission_notification = 0x7f0c003c;
        public static final int dialog_permission_overlay = 0x7f0c003d;
        public static final int dialog_setting_color = 0x7f0c003e;
        public static final int dialog_setting_date = 0x7f0c003f;
        public static final int dialog_setting_time = 0x7f0c0040;
        public static final int dialog_setting_widget = 0x7f0c0041;
        public static final int dialog_wallpaper_filter = 0x7f0c0042;
        public static final int fragment_background = 0x7f0c0043;
        public static final int fragment_location_picker = 0x7f0c0044;
        public static final int fragment_more_lockscreen = 0x7f0c0045;
        public static final int fragment_more_lockscreen_tab = 0x7f0c0046;
        public static final int fragment_pass_code = 0x7f0c0047;
        public static final int fragment_wallpaper = 0x7f0c0048;
        public static final int fragment_wallpaper_downloaded = 0x7f0c0049;
        public static final int inter_dialog_loading = 0x7f0c004a;
        public static final int item_background = 0x7f0c004b;
        public static final int item_color = 0x7f0c004c;
        public static final int item_color_more = 0x7f0c004d;
        public static final int item_font = 0x7f0c004e;
        public static final int item_key_input = 0x7f0c004f;
        public static final int item_lock_screen = 0x7f0c0050;
        public static final int item_lock_screen_gallery = 0x7f0c0051;
        public static final int item_lock_screen_preview = 0x7f0c0052;
        public static final int item_lock_screen_tab = 0x7f0c0053;
        public static final int item_notification = 0x7f0c0054;
        public static final int item_notification_child = 0x7f0c0055;
        public static final int item_notification_hide = 0x7f0c0056;
        public static final int item_place = 0x7f0c0057;
        public static final int item_wallpaper = 0x7f0c0058;
        public static final int layout_lock_screen = 0x7f0c005a;
        public static final int music_play = 0x7f0c008d;
        public static final int music_play2 = 0x7f0c008e;
        public static final int navigation_menu = 0x7f0c008f;
        public static final int view_lock = 0x7f0c00aa;
        public static final int view_pass = 0x7f0c00ab;
        public static final int view_pass_code = 0x7f0c00ac;
        public static final int view_status_bar = 0x7f0c00ad;
        public static final int widget_calendar1 = 0x7f0c00ae;
        public static final int widget_calendar1_preview = 0x7f0c00af;
        public static final int widget_calendar2 = 0x7f0c00b0;
        public static final int widget_calendar2_preview = 0x7f0c00b1;
        public static final int widget_calendar3 = 0x7f0c00b2;
        public static final int widget_calendar3_preview = 0x7f0c00b3;
        public static final int widget_calendar4 = 0x7f0c00b4;
        public static final int widget_calendar4_preview = 0x7f0c00b5;
        public static final int widget_calendar5 = 0x7f0c00b6;
        public static final int widget_calendar5_preview = 0x7f0c00b7;
        public static final int widget_calendar6 = 0x7f0c00b8;
        public static final int widget_calendar6_preview = 0x7f0c00b9;
        public static final int widget_calendar7 = 0x7f0c00ba;
        public static final int widget_calendar7_preview = 0x7f0c00bb;
        public static final int widget_device1 = 0x7f0c00bc;
        public static final int widget_device1_preview = 0x7f0c00bd;
        public static final int widget_device2 = 0x7f0c00be;
        public static final int widget_device2_preview = 0x7f0c00bf;
        public static final int widget_device3 = 0x7f0c00c0;
        public static final int widget_device3_preview = 0x7f0c00c1;
        public static final int widget_more1 = 0x7f0c00c2;
        public static final int widget_more1_preview = 0x7f0c00c3;
        public static final int widget_more2 = 0x7f0c00c4;
        public static final int widget_more2_preview = 0x7f0c00c5;
        public static final int widget_more3 = 0x7f0c00c6;
        public static final int widget_more3_preview = 0x7f0c00c7;
        public static final int widget_weather1 = 0x7f0c00c8;
        public static final int widget_weather1_preview = 0x7f0c00c9;
        public static final int widget_weather2 = 0x7f0c00ca;
        public static final int widget_weather2_preview = 0x7f0c00cb;
        public static final int widget_weather3 = 0x7f0c00cc;
        public static final int widget_weather3_preview = 0x7f0c00cd;
        public static final int widget_weather4 = 0x7f0c00ce;
        public static final int widget_weather4_preview = 0x7f0c00cf;
        public static final int widget_weather5 = 0x7f0c00d0;
        public static final int widget_weather5_preview = 0x7f0c00d1;
        public static final int widget_weather6 = 0x7f0c00d2;
        public static final int widget_weather6_preview = 0x7f0c00d3;
        public static final int widget_weather7 = 0x7f0c00d4;
        public static final int widget_weather7_preview = 0x7f0c00d5;
        public static final int widget_weather8 = 0x7f0c00d6;
        public static final int widget_weather8_preview = 0x7f0c00d7;
        public static final int widget_weather9 = 0x7f0c00d8;
        public static final int widget_weather9_preview = 0x7f0c00d9;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu = 0x7f0d0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_round = 0x7f0e0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10001c;
        public static final int cancel = 0x7f100020;
        public static final int change_color = 0x7f100021;
        public static final int change_passcode = 0x7f100022;
        public static final int color_widget = 0x7f100028;
        public static final int default_web_client_id = 0x7f10003c;
        public static final int delete = 0x7f10003d;
        public static final int disable_system_lock = 0x7f10003e;
        public static final int done = 0x7f10003f;
        public static final int gcm_defaultSenderId = 0x7f100047;
        public static final int google_api_key = 0x7f100048;
        public static final int google_app_id = 0x7f100049;
        public static final int google_crash_reporting_api_key = 0x7f10004a;
        public static final int google_storage_bucket = 0x7f10004b;
        public static final int hide_content = 0x7f10004d;
        public static final int input_passcode = 0x7f10004f;
        public static final int input_passcode_again = 0x7f100050;
        public static final int input_passcode_remove = 0x7f100051;
        public static final int key_0 = 0x7f100053;
        public static final int key_1 = 0x7f100054;
        public static final int key_2 = 0x7f100055;
        public static final int key_3 = 0x7f100056;
        public static final int key_4 = 0x7f100057;
        public static final int key_5 = 0x7f100058;
        public static final int key_6 = 0x7f100059;
        public static final int key_7 = 0x7f10005a;
        public static final int key_8 = 0x7f10005b;
        public static final int key_9 = 0x7f10005c;
        public static final int key_text_2 = 0x7f10005d;
        public static final int key_text_3 = 0x7f10005e;
        public static final int key_text_4 = 0x7f10005f;
        public static final int key_text_5 = 0x7f100060;
        public static final int key_text_6 = 0x7f100061;
        public static final int key_text_7 = 0x7f100062;
        public static final int key_text_8 = 0x7f100063;
        public static final int key_text_9 = 0x7f100064;
        public static final int lock_screen = 0x7f100066;
        public static final int notification = 0x7f1000b1;
        public static final int notification_center = 0x7f1000b2;
        public static final int off = 0x7f1000b6;
        public static final int ok = 0x7f1000be;
        public static final int on = 0x7f1000bf;
        public static final int pass_code = 0x7f1000c0;
        public static final int project_id = 0x7f1000c6;
        public static final int slide_to_unlock = 0x7f1000cf;
        public static final int text_unlock = 0x7f1000d1;
        public static final int turn_pass_off = 0x7f1000d2;
        public static final int turn_pass_on = 0x7f1000d3;
        public static final int urgent = 0x7f1000d4;
        public static final int wallpaper = 0x7f1000d5;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f110008;
        public static final int Base_CardView = 0x7f11000e;
        public static final int CardView = 0x7f11010e;
        public static final int Dialog90 = 0x7f110111;
        public static final int Dialog95 = 0x7f110112;
        public static final int FullScreen = 0x7f110114;
        public static final int Translucent = 0x7f1102c7;
        public static final int WallpaperTheme = 0x7f1102c8;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ArcProgress_arc_angle = 0;
        public static final int ArcProgress_arc_bottom_text = 1;
        public static final int ArcProgress_arc_bottom_text_size = 2;
        public static final int ArcProgress_arc_finished_color = 3;
        public static final int ArcProgress_arc_max = 4;
        public static final int ArcProgress_arc_progress = 5;
        public static final int ArcProgress_arc_stroke_width = 6;
        public static final int ArcProgress_arc_suffix_text = 7;
        public static final int ArcProgress_arc_suffix_text_font = 8;
        public static final int ArcProgress_arc_suffix_text_padding = 9;
        public static final int ArcProgress_arc_suffix_text_size = 10;
        public static final int ArcProgress_arc_text_color = 11;
        public static final int ArcProgress_arc_text_size = 12;
        public static final int ArcProgress_arc_unfinished_color = 13;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardShadowEndColor = 7;
        public static final int CardView_cardShadowStartColor = 8;
        public static final int CardView_cardUseCompatPadding = 9;
        public static final int CardView_contentPadding = 10;
        public static final int CardView_contentPaddingBottom = 11;
        public static final int CardView_contentPaddingLeft = 12;
        public static final int CardView_contentPaddingRight = 13;
        public static final int CardView_contentPaddingTop = 14;
        public static final int CircleProgress_circle_finished_color = 0;
        public static final int CircleProgress_circle_max = 1;
        public static final int CircleProgress_circle_prefix_text = 2;
        public static final int CircleProgress_circle_progress = 3;
        public static final int CircleProgress_circle_suffix_text = 4;
        public static final int CircleProgress_circle_text_color = 5;
        public static final int CircleProgress_circle_text_size = 6;
        public static final int CircleProgress_circle_unfinished_color = 7;
        public static final int DonutProgress_donut_background_color = 0;
        public static final int DonutProgress_donut_circle_starting_degree = 1;
        public static final int DonutProgress_donut_clockWise = 2;
        public static final int DonutProgress_donut_finished_color = 3;
        public static final int DonutProgress_donut_finished_stroke_width = 4;
        public static final int DonutProgress_donut_inner_bottom_text = 5;
        public static final int DonutProgress_donut_inner_bottom_text_color = 6;
        public static final int DonutProgress_donut_inner_bottom_text_size = 7;
        public static final int DonutProgress_donut_inner_drawable = 8;
        public static final int DonutProgress_donut_max = 9;
        public static final int DonutProgress_donut_prefix_text = 10;
        public static final int DonutProgress_donut_progress = 11;
        public static final int DonutProgress_donut_show_text = 12;
        public static final int DonutProgress_donut_suffix_text = 13;
        public static final int DonutProgress_donut_text = 14;
        public static final int DonutProgress_donut_text_color = 15;
        public static final int DonutProgress_donut_text_size = 16;
        public static final int DonutProgress_donut_unfinished_color = 17;
        public static final int DonutProgress_donut_unfinished_stroke_width = 18;
        public static final int SwipeMenuLayout_ios = 0;
        public static final int SwipeMenuLayout_leftSwipe = 1;
        public static final int SwipeMenuLayout_swipeEnable = 2;
        public static final int Themes_arcProgressStyle = 0;
        public static final int Themes_circleProgressStyle = 1;
        public static final int Themes_donutProgressStyle = 2;
        public static final int[] ArcProgress = {2130903102, 2130903103, 2130903104, 2130903105, 2130903106,
                2130903107, 2130903108, 2130903109, 2130903110, 2130903111, 2130903112, 2130903113, 2130903114,
                2130903115};
        public static final int[] CardView = {16843071, 16843072, 2130903203, 2130903204, 2130903205, 2130903207,
                2130903208, 2130903209, 2130903210, 2130903211, 2130903358, 2130903359, 2130903361, 2130903362,
                2130903364};
        public static final int[] CircleProgress = {2130903262, 2130903263, 2130903264, 2130903265, 2130903266,
                2130903267, 2130903268, 2130903269};
        public static final int[] DonutProgress = {2130903426, 2130903427, 2130903428, 2130903429, 2130903430,
                2130903431, 2130903432, 2130903433, 2130903434, 2130903435, 2130903436, 2130903437, 2130903438,
                2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444};
        public static final int[] SwipeMenuLayout = {2130903621, 2130903751, 2130904104};
        public static final int[] Themes = {2130903101, 2130903260, 2130903425};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int livewallpaper = 0x7f130001;
        public static final int shares = 0x7f130002;

        private xml() {
        }
    }
}
