package com.ralsadex.hyt.unionpay.plugin;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int a = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int tcl_loading_logo = 2130837506;

        /**
         * 箭头向下
         */
        public static final int tcl_upay_arrow_down = 2130837507;

        /**
         * 箭头向右
         */
        public static final int tcl_upay_arrow_right = 2130837508;

        /**
         * 箭头向上
         */
        public static final int tcl_upay_arrow_up = 2130837509;
        public static final int tcl_upay_bar_c = 2130837510;
        public static final int tcl_upay_bar_d = 2130837511;

        /**
         * 整体的背景
         */
        public static final int tcl_upay_bg = 2130837512;

        /**
         * 蓝色按钮背景
         */
        public static final int tcl_upay_blue_btn_style = 2130837513;

        /**
         * 蓝色按钮
         */
        public static final int tcl_upay_bluebtn = 2130837514;
        public static final int tcl_upay_bottom_color_bar = 2130837515;
        public static final int tcl_upay_bottom_gray_corner_style = 2130837516;
        public static final int tcl_upay_bottom_white_corner_style = 2130837517;
        public static final int tcl_upay_button_press = 2130837518;

        /**
         * 已选择框
         */
        public static final int tcl_upay_checked = 2130837519;
        public static final int tcl_upay_corner_style = 2130837520;
        public static final int tcl_upay_date_down_style = 2130837521;
        public static final int tcl_upay_date_up_style = 2130837522;

        /**
         * 默认的卡图标
         */
        public static final int tcl_upay_default_card = 2130837523;
        public static final int tcl_upay_dialog_btn_normal = 2130837524;
        public static final int tcl_upay_dialog_btn_selected = 2130837525;
        public static final int tcl_upay_dialog_btn_style = 2130837526;

        /**
         * 文本框的背景
         */
        public static final int tcl_upay_edittext_bg = 2130837527;

        /**
         * 文本框的背景
         */
        public static final int tcl_upay_edittext_bg_press = 2130837528;

        /**
         * 文本框的样式
         */
        public static final int tcl_upay_edittext_style = 2130837529;

        /**
         * 错误提示图标
         */
        public static final int tcl_upay_error = 2130837530;

        /**
         * 退出按钮
         */
        public static final int tcl_upay_exitbtn_style = 2130837531;

        /**
         * 灰色的按钮
         */
        public static final int tcl_upay_gray_btn_style = 2130837532;

        /**
         * 灰色的按钮
         */
        public static final int tcl_upay_graybtn = 2130837533;

        /**
         * 绿色的按钮
         */
        public static final int tcl_upay_green_btn_style = 2130837534;

        /**
         * 绿色的按钮
         */
        public static final int tcl_upay_greenbtn = 2130837535;

        /**
         * 帮助提示图标
         */
        public static final int tcl_upay_icon_ask = 2130837536;

        /**
         * 卡图标
         */
        public static final int tcl_upay_icon_card = 2130837537;

        /**
         * 带选择的卡图标
         */
        public static final int tcl_upay_icon_card_hook = 2130837538;

        /**
         * 卡图标-查询使用
         */
        public static final int tcl_upay_icon_card_search = 2130837539;

        /**
         * 文件图标
         */
        public static final int tcl_upay_icon_file = 2130837540;

        /**
         * 小勾
         */
        public static final int tcl_upay_icon_hook = 2130837541;

        /**
         * 锁图标
         */
        public static final int tcl_upay_icon_lock = 2130837542;

        /**
         * 口令设置
         */
        public static final int tcl_upay_icon_passsetting = 2130837543;

        /**
         * 手机图标
         */
        public static final int tcl_upay_icon_phone = 2130837544;

        /**
         * 用户图标
         */
        public static final int tcl_upay_icon_user = 2130837545;

        /**
         * cvn2标记
         */
        public static final int tcl_upay_img_cvn2 = 2130837546;

        /**
         * date icon
         */
        public static final int tcl_upay_img_date = 2130837547;
        public static final int tcl_upay_info_a = 2130837548;
        public static final int tcl_upay_info_b = 2130837549;
        public static final int tcl_upay_info_bubble = 2130837550;
        public static final int tcl_upay_info_c = 2130837551;

        /**
         * 软键盘背景
         */
        public static final int tcl_upay_keyboard_bg = 2130837552;

        /**
         * 软键盘背景色
         */
        public static final int tcl_upay_keyboard_bg_style = 2130837553;
        public static final int tcl_upay_keyboard_btn_normal = 2130837554;
        public static final int tcl_upay_keyboard_btn_selected = 2130837555;

        /**
         * 删除按钮
         */
        public static final int tcl_upay_keyboard_delbtn_background = 2130837556;

        /**
         * 删除按钮按下状态
         */
        public static final int tcl_upay_keyboard_delbtn_keydown = 2130837557;

        /**
         * 删除按钮
         */
        public static final int tcl_upay_keyboard_delbtn_normal = 2130837558;
        public static final int tcl_upay_keyboard_edit_style = 2130837559;

        /**
         * 切换到左侧的按钮
         */
        public static final int tcl_upay_keyboard_title_normal_l = 2130837560;

        /**
         * 切换到中间的按钮
         */
        public static final int tcl_upay_keyboard_title_normal_m = 2130837561;

        /**
         * 切换到右侧的按钮
         */
        public static final int tcl_upay_keyboard_title_normal_r = 2130837562;

        /**
         * 切换到左侧的按钮
         */
        public static final int tcl_upay_keyboard_title_selected_l = 2130837563;

        /**
         * 切换到中间的按钮
         */
        public static final int tcl_upay_keyboard_title_selected_m = 2130837564;

        /**
         * 切换到右侧的按钮
         */
        public static final int tcl_upay_keyboard_title_selected_r = 2130837565;
        public static final int tcl_upay_keybtn_background = 2130837566;

        /**
         * 左下角的圆角的结构
         */
        public static final int tcl_upay_left_gray_corner_style = 2130837567;

        /**
         * 左下角的白色的圆角的结构
         */
        public static final int tcl_upay_left_white_corner_style = 2130837568;

        /**
         * 左上角的圆角的结构
         */
        public static final int tcl_upay_lefttop_gray_corner_style = 2130837569;

        /**
         * 左上角的白色的圆角的结构
         */
        public static final int tcl_upay_lefttop_white_corner_style = 2130837570;

        /**
         * 分割线
         */
        public static final int tcl_upay_line = 2130837571;

        /**
         * 列表弹出的background
         */
        public static final int tcl_upay_list_dialog_style = 2130837572;

        /**
         * 灰色的按钮
         */
        public static final int tcl_upay_little_gray_btn_style = 2130837573;
        public static final int tcl_upay_loading_bar = 2130837574;
        public static final int tcl_upay_logo = 2130837575;

        /**
         * 底部logo
         */
        public static final int tcl_upay_lower_icon = 2130837576;

        /**
         * 取消选中的图
         */
        public static final int tcl_upay_nochecked = 2130837577;

        /**
         * 同意协议的分割线
         */
        public static final int tcl_upay_pactl_ine = 2130837578;

        /**
         * 右图
         */
        public static final int tcl_upay_pay_right_img = 2130837579;
        public static final int tcl_upay_pop_bg_c = 2130837580;
        public static final int tcl_upay_progress_bar_a = 2130837581;
        public static final int tcl_upay_progress_bar_b = 2130837582;
        public static final int tcl_upay_right_gray_corner_style = 2130837583;
        public static final int tcl_upay_right_white_corner_style = 2130837584;

        /**
         * 右上角的圆角的结构
         */
        public static final int tcl_upay_righttop_gray_corner_style = 2130837585;

        /**
         * 右上角的白色的圆角的结构
         */
        public static final int tcl_upay_righttop_white_corner_style = 2130837586;
        public static final int tcl_upay_speech_bubble = 2130837587;

        /**
         * 展开的箭头-下
         */
        public static final int tcl_upay_stretch_down = 2130837588;

        /**
         * 展开的箭头-白-下
         */
        public static final int tcl_upay_stretch_down_b = 2130837589;

        /**
         * 展开的箭头-上
         */
        public static final int tcl_upay_stretch_up = 2130837590;

        /**
         * 展开的箭头-白-上
         */
        public static final int tcl_upay_stretch_up_b = 2130837591;
        public static final int tcl_upay_subank_btn_off = 2130837592;
        public static final int tcl_upay_subank_btn_on = 2130837593;

        /**
         * 支持银行信息背景图
         */
        public static final int tcl_upay_support_info_bg = 2130837594;

        /**
         * 支持银行信息图标
         */
        public static final int tcl_upay_support_info_icon = 2130837595;
        public static final int tcl_upay_textbtn = 2130837596;
        public static final int tcl_upay_textbtn_press = 2130837597;
        public static final int tcl_upay_textbtn_style = 2130837598;

        /**
         * 时间选择器按钮-下-失效
         */
        public static final int tcl_upay_timepicker_down_disabled = 2130837599;

        /**
         * 时间选择器按钮-下-正常
         */
        public static final int tcl_upay_timepicker_down_normal = 2130837600;

        /**
         * 时间选择器按钮-下-按下
         */
        public static final int tcl_upay_timepicker_down_pressed = 2130837601;

        /**
         * 时间选择器按钮-下-选中
         */
        public static final int tcl_upay_timepicker_down_selected = 2130837602;

        /**
         * 时间选择器-代输入-正常
         */
        public static final int tcl_upay_timepicker_input_normal = 2130837603;

        /**
         * 时间选择器-代输入-按下
         */
        public static final int tcl_upay_timepicker_input_pressed = 2130837604;

        /**
         * 时间选择器-代输入-选中
         */
        public static final int tcl_upay_timepicker_input_selected = 2130837605;

        /**
         * 时间选择器按钮-上-失效
         */
        public static final int tcl_upay_timepicker_up_disabled = 2130837606;

        /**
         * 时间选择器按钮-上-正常
         */
        public static final int tcl_upay_timepicker_up_normal = 2130837607;

        /**
         * 时间选择器按钮-上-按下
         */
        public static final int tcl_upay_timepicker_up_pressed = 2130837608;

        /**
         * 时间选择器按钮-上-选中
         */
        public static final int tcl_upay_timepicker_up_selected = 2130837609;

        /**
         * 温馨提示图标
         */
        public static final int tcl_upay_tip = 2130837610;

        /**
         * 支付界面 标题背景图片
         */
        public static final int tcl_upay_title_bg = 2130837611;

        /**
         * 标题上的按钮的样式
         */
        public static final int tcl_upay_title_button = 2130837612;

        /**
         * 标题上的按钮的样式
         */
        public static final int tcl_upay_title_button_press = 2130837613;

        /**
         * 支付界面 标题logo
         */
        public static final int tcl_upay_title_logo = 2130837614;
        public static final int tcl_upay_top_white_corner_style = 2130837615;
        public static final int tcl_upay_upper_icon = 2130837616;

        /**
         * 向下箭头标记
         */
        public static final int tcl_upay_white_arrow_d = 2130837617;

        /**
         * 向右箭头标记
         */
        public static final int tcl_upay_white_arrow_r = 2130837618;

        /**
         * 向上箭头标记
         */
        public static final int tcl_upay_white_arrow_u = 2130837619;
    }

    public static final class id {
        public static final int tcl_add_bnkcard2_back = 2131230756;
        public static final int tcl_add_bnkcard2_card_img = 2131230740;
        public static final int tcl_add_bnkcard2_card_type = 2131230741;
        public static final int tcl_add_bnkcard2_confirm = 2131230755;
        public static final int tcl_add_bnkcard2_cvn2 = 2131230751;
        public static final int tcl_add_bnkcard2_cvn2_v = 2131230750;
        public static final int tcl_add_bnkcard2_cvn2ques = 2131230752;
        public static final int tcl_add_bnkcard2_img1 = 2131230734;
        public static final int tcl_add_bnkcard2_mobile = 2131230743;
        public static final int tcl_add_bnkcard2_mobile_no = 2131230744;
        public static final int tcl_add_bnkcard2_pass_safe = 2131230745;
        public static final int tcl_add_bnkcard2_password = 2131230749;
        public static final int tcl_add_bnkcard2_password_v = 2131230748;
        public static final int tcl_add_bnkcard2_shortMsgCode = 2131230746;
        public static final int tcl_add_bnkcard2_shortMsgRepeatBtn = 2131230747;
        public static final int tcl_add_bnkcard2_uname_tv1 = 2131230735;
        public static final int tcl_add_bnkcard2_uname_tv2 = 2131230736;
        public static final int tcl_add_bnkcard2_v2 = 2131230737;
        public static final int tcl_add_bnkcard2_validdate = 2131230753;
        public static final int tcl_add_bnkcard2_validdatequestion = 2131230754;
        public static final int tcl_add_bnkcard2_wel_tv1 = 2131230738;
        public static final int tcl_add_bnkcard2_wel_tv2 = 2131230739;
        public static final int tcl_add_bnkcard3_back_usrmng = 2131230769;
        public static final int tcl_add_bnkcard3_con = 2131230768;
        public static final int tcl_add_bnkcard3_gxtv = 2131230758;
        public static final int tcl_add_bnkcard3_img1 = 2131230757;
        public static final int tcl_add_bnkcard3_img2 = 2131230767;
        public static final int tcl_add_bnkcard3_inf = 2131230760;
        public static final int tcl_add_bnkcard3_relative = 2131230761;
        public static final int tcl_add_bnkcard3_uname = 2131230763;
        public static final int tcl_add_bnkcard3_unametv = 2131230762;
        public static final int tcl_add_bnkcard3_v1 = 2131230759;
        public static final int tcl_add_bnkcard3_v2 = 2131230764;
        public static final int tcl_add_bnkcard3_wel = 2131230765;
        public static final int tcl_add_bnkcard3_weltv = 2131230766;
        public static final int tcl_add_bnkcard_ask = 2131230727;
        public static final int tcl_add_bnkcard_back = 2131230733;
        public static final int tcl_add_bnkcard_bank_mblno = 2131230728;
        public static final int tcl_add_bnkcard_card_no = 2131230726;
        public static final int tcl_add_bnkcard_img1 = 2131230720;
        public static final int tcl_add_bnkcard_mblno_ask = 2131230729;
        public static final int tcl_add_bnkcard_next_btn = 2131230732;
        public static final int tcl_add_bnkcard_uname_tv1 = 2131230721;
        public static final int tcl_add_bnkcard_uname_tv2 = 2131230722;
        public static final int tcl_add_bnkcard_v1 = 2131230723;
        public static final int tcl_add_bnkcard_validCode_img = 2131230731;
        public static final int tcl_add_bnkcard_valid_code = 2131230730;
        public static final int tcl_add_bnkcard_wel_tv1 = 2131230724;
        public static final int tcl_add_bnkcard_wel_tv2 = 2131230725;
        public static final int tcl_alert_back = 2131230938;
        public static final int tcl_alert_btn2 = 2131230939;
        public static final int tcl_alert_text = 2131230937;
        public static final int tcl_auth_pay_next_btn = 2131230776;
        public static final int tcl_auth_step2_bankcard_infor = 2131230786;
        public static final int tcl_auth_step2_card_img = 2131230778;
        public static final int tcl_auth_step2_card_type = 2131230779;
        public static final int tcl_auth_step2_credit_card_infor = 2131230789;
        public static final int tcl_auth_step2_cvn2 = 2131230790;
        public static final int tcl_auth_step2_cvn2question = 2131230791;
        public static final int tcl_auth_step2_debit_card_infor = 2131230787;
        public static final int tcl_auth_step2_debit_card_password = 2131230788;
        public static final int tcl_auth_step2_mobile = 2131230781;
        public static final int tcl_auth_step2_mobile_mac_info = 2131230783;
        public static final int tcl_auth_step2_mobile_no = 2131230782;
        public static final int tcl_auth_step2_mobile_panel = 2131230780;
        public static final int tcl_auth_step2_piccode = 2131230795;
        public static final int tcl_auth_step2_piccode_img = 2131230796;
        public static final int tcl_auth_step2_piccode_layout = 2131230794;
        public static final int tcl_auth_step2_shortMsgCode = 2131230784;
        public static final int tcl_auth_step2_shortMsgRepeatBtn = 2131230785;
        public static final int tcl_auth_step2_validdate = 2131230792;
        public static final int tcl_auth_step2_validdateques = 2131230793;
        public static final int tcl_authpay_step1_bank_mblno = 2131230772;
        public static final int tcl_authpay_step1_cardType = 2131230770;
        public static final int tcl_authpay_step1_card_question = 2131230771;
        public static final int tcl_authpay_step1_mblno_question = 2131230773;
        public static final int tcl_authpay_step1_validCode_img = 2131230775;
        public static final int tcl_authpay_step1_valid_code = 2131230774;
        public static final int tcl_authpay_step2_back = 2131230798;
        public static final int tcl_authpay_step2_confirm = 2131230797;
        public static final int tcl_banks_country_lv = 2131231009;
        public static final int tcl_banks_country_progressBar = 2131231011;
        public static final int tcl_banks_country_tv = 2131231010;
        public static final int tcl_banks_country_tvend = 2131231012;
        public static final int tcl_banquan = 2131230857;
        public static final int tcl_banquan_year = 2131230856;
        public static final int tcl_bar = 2131230854;
        public static final int tcl_card_list_layout = 2131231013;
        public static final int tcl_currency_type_tv = 2131230955;
        public static final int tcl_currency_type_val = 2131230956;
        public static final int tcl_date_add_b1 = 2131230812;
        public static final int tcl_date_add_b2 = 2131230816;
        public static final int tcl_date_btn = 2131230820;
        public static final int tcl_date_l1_e1 = 2131230813;
        public static final int tcl_date_l1_e2 = 2131230817;
        public static final int tcl_date_min_b1 = 2131230814;
        public static final int tcl_date_min_b2 = 2131230818;
        public static final int tcl_date_month_tv = 2131230819;
        public static final int tcl_date_year_tv = 2131230815;
        public static final int tcl_dialog3_confirm = 2131230944;
        public static final int tcl_dialog3_info_img = 2131230943;
        public static final int tcl_dialog3_text = 2131230942;
        public static final int tcl_dialog_info_img = 2131230936;
        public static final int tcl_exitpay1 = 2131230851;
        public static final int tcl_fastpay_step1_forget_password = 2131230823;
        public static final int tcl_fastpay_step1_login_btn = 2131230826;
        public static final int tcl_fastpay_step1_login_name = 2131230821;
        public static final int tcl_fastpay_step1_login_password = 2131230822;
        public static final int tcl_fastpay_step1_to_directpay = 2131230827;
        public static final int tcl_fastpay_step1_validCode_img = 2131230825;
        public static final int tcl_fastpay_step1_valid_code = 2131230824;
        public static final int tcl_fastpay_step2_back = 2131230849;
        public static final int tcl_fastpay_step2_card_img = 2131230835;
        public static final int tcl_fastpay_step2_card_type = 2131230836;
        public static final int tcl_fastpay_step2_card_types = 2131230839;
        public static final int tcl_fastpay_step2_confirm = 2131230848;
        public static final int tcl_fastpay_step2_list = 2131230837;
        public static final int tcl_fastpay_step2_mobile = 2131230841;
        public static final int tcl_fastpay_step2_mobile_mac = 2131230843;
        public static final int tcl_fastpay_step2_mobile_no_text = 2131230842;
        public static final int tcl_fastpay_step2_picCode = 2131230846;
        public static final int tcl_fastpay_step2_shortMsgCode = 2131230844;
        public static final int tcl_fastpay_step2_shortMsgRepeatBtn = 2131230845;
        public static final int tcl_fastpay_step2_usr_img = 2131230828;
        public static final int tcl_fastpay_step2_usr_name = 2131230829;
        public static final int tcl_fastpay_step2_usr_name_text = 2131230830;
        public static final int tcl_fastpay_step2_v = 2131230838;
        public static final int tcl_fastpay_step2_validCode_img = 2131230847;
        public static final int tcl_fastpay_step2_welcome = 2131230832;
        public static final int tcl_fastpay_step2_welcome_text = 2131230833;
        public static final int tcl_flipper = 2131230852;
        public static final int tcl_has_account_btn = 2131230777;
        public static final int tcl_indexview = 2131230855;
        public static final int tcl_jjk_ischecked = 2131231005;
        public static final int tcl_key_char_btn_0 = 2131230858;
        public static final int tcl_key_char_btn_1 = 2131230859;
        public static final int tcl_key_char_btn_10 = 2131230868;
        public static final int tcl_key_char_btn_11 = 2131230869;
        public static final int tcl_key_char_btn_12 = 2131230870;
        public static final int tcl_key_char_btn_13 = 2131230871;
        public static final int tcl_key_char_btn_14 = 2131230872;
        public static final int tcl_key_char_btn_15 = 2131230873;
        public static final int tcl_key_char_btn_16 = 2131230874;
        public static final int tcl_key_char_btn_17 = 2131230875;
        public static final int tcl_key_char_btn_18 = 2131230876;
        public static final int tcl_key_char_btn_19 = 2131230877;
        public static final int tcl_key_char_btn_2 = 2131230860;
        public static final int tcl_key_char_btn_20 = 2131230878;
        public static final int tcl_key_char_btn_21 = 2131230879;
        public static final int tcl_key_char_btn_22 = 2131230880;
        public static final int tcl_key_char_btn_23 = 2131230881;
        public static final int tcl_key_char_btn_24 = 2131230882;
        public static final int tcl_key_char_btn_25 = 2131230883;
        public static final int tcl_key_char_btn_26 = 2131230884;
        public static final int tcl_key_char_btn_27 = 2131230885;
        public static final int tcl_key_char_btn_28 = 2131230886;
        public static final int tcl_key_char_btn_29 = 2131230887;
        public static final int tcl_key_char_btn_3 = 2131230861;
        public static final int tcl_key_char_btn_4 = 2131230862;
        public static final int tcl_key_char_btn_5 = 2131230863;
        public static final int tcl_key_char_btn_6 = 2131230864;
        public static final int tcl_key_char_btn_7 = 2131230865;
        public static final int tcl_key_char_btn_8 = 2131230866;
        public static final int tcl_key_char_btn_9 = 2131230867;
        public static final int tcl_key_char_btn_confirm = 2131230888;
        public static final int tcl_key_letter_btn_0 = 2131230895;
        public static final int tcl_key_letter_btn_1 = 2131230896;
        public static final int tcl_key_letter_btn_10 = 2131230905;
        public static final int tcl_key_letter_btn_11 = 2131230906;
        public static final int tcl_key_letter_btn_12 = 2131230907;
        public static final int tcl_key_letter_btn_13 = 2131230908;
        public static final int tcl_key_letter_btn_14 = 2131230909;
        public static final int tcl_key_letter_btn_15 = 2131230910;
        public static final int tcl_key_letter_btn_16 = 2131230911;
        public static final int tcl_key_letter_btn_17 = 2131230912;
        public static final int tcl_key_letter_btn_18 = 2131230913;
        public static final int tcl_key_letter_btn_19 = 2131230916;
        public static final int tcl_key_letter_btn_2 = 2131230897;
        public static final int tcl_key_letter_btn_20 = 2131230917;
        public static final int tcl_key_letter_btn_21 = 2131230918;
        public static final int tcl_key_letter_btn_22 = 2131230919;
        public static final int tcl_key_letter_btn_23 = 2131230920;
        public static final int tcl_key_letter_btn_24 = 2131230921;
        public static final int tcl_key_letter_btn_25 = 2131230922;
        public static final int tcl_key_letter_btn_3 = 2131230898;
        public static final int tcl_key_letter_btn_4 = 2131230899;
        public static final int tcl_key_letter_btn_5 = 2131230900;
        public static final int tcl_key_letter_btn_6 = 2131230901;
        public static final int tcl_key_letter_btn_7 = 2131230902;
        public static final int tcl_key_letter_btn_8 = 2131230903;
        public static final int tcl_key_letter_btn_9 = 2131230904;
        public static final int tcl_key_letter_btn_UP = 2131230914;
        public static final int tcl_key_letter_btn_confirm = 2131230923;
        public static final int tcl_key_letter_lower_icon = 2131230915;
        public static final int tcl_key_num_btn_0 = 2131230924;
        public static final int tcl_key_num_btn_1 = 2131230925;
        public static final int tcl_key_num_btn_2 = 2131230926;
        public static final int tcl_key_num_btn_3 = 2131230927;
        public static final int tcl_key_num_btn_4 = 2131230928;
        public static final int tcl_key_num_btn_5 = 2131230929;
        public static final int tcl_key_num_btn_6 = 2131230930;
        public static final int tcl_key_num_btn_7 = 2131230931;
        public static final int tcl_key_num_btn_8 = 2131230932;
        public static final int tcl_key_num_btn_9 = 2131230933;
        public static final int tcl_key_num_btn_confirm = 2131230934;
        public static final int tcl_keyboard_header = 2131230889;
        public static final int tcl_keyboard_password = 2131230893;
        public static final int tcl_keyboard_password_del = 2131230894;
        public static final int tcl_keyboard_title_l = 2131230890;
        public static final int tcl_keyboard_title_m = 2131230891;
        public static final int tcl_keyboard_title_r = 2131230892;
        public static final int tcl_loading_bar = 2131230941;
        public static final int tcl_loading_logo = 2131230853;
        public static final int tcl_merchantNameText = 2131230946;
        public static final int tcl_merchantNameValue = 2131230947;
        public static final int tcl_order_no_tv = 2131230951;
        public static final int tcl_order_no_val = 2131230952;
        public static final int tcl_order_time_tv = 2131230953;
        public static final int tcl_order_time_val = 2131230954;
        public static final int tcl_order_type_tv = 2131230957;
        public static final int tcl_order_type_val = 2131230958;
        public static final int tcl_payAmtText = 2131230948;
        public static final int tcl_payAmtValue = 2131230949;
        public static final int tcl_pay_fail_v1 = 2131230965;
        public static final int tcl_pay_failed_back_mer = 2131230970;
        public static final int tcl_pay_failed_img1 = 2131230968;
        public static final int tcl_pay_failed_inf = 2131230964;
        public static final int tcl_pay_failed_next_btn = 2131230969;
        public static final int tcl_pay_failed_reason = 2131230966;
        public static final int tcl_pay_failed_reasontv = 2131230967;
        public static final int tcl_pay_failed_relalayout = 2131230962;
        public static final int tcl_pay_failed_result = 2131230963;
        public static final int tcl_pay_left_relayout = 2131230945;
        public static final int tcl_pay_succ_back_mer = 2131230993;
        public static final int tcl_pay_succ_linear = 2131230991;
        public static final int tcl_pay_succ_merchant_name = 2131230976;
        public static final int tcl_pay_succ_merchant_name_text = 2131230977;
        public static final int tcl_pay_succ_next_btn = 2131230992;
        public static final int tcl_pay_succ_order_date = 2131230985;
        public static final int tcl_pay_succ_order_date_text = 2131230986;
        public static final int tcl_pay_succ_order_detail = 2131230989;
        public static final int tcl_pay_succ_order_detail_text = 2131230988;
        public static final int tcl_pay_succ_order_info = 2131230990;
        public static final int tcl_pay_succ_order_no = 2131230982;
        public static final int tcl_pay_succ_order_no_text = 2131230983;
        public static final int tcl_pay_succ_pay_amt = 2131230979;
        public static final int tcl_pay_succ_pay_amt_text = 2131230980;
        public static final int tcl_pay_succ_relalayout = 2131230975;
        public static final int tcl_pay_succ_result = 2131230972;
        public static final int tcl_pay_succ_result_text = 2131230973;
        public static final int tcl_pay_succ_right_img = 2131230971;
        public static final int tcl_pay_succ_tip_layout = 2131230994;
        public static final int tcl_pay_succ_tips = 2131230995;
        public static final int tcl_pay_succ_v1 = 2131230974;
        public static final int tcl_pay_succ_v2 = 2131230978;
        public static final int tcl_pay_succ_v3 = 2131230981;
        public static final int tcl_pay_succ_v4 = 2131230984;
        public static final int tcl_pay_succ_v5 = 2131230987;
        public static final int tcl_payhead1_hide_layout = 2131230950;
        public static final int tcl_pop_info_tv = 2131230961;
        public static final int tcl_right_order_info_btn = 2131230959;
        public static final int tcl_right_show_order_btn = 2131230960;
        public static final int tcl_safe_ques = 2131231002;
        public static final int tcl_safe_ques_cancel = 2131231001;
        public static final int tcl_safe_ques_confirm = 2131231000;
        public static final int tcl_safe_ques_listv = 2131230996;
        public static final int tcl_self_define_ques = 2131230999;
        public static final int tcl_self_define_ques_tv = 2131230998;
        public static final int tcl_subank_bankname = 2131231006;
        public static final int tcl_subank_country = 2131231003;
        public static final int tcl_support_bank_country = 2131231007;
        public static final int tcl_support_bank_scrollview = 2131231008;
        public static final int tcl_title_img2 = 2131230811;
        public static final int tcl_title_img3 = 2131230940;
        public static final int tcl_titleimg1 = 2131230850;
        public static final int tcl_upay_add_bnkcard2_v2 = 2131230742;
        public static final int tcl_upay_f1_l1 = 2131230831;
        public static final int tcl_upay_f2_l2 = 2131230834;
        public static final int tcl_upay_f2_l3 = 2131230840;
        public static final int tcl_upay_reg_pact_btn = 2131231081;
        public static final int tcl_upay_reg_pact_line = 2131231080;
        public static final int tcl_upay_reg_pact_scroll = 2131231082;
        public static final int tcl_upay_reg_pact_title = 2131231079;
        public static final int tcl_upay_reg_pact_wv = 2131231083;
        public static final int tcl_upay_safe_ques_v = 2131230997;
        public static final int tcl_usr_mng_bind_card = 2131231091;
        public static final int tcl_usr_mng_bind_card_img = 2131231090;
        public static final int tcl_usr_mng_bind_card_val = 2131231092;
        public static final int tcl_usr_mng_card_addbtn = 2131231025;
        public static final int tcl_usr_mng_card_back = 2131231026;
        public static final int tcl_usr_mng_card_child1_layout = 2131231020;
        public static final int tcl_usr_mng_card_child2_layout = 2131230803;
        public static final int tcl_usr_mng_card_default_card = 2131231014;
        public static final int tcl_usr_mng_card_default_cardiv = 2131231018;
        public static final int tcl_usr_mng_card_default_iv = 2131230805;
        public static final int tcl_usr_mng_card_default_view = 2131230806;
        public static final int tcl_usr_mng_card_img = 2131231024;
        public static final int tcl_usr_mng_card_img2 = 2131230810;
        public static final int tcl_usr_mng_card_info = 2131231016;
        public static final int tcl_usr_mng_card_info2 = 2131230800;
        public static final int tcl_usr_mng_card_mng = 2131231099;
        public static final int tcl_usr_mng_card_relative1 = 2131231015;
        public static final int tcl_usr_mng_card_relative2 = 2131230799;
        public static final int tcl_usr_mng_card_setdefault = 2131230804;
        public static final int tcl_usr_mng_card_show_view = 2131231019;
        public static final int tcl_usr_mng_card_show_view2 = 2131230802;
        public static final int tcl_usr_mng_card_showinfo_img1 = 2131231017;
        public static final int tcl_usr_mng_card_showinfo_img2 = 2131230801;
        public static final int tcl_usr_mng_card_unbind = 2131231021;
        public static final int tcl_usr_mng_card_unbind2 = 2131230807;
        public static final int tcl_usr_mng_card_unbind2_iv = 2131230808;
        public static final int tcl_usr_mng_card_unbind_iv = 2131231022;
        public static final int tcl_usr_mng_card_unbind_view = 2131231023;
        public static final int tcl_usr_mng_card_unbind_view2 = 2131230809;
        public static final int tcl_usr_mng_icon_img = 2131231089;
        public static final int tcl_usr_mng_mblno = 2131231105;
        public static final int tcl_usr_mng_mblno_back = 2131231111;
        public static final int tcl_usr_mng_mblno_confirm = 2131231110;
        public static final int tcl_usr_mng_mblno_mbl = 2131231104;
        public static final int tcl_usr_mng_mblno_mblno = 2131231106;
        public static final int tcl_usr_mng_mblno_mng = 2131231098;
        public static final int tcl_usr_mng_mblno_newmblno = 2131231107;
        public static final int tcl_usr_mng_mblno_shortMsgBtn = 2131231109;
        public static final int tcl_usr_mng_mblno_shortMsgCode = 2131231108;
        public static final int tcl_usr_mng_mblno_u = 2131231101;
        public static final int tcl_usr_mng_mblno_usr = 2131231102;
        public static final int tcl_usr_mng_mblno_usriv = 2131231100;
        public static final int tcl_usr_mng_mblno_v = 2131231103;
        public static final int tcl_usr_mng_mobile = 2131231094;
        public static final int tcl_usr_mng_mobileno = 2131231095;
        public static final int tcl_usr_mng_mobileno_val = 2131231096;
        public static final int tcl_usr_mng_pass_back = 2131231120;
        public static final int tcl_usr_mng_pass_confirm = 2131231119;
        public static final int tcl_usr_mng_pass_confirmpass = 2131231114;
        public static final int tcl_usr_mng_pass_mbl = 2131231116;
        public static final int tcl_usr_mng_pass_mblno = 2131231115;
        public static final int tcl_usr_mng_pass_newpass = 2131231113;
        public static final int tcl_usr_mng_pass_oldpass = 2131231112;
        public static final int tcl_usr_mng_pass_shortMsgCode = 2131231117;
        public static final int tcl_usr_mng_pass_shortmsgBtn = 2131231118;
        public static final int tcl_usr_mng_password_mng = 2131231097;
        public static final int tcl_usr_mng_reg = 2131231028;
        public static final int tcl_usr_mng_reg2_ans = 2131231048;
        public static final int tcl_usr_mng_reg2_anstxt = 2131231047;
        public static final int tcl_usr_mng_reg2_back = 2131231050;
        public static final int tcl_usr_mng_reg2_finish = 2131231049;
        public static final int tcl_usr_mng_reg2_safe_ques = 2131231044;
        public static final int tcl_usr_mng_reg2_safe_questxt = 2131231043;
        public static final int tcl_usr_mng_reg2_show_ques = 2131231045;
        public static final int tcl_usr_mng_reg2_show_view = 2131231046;
        public static final int tcl_usr_mng_reg2_wel = 2131231042;
        public static final int tcl_usr_mng_reg2_weltxt = 2131231041;
        public static final int tcl_usr_mng_reg3_backmerbtn = 2131231061;
        public static final int tcl_usr_mng_reg3_gxtv = 2131231051;
        public static final int tcl_usr_mng_reg3_img1 = 2131231054;
        public static final int tcl_usr_mng_reg3_img2 = 2131231060;
        public static final int tcl_usr_mng_reg3_inf = 2131231053;
        public static final int tcl_usr_mng_reg3_uname = 2131231056;
        public static final int tcl_usr_mng_reg3_unametv = 2131231055;
        public static final int tcl_usr_mng_reg3_v1 = 2131231052;
        public static final int tcl_usr_mng_reg3_v2 = 2131231057;
        public static final int tcl_usr_mng_reg3_wel = 2131231059;
        public static final int tcl_usr_mng_reg3_weltv = 2131231058;
        public static final int tcl_usr_mng_reg_backmer = 2131231040;
        public static final int tcl_usr_mng_reg_conf_tv = 2131231034;
        public static final int tcl_usr_mng_reg_confpswd = 2131231033;
        public static final int tcl_usr_mng_reg_left_img = 2131231027;
        public static final int tcl_usr_mng_reg_nextbtn = 2131231039;
        public static final int tcl_usr_mng_reg_pswd = 2131231031;
        public static final int tcl_usr_mng_reg_pswd_tv = 2131231032;
        public static final int tcl_usr_mng_reg_tv1 = 2131231035;
        public static final int tcl_usr_mng_reg_tv2 = 2131231038;
        public static final int tcl_usr_mng_reg_tv3 = 2131231037;
        public static final int tcl_usr_mng_reg_uname_tv = 2131231029;
        public static final int tcl_usr_mng_reg_usrname = 2131231030;
        public static final int tcl_usr_mng_reg_v1 = 2131231036;
        public static final int tcl_usr_mng_reset1_back = 2131231069;
        public static final int tcl_usr_mng_reset1_mblno = 2131231063;
        public static final int tcl_usr_mng_reset1_mobilemac = 2131231064;
        public static final int tcl_usr_mng_reset1_next = 2131231068;
        public static final int tcl_usr_mng_reset1_shortmsg_btn = 2131231065;
        public static final int tcl_usr_mng_reset1_usrname = 2131231062;
        public static final int tcl_usr_mng_reset1_validcode = 2131231066;
        public static final int tcl_usr_mng_reset1_validcode_img = 2131231067;
        public static final int tcl_usr_mng_reset2_anstxt = 2131231074;
        public static final int tcl_usr_mng_reset2_back = 2131231078;
        public static final int tcl_usr_mng_reset2_finish = 2131231077;
        public static final int tcl_usr_mng_reset2_pass = 2131231075;
        public static final int tcl_usr_mng_reset2_pass_con = 2131231076;
        public static final int tcl_usr_mng_reset2_safe_ques = 2131231073;
        public static final int tcl_usr_mng_reset2_safe_ques_tv = 2131231072;
        public static final int tcl_usr_mng_reset2_uname = 2131231071;
        public static final int tcl_usr_mng_reset2_uname_tv = 2131231070;
        public static final int tcl_usr_mng_usr_name = 2131231084;
        public static final int tcl_usr_mng_usr_name_val = 2131231085;
        public static final int tcl_usr_mng_v1 = 2131231086;
        public static final int tcl_usr_mng_v3 = 2131231093;
        public static final int tcl_usr_mng_welcome = 2131231087;
        public static final int tcl_usr_mng_welcome_val = 2131231088;
        public static final int tcl_xyk_ischecked = 2131231004;
        public static final int testbtn = 2131230935;
    }

    public static final class layout {
        public static final int main = 2130903040;
        public static final int tcl_upay_add_bankcard_step1 = 2130903041;
        public static final int tcl_upay_add_bankcard_step2 = 2130903042;
        public static final int tcl_upay_add_bankcard_step3 = 2130903043;
        public static final int tcl_upay_auth_pay_step1 = 2130903044;
        public static final int tcl_upay_auth_pay_step2 = 2130903045;
        public static final int tcl_upay_card_info = 2130903046;
        public static final int tcl_upay_child_frame = 2130903047;
        public static final int tcl_upay_date_dialog = 2130903048;
        public static final int tcl_upay_fast_pay_step1 = 2130903049;
        public static final int tcl_upay_fast_pay_step2 = 2130903050;
        public static final int tcl_upay_frame = 2130903051;
        public static final int tcl_upay_index = 2130903052;
        public static final int tcl_upay_keyboard_char_layout = 2130903053;
        public static final int tcl_upay_keyboard_header_layout = 2130903054;
        public static final int tcl_upay_keyboard_letter_layout = 2130903055;
        public static final int tcl_upay_keyboard_num_layout = 2130903056;
        public static final int tcl_upay_main = 2130903057;
        public static final int tcl_upay_mydialog1 = 2130903058;
        public static final int tcl_upay_mydialog2 = 2130903059;
        public static final int tcl_upay_mydialog3 = 2130903060;
        public static final int tcl_upay_order_info_top = 2130903061;

        /**
         * 提示信息的窗口
         */
        public static final int tcl_upay_overlay_pop = 2130903062;

        /**
         * 支付失败界面
         */
        public static final int tcl_upay_pay_failed = 2130903063;

        /**
         * 支付成功界面
         */
        public static final int tcl_upay_pay_success = 2130903064;

        /**
         * 支付插件的主体布局
         */
        public static final int tcl_upay_plugin_layout = 2130903065;

        /**
         * 修改密码安全问题选择
         */
        public static final int tcl_upay_safe_ques_dialog = 2130903066;

        /**
         * 修改密码安全问题选择
         */
        public static final int tcl_upay_safe_ques_list_layout = 2130903067;

        /**
         * 下拉框的
         */
        public static final int tcl_upay_simple_spinner = 2130903068;

        /**
         * 下拉框的
         */
        public static final int tcl_upay_spinner_dropdown_item = 2130903069;
        public static final int tcl_upay_subank_country_list_layout = 2130903070;
        public static final int tcl_upay_subank_other_list_layout = 2130903071;

        /**
         * 支持的银行卡
         */
        public static final int tcl_upay_support_bank = 2130903072;

        /**
         * 绑定银行卡安全验证
         */
        public static final int tcl_upay_usr_mng_bind_card = 2130903073;

        /**
         * 一键支付-注册
         */
        public static final int tcl_upay_usr_mng_fast_reg1 = 2130903074;

        /**
         * 一键支付-注册
         */
        public static final int tcl_upay_usr_mng_fast_reg2 = 2130903075;

        /**
         * 一键支付-注册
         */
        public static final int tcl_upay_usr_mng_fast_reg3 = 2130903076;

        /**
         * 密码重置
         */
        public static final int tcl_upay_usr_mng_pass_reset1 = 2130903077;

        /**
         * 密码重置
         */
        public static final int tcl_upay_usr_mng_pass_reset2 = 2130903078;

        /**
         * 用户协议界面
         */
        public static final int tcl_upay_usr_mng_reg_pact = 2130903079;

        /**
         * 用户管理一级菜单
         */
        public static final int tcl_upay_usr_mng_step1 = 2130903080;

        /**
         * 手机号码更改
         */
        public static final int tcl_upay_usr_mng_update_mblno = 2130903081;

        /**
         * 重设一键支付口令
         */
        public static final int tcl_upay_usr_mng_update_pswd = 2130903082;
    }

    public static final class anim {
        public static final int push_left_in = 2130968576;

        /**
         * 左侧窗口效果
         */
        public static final int push_left_out = 2130968577;

        /**
         * 右侧窗口效果
         */
        public static final int push_right_in = 2130968578;
        public static final int push_right_out = 2130968579;

        /**
         * 页面切换的动画
         */
        public static final int tcl_upay_push_left_in = 2130968580;
        public static final int tcl_upay_push_left_out = 2130968581;
        public static final int tcl_upay_push_right_in = 2130968582;
        public static final int tcl_upay_push_right_out = 2130968583;
    }

    public static final class string {
        public static final int app_name = 2131099649;
        public static final int hello = 2131099648;
    }

    public static final class style {
        public static final int Theme = 2131165184;
        public static final int Theme_FloatActivity = 2131165185;
        public static final int noAnimation = 2131165186;

    }

    public static final class raw {
        public static final int tcl_upay_user = 2131034112;
    }
}
