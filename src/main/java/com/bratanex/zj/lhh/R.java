package com.bratanex.zj.lhh;

public final class R {

    public static final class array {
        public static final int tips = 2131099648;
    }

    public static final class attr {
        public static final int checked = 2130771972;
        public static final int checkedButton = 2130771975;
        public static final int desc = 2130771971;
        public static final int el_contentLayout = 2130771977;
        public static final int el_duration = 2130771978;
        public static final int el_headerLayout = 2130771976;
        public static final int logo = 2130771970;
        public static final int orientation = 2130771974;
        public static final int radio = 2130771973;
        public static final int text = 2130771968;
        public static final int title = 2130771969;
    }

    public static final class drawable {
        public static final int bg_border = 2130837504;
        public static final int bg_border_pressed = 2130837505;
        public static final int bg_border_selector = 2130837506;
        public static final int bgdialog = 2130837507;
        public static final int bj = 2130837508;
        public static final int btn_qq = 2130837509;
        public static final int btn_qq_play = 2130837510;
        public static final int btn_qq_play_press = 2130837511;
        public static final int btn_radio_off = 2130837512;
        public static final int btn_radio_on = 2130837513;
        public static final int btn_wx = 2130837514;
        public static final int btn_wx_play = 2130837515;
        public static final int btn_wx_play_press = 2130837516;
        public static final int cancel = 2130837517;
        public static final int commonprogressbg = 2130837518;
        public static final int commonprogressbg1 = 2130837519;
        public static final int commoprogress = 2130837520;
        public static final int ic_alipay_plugin = 2130837521;
        public static final int ic_launcher = 2130837522;
        public static final int ic_launcher_hireal = 2130837523;
        public static final int ic_wxpay_plugin = 2130837524;
        public static final int ic_zqsdk_arrow_right = 2130837534;
        public static final int ic_zqsdk_back = 2130837535;
        public static final int ic_zqsdk_bg = 2130837536;
        public static final int ic_zqsdk_cancel = 2130837537;
        public static final int ic_zqsdk_close = 2130837538;
        public static final int ic_zqsdk_cy_icon_bottom = 2130837539;
        public static final int ic_zqsdk_cy_icon_left = 2130837540;
        public static final int ic_zqsdk_cy_icon_normal = 2130837541;
        public static final int ic_zqsdk_cy_icon_right = 2130837542;
        public static final int ic_zqsdk_cy_icon_top = 2130837543;
        public static final int ic_zqsdk_gift = 2130837544;
        public static final int ic_zqsdk_gray_close = 2130837545;
        public static final int ic_zqsdk_kefu = 2130837546;
        public static final int ic_zqsdk_loading = 2130837547;
        public static final int ic_zqsdk_logo = 2130837548;
        public static final int ic_zqsdk_no_network = 2130837549;
        public static final int ic_zqsdk_question = 2130837550;
        public static final int ic_zqsdk_refresh = 2130837551;
        public static final int ic_zqsdk_screenshot_panel = 2130837552;
        public static final int ic_zqsdk_sdk_down = 2130837553;
        public static final int ic_zqsdk_sdk_up = 2130837554;
        public static final int ic_zqsdk_settings = 2130837555;
        public static final int list_item_unselected = 2130837525;
        public static final int list_row_selected = 2130837526;
        public static final int list_row_selector = 2130837527;
        public static final int progress = 2130837528;
        public static final int radio = 2130837529;
        public static final int radio_checked = 2130837530;
        public static final int radio_unchecked = 2130837531;
        public static final int sample_yuanbao = 2130837532;
        public static final int selected = 2130837533;
        public static final int zq_sdk_loading_corner = 2130837556;
        public static final int zq_sdk_progressbar_color = 2130837557;
        public static final int zq_sdk_shape_bg_radius = 2130837558;
        public static final int zq_sdk_shape_bg_radius_2 = 2130837559;
        public static final int zq_sdk_shape_bg_radius_3 = 2130837560;
        public static final int zq_sdk_shape_blue_bg_radius_lrt = 2130837561;
        public static final int zq_sdk_shape_button_radius = 2130837562;
        public static final int zq_sdk_shape_white_bg_radius = 2130837563;
        public static final int zq_sdk_shape_white_bg_radius_lb = 2130837564;
        public static final int zq_sdk_shape_white_bg_radius_rb = 2130837565;
    }

