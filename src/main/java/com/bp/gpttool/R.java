package com.bp.gpttool;

public final class R {

    public static final class color {
        public static final int actionsheet_blue = 2131034139;
        public static final int actionsheet_gray = 2131034140;
        public static final int actionsheet_red = 2131034141;
        public static final int alertdialog_line = 2131034142;
        public static final int answer_color = 2131034145;
        public static final int black = 2131034150;
        public static final int green_0AA27F = 2131034210;
        public static final int main_color = 2131034213;
        public static final int purple_200 = 2131034316;
        public static final int purple_500 = 2131034317;
        public static final int purple_700 = 2131034318;
        public static final int teal_200 = 2131034332;
        public static final int teal_700 = 2131034333;
        public static final int white = 2131034338;
        public static final int white_f5 = 2131034339;
        public static final int white_f7 = 2131034340;

        private color() {
        }
    }

    public static final class drawable {
        public static final int actionsheet_bottom_normal = 2131165270;
        public static final int actionsheet_bottom_pressed = 2131165271;
        public static final int actionsheet_middle_normal = 2131165272;
        public static final int actionsheet_middle_pressed = 2131165273;
        public static final int actionsheet_single_normal = 2131165274;
        public static final int actionsheet_single_pressed = 2131165275;
        public static final int actionsheet_top_normal = 2131165276;
        public static final int actionsheet_top_pressed = 2131165277;
        public static final int alert_bg = 2131165278;
        public static final int alert_btn_left_pressed = 2131165279;
        public static final int alert_btn_right_pressed = 2131165280;
        public static final int alert_btn_single_pressed = 2131165281;
        public static final int alertdialog_left_selector = 2131165282;
        public static final int alertdialog_right_selector = 2131165283;
        public static final int ic_launcher = 2131165301;
        public static final int ic_launcher_background = 2131165302;
        public static final int ic_launcher_foreground = 2131165303;
        public static final int shape_edit_text_bg = 2131165353;
        public static final int shape_input_bg = 2131165354;
        public static final int shape_input_content = 2131165355;
        public static final int trans_bg = 2131165360;

        private drawable() {
        }
    }

    public static final class id {
        public static final int container = 2131230846;
        public static final int et_content = 2131230897;
        public static final int idIvClose = 2131230931;
        public static final int idRlOpen = 2131230932;
        public static final int idTitle = 2131230933;
        public static final int idTvContent = 2131230934;
        public static final int id_iv_headimg = 2131230935;
        public static final int id_iv_send = 2131230936;
        public static final int id_rl_bg = 2131230937;
        public static final int id_tv_content = 2131230938;
        public static final int id_tv_title = 2131230939;
        public static final int img_line = 2131230944;
        public static final int iv_loading = 2131230959;
        public static final int ll_bottom = 2131230973;
        public static final int ll_bottom_c = 2131230974;
        public static final int recycler_view = 2131231088;
        public static final int toolbar = 2131231196;
        public static final int tv_msg = 2131231208;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_splash = 2131427357;
        public static final int dialog_loading = 2131427374;
        public static final int dialog_vip = 2131427375;
        public static final int item_chat = 2131427376;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_ai = 2131558400;
        public static final int ic_ain = 2131558401;
        public static final int ic_ap = 2131558402;
        public static final int ic_launcher = 2131558403;
        public static final int ic_launcher_round = 2131558404;
        public static final int ic_logo = 2131558405;
        public static final int ic_send = 2131558406;
        public static final int ic_splash = 2131558407;
        public static final int icon_r = 2131558408;
        public static final int loading1 = 2131558409;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_launch_name = 2131689500;
        public static final int app_name = 2131689501;
        public static final int app_name_s = 2131689502;
        public static final int talk_something = 2131689580;

        private string() {
        }
    }

    public static final class style {
        public static final int FullScreenDialogTheme = 2131755240;
        public static final int Theme_GptTool = 2131755440;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131886080;

        private xml() {
        }
    }

    private R() {
    }
}
