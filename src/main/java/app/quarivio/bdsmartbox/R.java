package app.quarivio.bdsmartbox;

public final class R {

    private R() {}

    public static final class color {
        public static final int colorAccent = 2131099695;
        public static final int colorAppsBackground = 2131099696;
        public static final int colorBackground = 2131099697;
        public static final int colorBackgroundDialog = 2131099698;
        public static final int colorBackgroundScorecard = 2131099699;
        public static final int colorBlack = 2131099700;
        public static final int colorBlue = 2131099701;
        public static final int colorBlueBackground = 2131099702;
        public static final int colorCenter = 2131099703;
        public static final int colorCommonText = 2131099704;
        public static final int colorDarkBlue = 2131099705;
        public static final int colorDarkBlueHistory = 2131099706;
        public static final int colorDeepBlue = 2131099707;
        public static final int colorDeepGreen = 2131099708;
        public static final int colorDeepPurple = 2131099709;
        public static final int colorEnd = 2131099710;
        public static final int colorGray = 2131099711;
        public static final int colorGreen = 2131099712;
        public static final int colorHint = 2131099713;
        public static final int colorIcon = 2131099714;
        public static final int colorLightPink = 2131099715;
        public static final int colorLink = 2131099716;
        public static final int colorMaroon = 2131099717;
        public static final int colorMatchBackground = 2131099718;
        public static final int colorNotification = 2131099719;
        public static final int colorOrange = 2131099720;
        public static final int colorOrangeButton = 2131099721;
        public static final int colorPayment = 2131099722;
        public static final int colorPaymentSelect = 2131099723;
        public static final int colorPrimary = 2131099724;
        public static final int colorPrimaryDark = 2131099725;
        public static final int colorPrimaryNav = 2131099726;
        public static final int colorPurple = 2131099727;
        public static final int colorRed = 2131099728;
        public static final int colorSelected = 2131099729;
        public static final int colorStart = 2131099730;
        public static final int colorTextBoxBackground = 2131099731;
        public static final int colorTextColor = 2131099732;
        public static final int colorWarmGrey = 2131099733;
        public static final int colorWhite = 2131099734;
        public static final int colorYellow = 2131099735;
        public static final int gnt_ad_green = 2131099801;
        public static final int gnt_black = 2131099802;
        public static final int gnt_blue = 2131099803;
        public static final int gnt_gray = 2131099804;
        public static final int gnt_green = 2131099805;
        public static final int gnt_outline = 2131099806;
        public static final int gnt_red = 2131099807;
        public static final int gnt_test_background_color = 2131099808;
        public static final int gnt_test_background_color_2 = 2131099809;
        public static final int gnt_white = 2131099810;
        public static final int ic_launcher_background = 2131099813;

        private color() {}
    }

    public static final class dimen {
        public static final int offset = 2131166335;
        public static final int pageMargin = 2131166336;
        public static final int pageMarginAndOffset = 2131166337;

        private dimen() {}
    }

    public static final class drawable {
        public static final int apps_logo = 2131230840;
        public static final int background_gradient_cuv = 2131230843;
        public static final int background_image = 2131230844;
        public static final int background_trans = 2131230845;
        public static final int bdix = 2131230846;
        public static final int bill_card = 2131230847;
        public static final int button_g_bg = 2131230856;
        public static final int button_g_bg_yellow = 2131230857;
        public static final int focus_background = 2131230961;
        public static final int focus_background_slider = 2131230962;
        public static final int google_banner = 2131230963;
        public static final int ic_add = 2131230966;
        public static final int ic_apps_info = 2131230967;
        public static final int ic_arrow_back = 2131230968;
        public static final int ic_arrow_back_player = 2131230970;
        public static final int ic_arrow_forward_player = 2131230971;
        public static final int ic_cross = 2131230980;
        public static final int ic_exit = 2131230981;
        public static final int ic_expand = 2131230982;
        public static final int ic_fiber_manual_record_red = 2131230985;
        public static final int ic_fullscreen_open = 2131230986;
        public static final int ic_grid_channel = 2131230987;
        public static final int ic_launcher_background = 2131230989;
        public static final int ic_launcher_foreground = 2131230990;
        public static final int ic_live_tv = 2131230991;
        public static final int ic_logout = 2131230992;
        public static final int ic_minus = 2131230996;
        public static final int ic_mode = 2131230997;
        public static final int ic_new_connection = 2131231003;
        public static final int ic_next = 2131231004;
        public static final int ic_out_of_service = 2131231005;
        public static final int ic_pause = 2131231006;
        public static final int ic_payment = 2131231007;
        public static final int ic_play = 2131231008;
        public static final int ic_previous = 2131231009;
        public static final int ic_transit_enterexit = 2131231011;
        public static final int live_tv = 2131231012;
        public static final int new_connection = 2131231132;
        public static final int primary_background = 2131231146;
        public static final int side_border = 2131231147;
        public static final int tv_banner = 2131231151;
        public static final int website = 2131231152;

