package com.pingplusplus.libone;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=2130837600;
        public static final int pingpp_alipay=2130837604;
        public static final int pingpp_baidu=2130837605;
        public static final int pingpp_common_pay_button_blue=2130837606;
        public static final int pingpp_common_pay_button_green=2130837607;
        public static final int pingpp_common_pay_channel_btton=2130837608;
        public static final int pingpp_done=2130837609;
        public static final int pingpp_failed=2130837610;
        public static final int pingpp_shopping=2130837611;
        public static final int pingpp_success=2130837612;
        public static final int pingpp_unionpay=2130837613;
        public static final int pingpp_wechat=2130837614;
    }
    public static final class layout {
        public static final int pingpp_activity_pay=2130968718;
        public static final int pingpp_activity_pay_failed=2130968719;
        public static final int pingpp_activity_pay_successed=2130968720;
        public static final int pingpp_bill_item=2130968721;
    }
    public static final class id {
        public static final int lable_order_number=2131558776;
        public static final int lable_order_total_money=2131558778;
        public static final int textview_order_number=2131558777;
        public static final int textview_total_money=2131558779;
        public static final int title=2131558481;
        public static final int bill_list=2131558780;
        public static final int alipayButton=2131558781;
        public static final int wechatButton=2131558782;
        public static final int bfbButton=2131558783;
        public static final int upmpButton=2131558784;
        public static final int textView8=2131558785;
        public static final int bill_layout=2131558786;
        public static final int button=2131558787;
        public static final int error_msg=2131558788;
        public static final int category_name=2131558789;
        public static final int name=2131558790;
        public static final int count=2131558791;
    }
    public static final class string {
        public static final int pingpp_copyright=2131165287;
        public static final int pingpp_create_bill=2131165288;
        public static final int pingpp_pay_failed=2131165291;
        public static final int pingpp_continue_buy=2131165286;
        public static final int pingpp_back_activity_pay=2131165284;
        public static final int pingpp_label_bill_name=2131165290;
        public static final int pingpp_label_amount=2131165289;
        public static final int pingpp_prompt_pay_falied=2131165292;
        public static final int pingpp_wechar=2131165298;
        public static final int pingpp_alipay=2131165283;
        public static final int pingpp_upmp=2131165297;
        public static final int pingpp_bfb=2131165285;
        public static final int pingpp_title_activity_success=2131165296;
        public static final int pingpp_title_activity_pay_filed=2131165295;
        public static final int pingpp_title_activity_pay=2131165293;
        public static final int pingpp_title_activity_pay_failed=2131165294;
    }
    public static final class color {
        public static final int pingpp_common_text_color=2131492948;
    }
    public static final class style {
        public static final int Theme=2131362068;
    }
}
