package com.bratevex.sevenstarsatara;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int move = 2130771997;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue = 2131099682;
        public static final int brown = 2131099689;
        public static final int colorAccent = 2131099697;
        public static final int colorPrimary = 2131099698;
        public static final int colorPrimaryDark = 2131099699;
        public static final int green = 2131099746;
        public static final int light_colorPrimary = 2131099749;
        public static final int orange = 2131100225;
        public static final int white = 2131100253;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int fab_margin = 2131165332;
        public static final int nav_header_height = 2131165739;
        public static final int nav_header_vertical_spacing = 2131165740;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_icon = 2131230806;
        public static final int buttonshape = 2131230817;
        public static final int buttonshape_outline = 2131230818;
        public static final int download = 2131230825;
        public static final int ic_launcher_background = 2131230828;
        public static final int ic_launcher_foreground = 2131230829;
        public static final int ic_lock_gray_24dp = 2131230830;
        public static final int ic_menu_camera = 2131230834;
        public static final int ic_menu_gallery = 2131230835;
        public static final int ic_menu_slideshow = 2131230836;
        public static final int ic_person_gray_24dp = 2131230841;
        public static final int pdf = 2131230883;
        public static final int rounded_btn = 2131230884;
        public static final int rounded_btn_green = 2131230885;
        public static final int rounded_btn_normal = 2131230886;
        public static final int side_nav_bar = 2131230887;
        public static final int spinner_bg = 2131230888;
        public static final int storage = 2131230889;
        public static final int vector_logout = 2131230894;
        public static final int vector_route = 2131230895;
        public static final int vectore_camera_capture = 2131230896;

        private drawable() {
        }
    }

    public static final class font {
        public static final int calibri = 2131296256;
        public static final int montserrat = 2131296257;
        public static final int montserrat_bold = 2131296258;

        private font() {
        }
    }

    public static final class id {
        public static final int action_logout = 2131361854;
        public static final int app_bar_navigation_drawer = 2131361874;
        public static final int btn_allow = 2131361893;
        public static final int btn_ask_later = 2131361894;
        public static final int btn_cancel = 2131361895;
        public static final int btn_create_account = 2131361896;
        public static final int btn_login = 2131361897;
        public static final int btn_upload = 2131361898;
        public static final int btn_upload_prop_doc = 2131361899;
        public static final int btn_upload_prop_images = 2131361900;
        public static final int drawer_layout = 2131361974;
        public static final int edttxt_pswd = 2131361985;
        public static final int edttxt_username = 2131361986;
        public static final int fab = 2131361995;
        public static final int imageView = 2131362034;
        public static final int iv_upload_doc1 = 2131362046;
        public static final int iv_upload_doc2 = 2131362047;
        public static final int iv_upload_doc3 = 2131362048;
        public static final int iv_upload_doc4 = 2131362049;
        public static final int iv_upload_prop_doc1 = 2131362050;
        public static final int iv_upload_prop_doc2 = 2131362051;
        public static final int layout_prop_doc = 2131362056;
        public static final int layout_prop_images = 2131362057;
        public static final int logo = 2131362067;
        public static final int mobile_navigation = 2131362095;
        public static final int nav_home = 2131362128;
        public static final int nav_host_fragment_content_navigation_drawer = 2131362130;
        public static final int nav_view = 2131362131;
        public static final int spinner_doc_type = 2131362225;
        public static final int spinner_doc_type1 = 2131362226;
        public static final int spinner_doc_type2 = 2131362227;
        public static final int spinner_property_type = 2131362228;
        public static final int spinner_text = 2131362229;
        public static final int tab_prop_doc = 2131362252;
        public static final int tab_prop_images = 2131362253;
        public static final int toolbar = 2131362292;
        public static final int top_layout = 2131362295;
        public static final int txt_email = 2131362305;
        public static final int txt_username = 2131362306;
        public static final int webView = 2131362320;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_create_account_web_view = 2131558428;
        public static final int activity_dashboard = 2131558429;
        public static final int activity_job_creator_doc_upload = 2131558430;
        public static final int activity_job_creator_navigation_drawer = 2131558431;
        public static final int activity_login = 2131558432;
        public static final int activity_navigation_drawer = 2131558433;
        public static final int activity_property_delear_doc_upload = 2131558434;
        public static final int activity_searcher_doc_upload = 2131558435;
        public static final int activity_searcher_navigation_drawer = 2131558436;
        public static final int activity_splash_screen = 2131558437;
        public static final int activity_web_view = 2131558438;
        public static final int app_bar_navigation_drawer = 2131558439;
        public static final int content_navigation_drawer = 2131558440;
        public static final int dialog_prominent_disclosure = 2131558457;
        public static final int fragment_home = 2131558459;
        public static final int job_creator_doc_layout = 2131558460;
        public static final int nav_header_navigation_drawer = 2131558509;
        public static final int property_dealer_doc_layout = 2131558516;
        public static final int searcher_doc_layout = 2131558517;
        public static final int spinner_item = 2131558521;

        private layout() {
        }
    }

    public static final class menu {
        public static final int navigation_drawer = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_adaptive_back = 2131689473;
        public static final int ic_launcher_adaptive_fore = 2131689474;
        public static final int ic_launcher_round = 2131689475;
        public static final int ic_launcher_round_adaptive_back = 2131689476;
        public static final int ic_launcher_round_adaptive_fore = 2131689477;
        public static final int ic_upload = 2131689478;
        public static final int ic_upload_adaptive_back = 2131689479;
        public static final int ic_upload_adaptive_fore = 2131689480;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131886107;
        public static final int app_name = 2131886109;
        public static final int logout = 2131886126;
        public static final int menu_home = 2131886162;
        public static final int nav_header_desc = 2131886201;
        public static final int nav_header_subtitle = 2131886202;
        public static final int nav_header_title = 2131886203;
        public static final int navigation_drawer_close = 2131886204;
        public static final int navigation_drawer_open = 2131886205;
        public static final int no_internet_connection = 2131886206;
        public static final int title_activity_navigation_drawer = 2131886214;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951624;
        public static final int AppTheme_AppBarOverlay = 2131951625;
        public static final int AppTheme_NoActionBar = 2131951626;
        public static final int AppTheme_PopupOverlay = 2131951627;
        public static final int textStyle = 2131952674;
        public static final int textStyle_sub_items = 2131952675;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int network_security_config = 2132082690;

        private xml() {
        }
    }
}