        private drawable() {}
    }

    public static final class id {
        public static final int appBar = 2131361877;
        public static final int btnSubmit = 2131361901;
        public static final int cardViewBDIX = 2131361907;
        public static final int cardViewItem = 2131361908;
        public static final int cardViewLiveTV = 2131361909;
        public static final int checkboxRememberMe = 2131361920;
        public static final int circularImageViewNav = 2131361924;
        public static final int drawerLayoutFilter = 2131361977;
        public static final int drawer_filter = 2131361978;
        public static final int drawer_layout = 2131361979;
        public static final int exo_pause = 2131362025;
        public static final int exo_play = 2131362026;
        public static final int imageView = 2131362094;
        public static final int imageView1 = 2131362095;
        public static final int imageView2 = 2131362096;
        public static final int imageViewChannel = 2131362097;
        public static final int imageViewLogo = 2131362098;
        public static final int imageViewNext = 2131362099;
        public static final int imageViewNotFound = 2131362100;
        public static final int imageViewNotFoundSlider = 2131362101;
        public static final int imageViewOutOfService = 2131362102;
        public static final int imageViewPrevious = 2131362103;
        public static final int imageViewSearch = 2131362104;
        public static final int imageViewShare = 2131362105;
        public static final int imageView_grid_channel = 2131362106;
        public static final int imageView_resize_mode = 2131362107;
        public static final int img_full_scr = 2131362108;
        public static final int in = 2131362110;
        public static final int inputPhone = 2131362115;
        public static final int listView = 2131362133;
        public static final int live_tv = 2131362135;
        public static final int ly1 = 2131362136;
        public static final int lyChannel = 2131362137;
        public static final int lySelected = 2131362138;
        public static final int main = 2131362140;
        public static final int nav_apps_info = 2131362206;
        public static final int nav_billing = 2131362207;
        public static final int nav_dark_theme = 2131362208;
        public static final int nav_exit = 2131362209;
        public static final int nav_light_theme = 2131362210;
        public static final int nav_logout = 2131362211;
        public static final int nav_new_connection = 2131362212;
        public static final int nav_view = 2131362213;
        public static final int playerView = 2131362273;
        public static final int player_view = 2131362274;
        public static final int progressBar = 2131362279;
        public static final int progressBar2 = 2131362280;
        public static final int progressBarSlider = 2131362281;
        public static final int recyclerView = 2131362288;
        public static final int recyclerViewSlider = 2131362289;
        public static final int rlHeader = 2131362297;
        public static final int rlHeaderInfo = 2131362298;
        public static final int rlLayoutControl = 2131362299;
        public static final int rlVideoControl = 2131362300;
        public static final int scrollView = 2131362311;
        public static final int seekbar_layout = 2131362323;
        public static final int st = 2131362354;
        public static final int swipeRefreshLayout = 2131362370;
        public static final int textInputLayoutPhone = 2131362390;
        public static final int toolbar = 2131362410;
        public static final int tvAppsName = 2131362426;
        public static final int tvChannelName = 2131362427;
        public static final int tvDetails = 2131362428;
        public static final int tvDeveloped = 2131362429;
        public static final int tvNewCustomer = 2131362430;
        public static final int tvPoweredBy = 2131362431;
        public static final int tvSerial = 2131362432;
        public static final int tvTitle = 2131362433;
        public static final int tvVersion = 2131362434;
        public static final int webView = 2131362452;

        private id() {}
    }

    public static final class layout {
        public static final int activity_all_channel = 2131558428;
        public static final int activity_home = 2131558429;
        public static final int activity_login = 2131558430;
        public static final int activity_main = 2131558431;
        public static final int activity_test = 2131558432;
        public static final int activity_video_player = 2131558433;
        public static final int activity_web_page_loader = 2131558434;
        public static final int app_bar_main = 2131558435;
        public static final int channel_layout = 2131558436;
        public static final int content_home_main = 2131558437;
        public static final int custom_controls = 2131558438;
        public static final int custom_toolbar = 2131558440;
        public static final int nav_header_main = 2131558526;
        public static final int slider_channel_vertical_layout = 2131558545;

