package com.hb.db;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
        public static final int antiaddiction_anim_loading = 2130771968;
        public static final int antiaddictionui_anim_view_left_in = 2130771969;
        public static final int antiaddictionui_anim_view_left_out = 2130771970;
        public static final int antiaddictionui_anim_view_right_in = 2130771971;
        public static final int antiaddictionui_anim_view_right_out = 2130771972;
        public static final int tds_common_anim_loading = 2130771973;
        public static final int tds_common_slide_sheet_land_slide_in = 2130771974;
        public static final int tds_common_slide_sheet_land_slide_out = 2130771975;
        public static final int tds_common_slide_sheet_port_slide_in = 2130771976;
        public static final int tds_common_slide_sheet_port_slide_out = 2130771977;
    }

    public static final class color {
        private color() {
        }

        public static final int antiaddictionui_color_15c5ce = 2130837504;
        public static final int antiaddictionui_color_222222 = 2130837505;
        public static final int antiaddictionui_color_888888 = 2130837506;
        public static final int antiaddictionui_color_bfbfbf = 2130837507;
        public static final int antiaddictionui_color_black_a30 = 2130837508;
    }

    public static final class dimen {

        private dimen() {
        }
        public static final int page_loading_textview_textsize = 2130903040;
    }

    public static final class drawable {

        private drawable() {
        }
        public static final int age16 = 2130968576;
        public static final int antiaddiction_loading = 2130968577;
        public static final int antiaddiction_loading_bg = 2130968578;
        public static final int antiaddictionui_alert_negative_gray_bg = 2130968579;
        public static final int antiaddictionui_alert_positive_bg = 2130968580;
        public static final int antiaddictionui_bg_white_radius_8dp = 2130968581;
        public static final int antiaddictionui_common_bg_toast = 2130968582;
        public static final int antiaddictionui_edit_cursor = 2130968583;
        public static final int antiaddictionui_shape_bg_edit_text_18dp = 2130968584;
        public static final int antiaddictionui_shape_bg_switch_account = 2130968585;
        public static final int antiaddictionui_shape_solid_black_bg_12dp = 2130968586;
        public static final int bg_loading = 2130968587;
        public static final int cancel = 2130968588;
        public static final int icon = 2130968589;
        public static final int icon_back = 2130968590;
        public static final int icon_close = 2130968591;
        public static final int icon_triangle = 2130968592;
        public static final int large = 2130968593;
        public static final int logo_tap_certification_service = 2130968594;
        public static final int notify = 2130968595;
        public static final int splash = 2130968596;
        public static final int tds_common_alert_negative_gray_bg = 2130968597;
        public static final int tds_common_alert_positive_bg = 2130968598;
        public static final int tds_common_authorize_cancel = 2130968599;
        public static final int tds_common_bg_gray_radius_8dp = 2130968600;
        public static final int tds_common_bg_loading = 2130968601;
        public static final int tds_common_bg_toast = 2130968602;
        public static final int tds_common_bg_white_radius_8dp = 2130968603;
        public static final int tds_common_btn_close = 2130968604;
        public static final int tds_common_ic_avatar_default = 2130968605;
        public static final int tds_common_ic_preloading_avatar = 2130968606;
        public static final int tds_common_ic_refresh = 2130968607;
        public static final int tds_common_loading_toast = 2130968608;
        public static final int tds_common_permission_alert_bg = 2130968609;
        public static final int tds_common_permission_close = 2130968610;
        public static final int tds_common_permission_negative_bg = 2130968611;
        public static final int tds_common_permission_positive_bg = 2130968612;
    }

    public static final class id {

        private id() {
        }
        public static final int authorizationDescTextView = 2131034112;
        public static final int authorizationTitleTextView = 2131034113;
        public static final int bt_permission_cancel = 2131034114;
        public static final int bt_permission_ok = 2131034115;
        public static final int btnAccept = 2131034116;
        public static final int btnDeny = 2131034117;
        public static final int close = 2131034118;
        public static final int confirmIdentifyInfoDescTextView = 2131034119;
        public static final int confirmIdentifyInfoTitleTextView = 2131034120;
        public static final int container = 2131034121;
        public static final int et_user_identification = 2131034122;
        public static final int et_user_real_name = 2131034123;
        public static final int fl_toast_loading = 2131034124;
        public static final int gotoManualIdentifyDescTextView = 2131034125;
        public static final int gotoManualIdentifyTitleTextView = 2131034126;
        public static final int idCardEditText = 2131034127;
        public static final int imgBg = 2131034128;
        public static final int include_title_bar = 2131034129;
        public static final int iv_back = 2131034130;
        public static final int iv_close = 2131034131;
        public static final int iv_permission_close = 2131034132;
        public static final int iv_toast_loading = 2131034133;
        public static final int ll_detail_tips = 2131034134;
        public static final int ll_use_tap_real_name_tips = 2131034135;
        public static final int logoutAlertContentLinearLayout = 2131034136;
        public static final int preLoadingLinearLayout = 2131034137;
        public static final int progress = 2131034138;
        public static final int refreshAreaLinearLayout = 2131034139;
        public static final int refreshMessageTextView = 2131034140;
        public static final int rl_permission_top = 2131034141;
        public static final int sdk_fg_container = 2131034142;
        public static final int taptap_sdk_container = 2131034143;
        public static final int tds_common_tag_unhandled_key_event_manager = 2131034144;
        public static final int tds_common_tag_unhandled_key_listeners = 2131034145;
        public static final int trickView = 2131034146;
        public static final int tv_agree_use_button = 2131034147;
        public static final int tv_alert_button_container = 2131034148;
        public static final int tv_alert_confirm_title = 2131034149;
        public static final int tv_alert_negative = 2131034150;
        public static final int tv_alert_positive = 2131034151;
        public static final int tv_detail_information_tips = 2131034152;
        public static final int tv_disagree_use_button = 2131034153;
        public static final int tv_exit_game_button = 2131034154;
        public static final int tv_function_button = 2131034155;
        public static final int tv_limit_tips = 2131034156;
        public static final int tv_navigate_to_real_name_button = 2131034157;
        public static final int tv_permission_content = 2131034158;
        public static final int tv_permission_title = 2131034159;
        public static final int tv_real_name_tips = 2131034160;
        public static final int tv_switch_account_button = 2131034161;
        public static final int tv_title = 2131034162;
        public static final int tv_toast_message = 2131034163;
        public static final int tv_use_tap_authorization_confirm_button = 2131034164;
        public static final int tv_user_authorization_verifying_tips = 2131034165;
        public static final int txtAgreement = 2131034166;
        public static final int txtContent = 2131034167;
        public static final int txtPrivacy = 2131034168;
        public static final int txtTitle = 2131034169;
        public static final int userIdTextView = 2131034170;
        public static final int userNameEditText = 2131034171;
        public static final int web_container = 2131034172;
        public static final int web_content = 2131034173;
        public static final int web_user_real_name_info = 2131034174;
        public static final int webview = 2131034175;
    }

    public static final class layout {
        private layout() {
        }

        public static final int antiaddiction_loading_toast = 2131099648;
        public static final int antiaddictionui_dialog_common_title_bar = 2131099649;
        public static final int antiaddictionui_dialog_game_health_reminder = 2131099650;
        public static final int antiaddictionui_dialog_game_real_name = 2131099651;
        public static final int antiaddictionui_dialog_tap_authorization = 2131099652;
        public static final int antiaddictionui_view_alert = 2131099653;
        public static final int antiaddictionui_view_authorization_taptap_content = 2131099654;
        public static final int antiaddictionui_view_confirm_identify_info_content = 2131099655;
        public static final int antiaddictionui_view_goto_manual_identify_content = 2131099656;
        public static final int antiaddictionui_view_identify_content = 2131099657;
        public static final int antiaddictionui_view_toast_message = 2131099658;
        public static final int dialog_agreement = 2131099659;
        public static final int fragment_login = 2131099660;
        public static final int fragment_webview_login = 2131099661;
        public static final int layout_main = 2131099662;
        public static final int sdk_activity_container = 2131099663;
        public static final int tds_common_activity_oauth_entry = 2131099664;
        public static final int tds_common_permission_forward_setting = 2131099665;
        public static final int tds_common_view_alert = 2131099666;
        public static final int tds_common_view_preloading = 2131099667;
        public static final int tds_common_view_refresh_area = 2131099668;
        public static final int tds_common_view_toast = 2131099669;
        public static final int tds_common_view_toast_message = 2131099670;
        public static final int tds_common_webview_authorize = 2131099671;
    }

    public static final class string {
        private string() {
        }

        public static final int accept = 2131165184;
        public static final int achievement_ala = 2131165185;
        public static final int achievement_centurion = 2131165186;
        public static final int achievement_decurion = 2131165187;
        public static final int achievement_equites = 2131165188;
        public static final int achievement_hoplital = 2131165189;
        public static final int achievement_legatus_legionis = 2131165190;
        public static final int achievement_optio = 2131165191;
        public static final int achievement_praefectus_castrorum = 2131165192;
        public static final int achievement_praetoriani = 2131165193;
        public static final int achievement_primi_ordines = 2131165194;
        public static final int achievement_primus_pilus = 2131165195;
        public static final int achievement_prius_prior = 2131165196;
        public static final int achievement_tesserarius = 2131165197;
        public static final int achievement_tribunus_militum = 2131165198;
        public static final int achievement_velites = 2131165199;
        public static final int age_error_content = 2131165200;
        public static final int age_error_title = 2131165201;
        public static final int agreement_content = 2131165202;
        public static final int agreement_title = 2131165203;
        public static final int antiaddictionui_dialog_tap_authorization_title = 2131165204;
        public static final int antiaddictionui_fetch_realname_fail = 2131165205;
        public static final int antiaddictionui_network_error = 2131165206;
        public static final int antiaddictionui_retry = 2131165207;
        public static final int antiaddictionui_return_game = 2131165208;
        public static final int app_id = 2131165209;
        public static final int app_name = 2131165210;
        public static final int billing_not_supported_message = 2131165211;
        public static final int billing_not_supported_title = 2131165212;
        public static final int buy = 2131165213;
        public static final int can_not_connect_network = 2131165214;
        public static final int can_not_pay_google_pay = 2131165215;
        public static final int cannot_connect_message = 2131165216;
        public static final int cannot_connect_title = 2131165217;
        public static final int default_web_client_id = 2131165218;
        public static final int deny = 2131165219;
        public static final int edit_payload = 2131165220;
        public static final int facebook_app_id = 2131165221;
        public static final int facebook_app_name = 2131165222;
        public static final int facebook_client_token = 2131165223;
        public static final int facebook_id = 2131165224;
        public static final int gamehelper_app_misconfigured = 2131165225;
        public static final int gamehelper_license_failed = 2131165226;
        public static final int gamehelper_sign_in_failed = 2131165227;
        public static final int gamehelper_unknown_error = 2131165228;
        public static final int gcm_defaultSenderId = 2131165229;
        public static final int google_api_key = 2131165230;
        public static final int google_app_id = 2131165231;
        public static final int google_crash_reporting_api_key = 2131165232;
        public static final int google_storage_bucket = 2131165233;
        public static final int help_url = 2131165234;
        public static final int hint = 2131165235;
        public static final int learn_more = 2131165236;
        public static final int ok = 2131165237;
        public static final int privacy_policy = 2131165238;
        public static final int project_id = 2131165239;
        public static final int quit = 2131165240;
        public static final int restoring_transactions = 2131165241;
        public static final int select_item = 2131165242;
        public static final int submit_failed = 2131165243;
        public static final int tap_close_auth = 2131165244;
        public static final int tap_close_getdata_error = 2131165245;
        public static final int tap_close_login = 2131165246;
        public static final int tap_close_login_error = 2131165247;
        public static final int tap_close_message = 2131165248;
        public static final int tap_close_message_login = 2131165249;
        public static final int tap_close_quit = 2131165250;
        public static final int tap_close_retry = 2131165251;
        public static final int tap_close_title = 2131165252;
        public static final int user_agreement = 2131165253;
        public static final int welcome = 2131165254;
    }

    public static final class style {

        private style() {
        }
        public static final int DialogTheme = 2131230720;
        public static final int antiaddictionui_Full_Dialog = 2131230721;
        public static final int antiaddictionui_common_text_style = 2131230722;
        public static final int tds_common_DialogTheme = 2131230723;
        public static final int tds_common_animation_slideSheetDialog_landscape = 2131230724;
        public static final int tds_common_animation_slideSheetDialog_portrait = 2131230725;
        public static final int tds_common_permission_dialog = 2131230726;
    }

    public static final class xml {

        private xml() {
        }
        public static final int network_security_config = 2131296256;
    }
}
