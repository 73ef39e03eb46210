package com.selsavan.zj;

public final class R {

    public static final class array {
        public static final int tips = 2131099648;
    }

    public static final class attr {
        public static final int checked = 2130771972;
        public static final int checkedButton = 2130771975;
        public static final int desc = 2130771971;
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
        public static final int list_item_unselected = 2130837525;
        public static final int list_row_selected = 2130837526;
        public static final int list_row_selector = 2130837527;
        public static final int progress = 2130837528;
        public static final int radio = 2130837529;
        public static final int radio_checked = 2130837530;
        public static final int radio_unchecked = 2130837531;
        public static final int sample_yuanbao = 2130837532;
        public static final int selected = 2130837533;
    }

    public static final class id {
        public static final int LinearLayout1 = 2130968602;
        public static final int action_settings = 2130968607;
        public static final int back = 2130968578;
        public static final int btn_cancel = 2130968605;
        public static final int btn_ok = 2130968604;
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
        public static final int have_exit_page = 2130968586;
        public static final int horizontal = 2130968576;
        public static final int imageButtonQQ = 2130968579;
        public static final int imageButtonWX = 2130968580;
        public static final int lv_main = 2130968601;
        public static final int no_exit_page = 2130968585;
        public static final int pay_check = 2130968600;
        public static final int pay_desc = 2130968599;
        public static final int pay_icon = 2130968598;
        public static final int pay_name = 2130968606;
        public static final int processlayout = 2130968581;
        public static final int progressBar = 2130968582;
        public static final int tipTex = 2130968584;
        public static final int updating_label = 2130968583;
        public static final int vertical = 2130968577;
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
        public static final int fullscreen_dialog = 2131165186;
    }

    public static final class styleable {
        public static final int PayRadioText_text = 0;
        public static final int PayRidioButton_checked = 3;
        public static final int PayRidioButton_desc = 2;
        public static final int PayRidioButton_logo = 1;
        public static final int PayRidioButton_radio = 4;
        public static final int PayRidioButton_title = 0;
        public static final int PayRidioGroup_checkedButton = 1;
        public static final int PayRidioGroup_orientation = 0;
        public static final int[] PayRadioText = {com.selsavan.zj.R.attr.text};
        public static final int[] PayRidioButton = {com.selsavan.zj.R.attr.title, com.selsavan.zj.R.attr.logo, com.selsavan.zj.R.attr.desc, com.selsavan.zj.R.attr.checked, com.selsavan.zj.R.attr.radio};
        public static final int[] PayRidioGroup = {com.selsavan.zj.R.attr.orientation, com.selsavan.zj.R.attr.checkedButton};
    }
}