        private layout() {}
    }

    public static final class menu {
        public static final int activity_home_main_drawer = 2131689472;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class string {
        public static final int about_us = 2131951643;
        public static final int app_name = 2131951645;
        public static final int app_name_version = 2131951646;
        public static final int app_power = 2131951647;
        public static final int app_question_mark = 2131951648;
        public static final int app_version = 2131951649;
        public static final int apps_info = 2131951651;
        public static final int background_location_permission_message = 2131951652;
        public static final int change_language = 2131951671;
        public static final int change_password = 2131951672;
        public static final int check_apps_update = 2131951676;
        public static final int communications = 2131951696;
        public static final int country = 2131951697;
        public static final int default_notification_channel_id = 2131951698;
        public static final int email = 2131951699;
        public static final int english = 2131951700;
        public static final int facebook = 2131951759;
        public static final int forgot_password = 2131951761;
        public static final int full_name = 2131951762;
        public static final int gcm_defaultSenderId = 2131951763;
        public static final int gmail = 2131951764;
        public static final int google_api_key = 2131951765;
        public static final int google_app_id = 2131951766;
        public static final int google_crash_reporting_api_key = 2131951767;
        public static final int google_storage_bucket = 2131951768;
        public static final int hello_blank_fragment = 2131951769;
        public static final int img_content_description = 2131951772;
        public static final int location_permission_message = 2131951774;
        public static final int login_with = 2131951775;
        public static final int menu_account = 2131951822;
        public static final int menu_dark_theme = 2131951823;
        public static final int menu_exit = 2131951824;
        public static final int menu_extra_earning = 2131951825;
        public static final int menu_faq = 2131951826;
        public static final int menu_home = 2131951827;
        public static final int menu_light_theme = 2131951828;
        public static final int menu_live_chat = 2131951829;
        public static final int menu_login = 2131951830;
        public static final int menu_logout = 2131951831;
        public static final int menu_more = 2131951832;
        public static final int menu_order = 2131951833;
        public static final int menu_profile = 2131951834;
        public static final int menu_rating = 2131951835;
        public static final int menu_share = 2131951836;
        public static final int menu_wallet = 2131951837;
        public static final int mobile_no = 2131951838;
        public static final int msg_failed = 2131951839;
        public static final int msg_whoops = 2131951840;
        public static final int nav_billing = 2131951913;
        public static final int nav_new_connection = 2131951914;
        public static final int navigation_drawer_close = 2131951917;
        public static final int navigation_drawer_open = 2131951918;
        public static final int no = 2131951919;
        public static final int notification_permission_message = 2131951920;
        public static final int option_no = 2131951921;
        public static final int option_ok = 2131951922;
        public static final int option_retry = 2131951923;
        public static final int others = 2131951924;
        public static final int otp = 2131951925;
        public static final int password = 2131951926;
        public static final int password_confirm = 2131951927;
        public static final int payment_information = 2131951933;
        public static final int payment_warning = 2131951934;
        public static final int personal_information = 2131951935;
        public static final int press_again_to_close_player = 2131951936;
        public static final int press_again_to_exit = 2131951937;
        public static final int privacy_policy = 2131951938;
        public static final int project_id = 2131951939;
        public static final int referral_your_friends = 2131951940;
        public static final int remember_me = 2131951941;
        public static final int report_issue = 2131951942;
        public static final int retry = 2131951943;
        public static final int setting = 2131951948;
        public static final int sign_up = 2131951951;
        public static final int submit = 2131951953;
        public static final int tc = 2131951954;
        public static final int update = 2131951955;
        public static final int whops = 2131951956;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2132017163;
        public static final int AppTheme_AppBarOverlay = 2132017164;
        public static final int AppTheme_PopupOverlay = 2132017165;
        public static final int BasicDialog = 2132017454;
        public static final int CustomDialog = 2132017458;
        public static final int CustomTextAppearanceTab = 2132017459;
        public static final int EditTextInputLayoutStyle = 2132017460;
        public static final int EditTextInputLayoutStyleCommon = 2132017461;
        public static final int SpinnerInputLayoutStyle = 2132017699;
        public static final int roundedImageViewRounded = 2132018711;
        public static final int spinnerTheme = 2132018712;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;
        public static final int network_security_config = 2132148231;

        private xml() {}
    }
}
