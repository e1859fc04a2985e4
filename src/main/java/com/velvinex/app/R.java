package com.velvinex.app;

public final class R {

    private R() {}

    public static final class anim {
        public static int color_change = 2130771992;
        public static int movie_fragment = 2130772010;
        public static int placeholder_items = 2130772014;
        public static int slide_in_bottom = 2130772015;
        public static int slide_in_left = 2130772016;
        public static int slide_in_right = 2130772017;
        public static int slide_in_up = 2130772018;
        public static int slide_out_bottom = 2130772019;
        public static int slide_out_down = 2130772020;
        public static int slide_out_left = 2130772021;
        public static int slide_out_right = 2130772022;

        private anim() {}
    }

    public static final class array {
        public static int preloaded_fonts = 2130903040;

        private array() {}
    }

    public static final class attr {
        public static int blurRadius = 2130968692;
        public static int overlayColor = 2130969445;

        private attr() {}
    }

    public static final class color {
        public static int backgroundColor = 2131099677;
        public static int bnv_tab_item_foreground = 2131099682;
        public static int btn_bg = 2131099689;
        public static int colorChecked = 2131099698;
        public static int colorControlActivated = 2131099699;
        public static int colorControlNormal = 2131099700;
        public static int colorDopBlocks = 2131099701;
        public static int colorOnPrimary = 2131099702;
        public static int colorOnSecondary = 2131099703;
        public static int colorPrimary = 2131099704;
        public static int colorPrimaryVariant = 2131099705;
        public static int colorSecondary = 2131099706;
        public static int colorSecondaryVariant = 2131099707;
        public static int colorUnchecked = 2131099708;
        public static int ic_launcher_background = 2131099768;
        public static int ic_launcher_new_background = 2131099769;
        public static int ic_launcher_round_background = 2131099770;
        public static int menublur = 2131100370;
        public static int menucorol = 2131100371;
        public static int placeholder_bg = 2131100429;
        public static int white_active = 2131100452;
        public static int white_disable = 2131100453;
        public static int notification_color = 2131100454;

        private color() {}
    }

    public static final class drawable {
        public static int active_button = 2131230839;
        public static int alert_icon = 2131230840;
        public static int arrow_left = 2131230841;
        public static int arrow_right = 2131230842;
        public static int background_movie_title = 2131230845;
        public static int baseline_exit_to_app_24 = 2131230846;
        public static int baseline_play_circle_filled_24 = 2131230847;
        public static int bg_drawa_banner = 2131230848;
        public static int bg_gradient_banner = 2131230849;
        public static int bg_gradient_movie = 2131230850;
        public static int bookmard_add = 2131230851;
        public static int bookmark_active = 2131230852;
        public static int catalog = 2131230861;
        public static int close_icon = 2131230862;
        public static int done = 2131230887;
        public static int download_svg = 2131230888;
        public static int gradient_bg = 2131230891;
        public static int ic_collections = 2131230901;
        public static int ic_filter = 2131230902;
        public static int ic_home = 2131230903;
        public static int ic_launcher_background = 2131230905;
        public static int ic_launcher_foreground = 2131230906;
        public static int ic_launcher_new_foreground = 2131230907;
        public static int ic_launcher_round = 2131230908;
        public static int ic_launcher_round_foreground = 2131230909;
        public static int ic_launcher_round_new = 2131230910;
        public static int ic_person = 2131230918;
        public static int ic_search = 2131230919;
        public static int ic_stat_name = 2131230921;
        public static int logo = 2131230923;
        public static int logo_face = 2131230924;
        public static int logo_round_app = 2131230925;
        public static int micro_svg = 2131230947;
        public static int negative_button = 2131230986;
        public static int no_network_bg = 2131230987;
        public static int not_network_message = 2131230988;
        public static int notify_logo = 2131231001;
        public static int open_link = 2131231003;
        public static int poster_preloader = 2131231004;
        public static int push_noty = 2131231005;
        public static int push_noty_activ = 2131231006;
        public static int radio_button_background = 2131231007;
        public static int refresh = 2131231008;
        public static int round_all = 2131231009;
        public static int round_edittext = 2131231010;
        public static int round_transparent = 2131231011;
        public static int round_ugol = 2131231012;
        public static int setting_icon = 2131231013;
        public static int ic_notification = 2131231014;
        public static int ic_stat_ic_notification = 2131231015;

        private drawable() {}
    }

    public static final class font {
        public static int font = 2131296256;
        public static int roboto = 2131296257;
        public static int roboto_black = 2131296258;
        public static int roboto_medium = 2131296259;

        private font() {}
    }

