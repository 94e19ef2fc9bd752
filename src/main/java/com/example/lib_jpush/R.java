package com.example.lib_jpush;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
    }
    public static final class drawable {
        public static final int border_bg=0x7f020014;
        public static final int bottom_bg=0x7f020019;
        public static final int corners_bg=0x7f020028;
        public static final int ic_launcher=0x7f020043;
        public static final int ic_richpush_actionbar_back=0x7f020063;
        public static final int ic_richpush_actionbar_divider=0x7f020064;
        public static final int jpush_ic_richpush_actionbar_back=0x7f020088;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f020089;
        public static final int jpush_notification_icon=0x7f02008a;
        public static final int richpush_btn_selector=0x7f0201d3;
        public static final int richpush_progressbar=0x7f0201d4;
        public static final int stripes=0x7f0201e0;
        public static final int tiledstripes=0x7f0201e5;
        public static final int top_bg=0x7f0201e6;
    }
    public static final class id {
        public static final int actionbarLayoutId=0x7f0b0118;
        public static final int bt_alias=0x7f0b013a;
        public static final int bt_tag=0x7f0b0138;
        public static final int bu_setTime=0x7f0b013e;
        public static final int cb_friday=0x7f0b020f;
        public static final int cb_monday=0x7f0b020b;
        public static final int cb_saturday=0x7f0b0210;
        public static final int cb_sunday=0x7f0b0211;
        public static final int cb_thursday=0x7f0b020e;
        public static final int cb_tuesday=0x7f0b020c;
        public static final int cb_wednesday=0x7f0b020d;
        public static final int end_time=0x7f0b0213;
        public static final int et_alias=0x7f0b0139;
        public static final int et_tag=0x7f0b0137;
        public static final int fullWebView=0x7f0b011e;
        public static final int getRegistrationId=0x7f0b0127;
        public static final int icon=0x7f0b00cb;
        public static final int imgRichpushBtnBack=0x7f0b011a;
        public static final int imgView=0x7f0b011b;
        public static final int init=0x7f0b0124;
        public static final int layout_root=0x7f0b0136;
        public static final int m_icon=0x7f0b00ce;
        public static final int m_text=0x7f0b00d0;
        public static final int m_title=0x7f0b00cf;
        public static final int msg_rec=0x7f0b0128;
        public static final int popLayoutId=0x7f0b0116;
        public static final int pushPrograssBar=0x7f0b011d;
        public static final int resumePush=0x7f0b0126;
        public static final int rlRichpushTitleBar=0x7f0b0119;
        public static final int setStyle0=0x7f0b013b;
        public static final int setStyle1=0x7f0b013c;
        public static final int setStyle2=0x7f0b013d;
        public static final int setting=0x7f0b0129;
        public static final int start_time=0x7f0b0212;
        public static final int stopPush=0x7f0b0125;
        public static final int text=0x7f0b00cc;
        public static final int time=0x7f0b00cd;
        public static final int title=0x7f0b00c0;
        public static final int tvRichpushTitle=0x7f0b011c;
        public static final int tv_appkey=0x7f0b0120;
        public static final int tv_device_id=0x7f0b0123;
        public static final int tv_imei=0x7f0b0122;
        public static final int tv_package=0x7f0b0121;
        public static final int tv_regId=0x7f0b011f;
        public static final int tv_version=0x7f0b00a6;
        public static final int wvPopwin=0x7f0b0117;
    }
    public static final class layout {
        public static final int customer_notitfication_layout=0x7f030027;
        public static final int customer_notitfication_layout_one=0x7f030028;
        public static final int jpush_popwin_layout=0x7f030040;
        public static final int jpush_webview_layout=0x7f030041;
        public static final int main=0x7f030042;
        public static final int push_set_dialog=0x7f030048;
        public static final int set_push_time=0x7f0300b8;
    }
    public static final class string {
        public static final int alias_hint=0x7f090107;
        public static final int app_name=0x7f090000;
        public static final int error_alias_empty=0x7f09010a;
        public static final int error_network=0x7f09010d;
        public static final int error_style_empty=0x7f090109;
        public static final int error_tag_empty=0x7f09010b;
        public static final int error_tag_gs_empty=0x7f09010c;
        public static final int hello=0x7f090008;
        public static final int logining=0x7f09010e;
        public static final int setting_su=0x7f09010f;
        public static final int style_hint=0x7f090108;
        public static final int tag_hint=0x7f090106;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int MyDialogStyle=0x7f0a001c;
        public static final int push_alias=0x7f0a001e;
        public static final int push_style=0x7f0a001d;
        public static final int push_tag=0x7f0a001f;
    }
}