    public static final class id {
        public static final int LinearLayout1 = 2130968602;
        public static final int action_settings = 2130968607;
        public static final int back = 2130968578;
        public static final int bar = 2130968639;
        public static final int btn_cancel = 2130968605;
        public static final int btn_confirm = 2130968645;
        public static final int btn_my_gift = 2130968614;
        public static final int btn_ok = 2130968604;
        public static final int btn_payment = 2130968613;
        public static final int btn_refresh = 2130968608;
        public static final int btn_service = 2130968615;
        public static final int cy_pb_load_page = 2130968634;
        public static final int cy_wv_load_page = 2130968635;
        public static final int exitGameBackground = 2130968603;
        public static final int fastaccess_RelativeLayoutY1 = 2130968587;
        public static final int fastaccess_RelativeLayoutY2 = 2130968590;
        public static final int fastaccess_TextViewY1 = 2130968589;
        public static final int fastaccess_TextViewY2 = 2130968592;
        public static final int fastaccess_btn_access = 2130968595;
        public static final int fastaccess_btn_close = 2130968597;
        public static final int fastaccess_btn_copy = 2130968596;
        public static final int fastaccess_login_btn_login = 2130968593;
        public static final int fastaccess_login_btn_regist = 2130968594;
        public static final int fastaccess_login_edit_account = 2130968588;
        public static final int fastaccess_login_edit_pwd = 2130968591;
        public static final int fl_about_us = 2130968623;
        public static final int fl_account_switch = 2130968621;
        public static final int fl_consumption_records = 2130968620;
        public static final int fl_error_page = 2130968636;
        public static final int fl_hide_float = 2130968622;
        public static final int fl_modify_pswd = 2130968619;
        public static final int fl_my_message = 2130968616;
        public static final int fl_title_1 = 2130968630;
        public static final int fl_title_2 = 2130968631;
        public static final int global_screenshot = 2130968642;
        public static final int global_screenshot_background = 2130968641;
        public static final int global_screenshot_flash = 2130968643;
        public static final int have_exit_page = 2130968586;
        public static final int horizontal = 2130968576;
        public static final int id_iv_question = 2130968628;
        public static final int id_tv_back = 2130968627;
        public static final int id_tv_title = 2130968626;
        public static final int imageButtonQQ = 2130968579;
        public static final int imageButtonWX = 2130968580;
        public static final int iv_arrow = 2130968655;
        public static final int iv_back = 2130968632;
        public static final int iv_no_network = 2130968637;
        public static final int layout_content = 2130968650;
        public static final int layout_listview = 2130968638;
        public static final int layout_web_title = 2130968625;
        public static final int ll_bind_mobile = 2130968617;
        public static final int ll_close_page = 2130968609;
        public static final int lv_main = 2130968601;
        public static final int message = 2130968640;
        public static final int no_exit_page = 2130968585;
        public static final int pay_check = 2130968600;
        public static final int pay_desc = 2130968599;
        public static final int pay_icon = 2130968598;
        public static final int pay_name = 2130968606;
        public static final int processlayout = 2130968581;
        public static final int progressBar = 2130968582;
        public static final int progress_bar = 2130968648;
        public static final int rl_detail = 2130968651;
        public static final int root = 2130968653;
        public static final int rootView = 2130968629;
        public static final int row = 2130968644;
        public static final int tipTex = 2130968584;
        public static final int tv_account = 2130968611;
        public static final int tv_close_page = 2130968610;
        public static final int tv_content = 2130968652;
        public static final int tv_file_size = 2130968646;
        public static final int tv_mobile = 2130968618;
        public static final int tv_net_speed = 2130968647;
        public static final int tv_progress = 2130968649;
        public static final int tv_ptb = 2130968612;
        public static final int tv_title = 2130968654;
        public static final int tv_title_2 = 2130968633;
        public static final int tv_version = 2130968624;
        public static final int updating_label = 2130968583;
        public static final int vertical = 2130968577;
        public static final int view_expandable_contentLayout = 2130968657;
        public static final int view_expandable_headerlayout = 2130968656;
    }

    public static final class layout {
        public static final int activity_login = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int fastaccess_exitpage = 2130903042;
        public static final int fastaccess_loginpage = 2130903043;
        public static final int fastaccess_notifypage = 2130903044;
        public static final int item = 2130903045;
        public static final int main = 2130903046;
        public static final int main2 = 2130903047;
        public static final int main_background = 2130903048;
        public static final int mydialog = 2130903049;
        public static final int mydialogapk = 2130903050;
        public static final int mydialognetwork = 2130903051;
        public static final int pay_result = 2130903052;
        public static final int payment_list_item = 2130903053;
        public static final int zq_sdk_cy_layout_personal = 2130903054;
        public static final int zq_sdk_cy_layout_web_title = 2130903055;
        public static final int zq_sdk_cy_load_new_page_activity = 2130903056;
        public static final int zq_sdk_dialog_loading_layout = 2130903057;
        public static final int zq_sdk_global_screenshot = 2130903058;
        public static final int zq_sdk_item_message_row = 2130903059;
        public static final int zq_sdk_layout_dialog_download_tips = 2130903060;
        public static final int zq_sdk_layout_dialog_tips = 2130903061;
        public static final int zq_sdk_layout_download = 2130903062;
        public static final int zq_sdk_layout_view_content = 2130903063;
        public static final int zq_sdk_layout_view_header = 2130903064;
        public static final int zq_sdk_view_expandable = 2130903065;
    }

    public static final class menu {
        public static final int main = 2131230720;
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int login_failed = 2131034120;
        public static final int pay_result_callback_msg = 2131034125;
        public static final int platform_need_login = 2131034122;
        public static final int purchase_canceled = 2131034117;
        public static final int purchase_failed = 2131034116;
        public static final int purchase_success = 2131034115;
        public static final int purchase_unknown_error = 2131034118;
        public static final int qq_no_install = 2131034124;
        public static final int unipay_need_login = 2131034121;
        public static final int updating = 2131034113;
        public static final int updating_cannot_quit = 2131034119;
        public static final int wx_no_install = 2131034123;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int CY_DialogTheme = 2131165187;
        public static final int LoadDialog = 2131165188;
        public static final int fullscreen_dialog = 2131165186;
        public static final int zq_sdk_common_dialog = 2131165189;
    }

    public static final class styleable {
        public static final int[] ExpandableLayout = new int[]{attr.el_headerLayout, attr.el_contentLayout, attr.el_duration};
        public static final int ExpandableLayout_el_contentLayout = 1;
        public static final int ExpandableLayout_el_duration = 2;
        public static final int ExpandableLayout_el_headerLayout = 0;
    }

    public static final class xml {
        public static final int file_paths = 2131296256;
    }
}
