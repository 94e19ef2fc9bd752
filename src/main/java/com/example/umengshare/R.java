package com.example.umengshare;

public final class R {
    public static final class anim {
        public static final int umeng_socialize_fade_in = 2130968590;
        public static final int umeng_socialize_fade_out = 2130968591;
        public static final int umeng_socialize_shareboard_animation_in = 2130968592;
        public static final int umeng_socialize_shareboard_animation_out = 2130968593;
        public static final int umeng_socialize_slide_in_from_bottom = 2130968594;
        public static final int umeng_socialize_slide_out_from_bottom = 2130968595;
    }

    public static final class color {
        public static final int umeng_socialize_color_group = 2131165274;
        public static final int umeng_socialize_comments_bg = 2131165273;
        public static final int umeng_socialize_divider = 2131165277;
        public static final int umeng_socialize_edit_bg = 2131165284;
        public static final int umeng_socialize_grid_divider_line = 2131165285;
        public static final int umeng_socialize_list_item_bgcolor = 2131165276;
        public static final int umeng_socialize_list_item_textcolor = 2131165275;
        public static final int umeng_socialize_shareactivity = 2131165287;
        public static final int umeng_socialize_shareactivitydefault = 2131165288;
        public static final int umeng_socialize_text_friends_list = 2131165280;
        public static final int umeng_socialize_text_share_content = 2131165281;
        public static final int umeng_socialize_text_time = 2131165278;
        public static final int umeng_socialize_text_title = 2131165279;
        public static final int umeng_socialize_text_ucenter = 2131165283;
        public static final int umeng_socialize_ucenter_bg = 2131165282;
        public static final int umeng_socialize_web_bg = 2131165286;
    }

    public static final class dimen {
        public static final int alphabet_size = 2131230745;
        public static final int umeng_socialize_pad_window_height = 2131230746;
        public static final int umeng_socialize_pad_window_width = 2131230747;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837571;
        public static final int umeng_socialize_back_icon = 2130838130;
        public static final int umeng_socialize_btn_bg = 2130838131;
        public static final int umeng_socialize_copy = 2130838132;
        public static final int umeng_socialize_copyurl = 2130838133;
        public static final int umeng_socialize_delete = 2130838134;
        public static final int umeng_socialize_edit_bg = 2130838135;
        public static final int umeng_socialize_fav = 2130838136;
        public static final int umeng_socialize_light_bar_bg_pad = 2130838137;
        public static final int umeng_socialize_menu_default = 2130838138;
        public static final int umeng_socialize_more = 2130838139;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130838140;
        public static final int umeng_socialize_oauth_check_off = 2130838141;
        public static final int umeng_socialize_oauth_check_on = 2130838142;
        public static final int umeng_socialize_qq = 2130838143;
        public static final int umeng_socialize_qzone = 2130838144;
        public static final int umeng_socialize_share_music = 2130838145;
        public static final int umeng_socialize_share_pic = 2130838146;
        public static final int umeng_socialize_share_video = 2130838147;
        public static final int umeng_socialize_share_web = 2130838148;
        public static final int umeng_socialize_sina = 2130838149;
        public static final int umeng_socialize_wechat = 2130838150;
        public static final int umeng_socialize_wxcircle = 2130838151;
    }