    public static final class id {
        public static int actor_name = 2131361862;
        public static int actor_photo = 2131361863;
        public static int auto_download = 2131361884;
        public static int bottomBarNav = 2131361892;
        public static int bottomNavigation = 2131361893;
        public static int bottom_sheet = 2131361894;
        public static int btn_bookmark = 2131361899;
        public static int btn_close_movie = 2131361900;
        public static int btn_close_what_update = 2131361901;
        public static int btn_filter = 2131361902;
        public static int btn_logout = 2131361903;
        public static int btn_push = 2131361904;
        public static int btn_reflesh = 2131361905;
        public static int catalog_relative = 2131361911;
        public static int catalog_title = 2131361912;
        public static int constraintLayout3 = 2131361935;
        public static int coordinator = 2131361941;
        public static int end = 2131361988;
        public static int fab = 2131361996;
        public static int fragment_block = 2131362011;
        public static int imageView = 2131362039;
        public static int imageView3 = 2131362040;
        public static int image_bg = 2131362041;
        public static int liner_header = 2131362062;
        public static int loadStatus = 2131362065;
        public static int mainscroll = 2131362067;
        public static int nav_catalog = 2131362127;
        public static int nav_home = 2131362128;
        public static int nav_profile = 2131362129;
        public static int nav_search = 2131362130;
        public static int open_site = 2131362166;
        public static int poster_collect = 2131362184;
        public static int poster_title = 2131362185;
        public static int progressBar = 2131362187;
        public static int progressBar2 = 2131362188;
        public static int recycler = 2131362194;
        public static int recyclerView = 2131362195;
        public static int recycler_actor_movie = 2131362196;
        public static int start = 2131362255;
        public static int textView2 = 2131362287;
        public static int textView3 = 2131362288;
        public static int textView5 = 2131362289;
        public static int textView6 = 2131362290;
        public static int textView7 = 2131362291;
        public static int textViewUsername = 2131362292;
        public static int versionStr = 2131362326;
        public static int viewPagerBannerSlider = 2131362328;
        public static int webView = 2131362337;
        public static int welcome_anim = 2131362338;
        public static int whatNewText = 2131362340;
        public static int whatUpdateText = 2131362341;

        private id() {}
    }

    public static final class layout {
        public static int activity_catalog = 2131558428;
        public static int activity_player = 2131558429;
        public static int activity_update = 2131558430;
        public static int activity_welcome = 2131558431;
        public static int fragment_error = 2131558448;
        public static int fragment_what_update = 2131558449;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_navigation_menu = 2131689472;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;
        public static int ic_launcher_round_round = 2131755010;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951665;
        public static int default_country_text = 2131951684;
        public static int default_genres_text = 2131951686;
        public static int default_rating_text = 2131951687;
        public static int default_sort_text = 2131951688;
        public static int default_year_text = 2131951689;
        public static int filter_title = 2131951696;
        public static int first_fragment_label = 2131951697;
        public static int gcm_defaultSenderId = 2131951698;
        public static int google_api_key = 2131951699;
        public static int google_app_id = 2131951700;
        public static int google_crash_reporting_api_key = 2131951701;
        public static int google_storage_bucket = 2131951702;
        public static int hello_blank_fragment = 2131951703;
        public static int next = 2131951810;
        public static int previous = 2131951819;
        public static int project_id = 2131951820;
        public static int second_fragment_label = 2131951825;
        public static int title_activity_welcome = 2131951832;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_VelvinexAPP_NoActionBar = 2132017241;
        public static int CustomAlertDialog = 2132017443;
        public static int CustomDialogButton = 2132017444;
        public static int CustomDialogTheme = 2132017445;
        public static int CustomRadioButton = 2132017446;
        public static int FilterActionButtonStyle = 2132017448;
        public static int FilterButtonStyle = 2132017449;
        public static int NoBorderEditText = 2132017470;
        public static int RobotoTextStyle = 2132017485;
        public static int Theme_VelvinexAPP_NoActionBar = 2132017713;
        public static int roundedItems = 2132018289;

        private style() {}
    }

    public static final class styleable {
        public static int BlurringRelativeLayout_blurRadius = 0;
        public static int BlurringRelativeLayout_overlayColor = 1;
        public static int[] BlurringRelativeLayout = {2130968692, 2130969445};

        private styleable() {}
    }

    public static final class xml {
        public static int activity_welcome_xml_constraintlayout4_scene = 2132148224;
        public static int backup_rules = 2132148225;
        public static int data_extraction_rules = 2132148226;
        public static int file_paths = 2132148227;
        public static int fragment_actor_xml_actor_info_layout_scene = 2132148228;
        public static int fragment_collection_xml_collectmotion_scene = 2132148229;
        public static int fragment_main_xml_main_constaint_scene3 = 2132148230;
        public static int fragment_profile_xml_constant_profile_layout_scene = 2132148231;

        private xml() {}
    }
}