    public static final class id {
        public static final int progress_bar_parent = 2131427895;
        public static final int root = 2131427896;
        public static final int socialize_image_view = 2131427860;
        public static final int socialize_text_view = 2131427861;
        public static final int umeng_back = 2131427891;
        public static final int umeng_del = 2131427904;
        public static final int umeng_image_edge = 2131427901;
        public static final int umeng_share_btn = 2131427892;
        public static final int umeng_share_icon = 2131427902;
        public static final int umeng_socialize_follow = 2131427893;
        public static final int umeng_socialize_follow_check = 2131427894;
        public static final int umeng_socialize_share_bottom_area = 2131427900;
        public static final int umeng_socialize_share_edittext = 2131427898;
        public static final int umeng_socialize_share_titlebar = 2131427897;
        public static final int umeng_socialize_share_word_num = 2131427899;
        public static final int umeng_socialize_titlebar = 2131427889;
        public static final int umeng_title = 2131427890;
        public static final int umeng_web_title = 2131427903;
        public static final int webView = 2131427521;
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2130903225;
        public static final int umeng_socialize_oauth_dialog = 2130903233;
        public static final int umeng_socialize_share = 2130903234;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296257;
        public static final int umeng_example_home_btn_plus = 2131296545;
        public static final int umeng_socialize_cancel_btn_str = 2131296548;
        public static final int umeng_socialize_content_hint = 2131296547;
        public static final int umeng_socialize_female = 2131296550;
        public static final int umeng_socialize_mail = 2131296553;
        public static final int umeng_socialize_male = 2131296551;
        public static final int umeng_socialize_send_btn_str = 2131296549;
        public static final int umeng_socialize_share = 2131296552;
        public static final int umeng_socialize_sharetodouban = 2131296529;
        public static final int umeng_socialize_sharetolinkin = 2131296533;
        public static final int umeng_socialize_sharetorenren = 2131296530;
        public static final int umeng_socialize_sharetosina = 2131296528;
        public static final int umeng_socialize_sharetotencent = 2131296531;
        public static final int umeng_socialize_sharetotwitter = 2131296532;
        public static final int umeng_socialize_sina = 2131296555;
        public static final int umeng_socialize_sms = 2131296554;
        public static final int umeng_socialize_text_add_custom_platform = 2131296544;
        public static final int umeng_socialize_text_alipay_key = 2131296573;
        public static final int umeng_socialize_text_dingding_key = 2131296577;
        public static final int umeng_socialize_text_douban_key = 2131296540;
        public static final int umeng_socialize_text_dropbox_key = 2131296579;
        public static final int umeng_socialize_text_evernote_key = 2131296559;
        public static final int umeng_socialize_text_facebook_key = 2131296561;
        public static final int umeng_socialize_text_facebookmessager_key = 2131296562;
        public static final int umeng_socialize_text_flickr_key = 2131296571;
        public static final int umeng_socialize_text_foursquare_key = 2131296568;
        public static final int umeng_socialize_text_googleplus_key = 2131296575;
        public static final int umeng_socialize_text_instagram_key = 2131296564;
        public static final int umeng_socialize_text_kakao_key = 2131296574;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131296558;
        public static final int umeng_socialize_text_line_key = 2131296570;
        public static final int umeng_socialize_text_linkedin_key = 2131296567;
        public static final int umeng_socialize_text_more_key = 2131296576;
        public static final int umeng_socialize_text_pinterest_key = 2131296565;
        public static final int umeng_socialize_text_pocket_key = 2131296566;
        public static final int umeng_socialize_text_qq_key = 2131296537;
        public static final int umeng_socialize_text_qq_zone_key = 2131296538;
        public static final int umeng_socialize_text_renren_key = 2131296539;
        public static final int umeng_socialize_text_sina_key = 2131296536;
        public static final int umeng_socialize_text_tencent_key = 2131296534;
        public static final int umeng_socialize_text_tumblr_key = 2131296572;
        public static final int umeng_socialize_text_twitter_key = 2131296563;
        public static final int umeng_socialize_text_vkontakte_key = 2131296578;
        public static final int umeng_socialize_text_waitting_share = 2131296546;
        public static final int umeng_socialize_text_weixin_circle_key = 2131296542;
        public static final int umeng_socialize_text_weixin_fav_key = 2131296543;
        public static final int umeng_socialize_text_weixin_key = 2131296541;
        public static final int umeng_socialize_text_wenxin_fav = 2131296535;
        public static final int umeng_socialize_text_whatsapp_key = 2131296569;
        public static final int umeng_socialize_text_ydnote_key = 2131296560;
        public static final int umeng_socialize_text_yixin_key = 2131296556;
        public static final int umeng_socialize_text_yixincircle_key = 2131296557;
    }

    public static final class style {
        public static final int ACPLDialog = 2131361824;
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int Theme_UMDefault = 2131361830;
        public static final int Theme_UMDialog = 2131361829;
        public static final int umeng_socialize_action_bar_item_im = 2131361826;
        public static final int umeng_socialize_action_bar_item_tv = 2131361827;
        public static final int umeng_socialize_action_bar_itemlayout = 2131361825;
        public static final int umeng_socialize_divider = 2131361831;
        public static final int umeng_socialize_edit_padding = 2131361833;
        public static final int umeng_socialize_list_item = 2131361832;
        public static final int umeng_socialize_popup_dialog = 2131361828;
    }
}
