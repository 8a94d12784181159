package com.lanratra.shcp;

public final class R {

    public static final class string {
        public static final int timer_week = 2131231204;
        public static final int timer_year = 2131231028;
        public static final int title = 2131230952;
        public static final int tone = 2131231070;
        public static final int touguang = 2131231651;
        public static final int two = 2131231059;
        public static final int undistributed = 2131230980;
        public static final int unset = 2131231200;
        public static final int up = 2131231234;
        public static final int user_admin = 2131231703;
        public static final int user_denglu = 2131231014;
        public static final int user_edit_admin = 2131231525;
        public static final int user_login = 2131231164;
        public static final int user_name = 2131231088;
        public static final int user_new_pwd = 2131231091;
        public static final int user_old_pwd = 2131231090;
        public static final int user_ordinary = 2131231704;
        public static final int user_pwd = 2131231089;
        public static final int user_set = 2131231618;
        public static final int version_about = 2131231119;
        public static final int video = 2131231691;
        public static final int visitor = 2131230762;
        public static final int wake = 2131230756;
        public static final int wash = 2131230757;
        public static final int week_Fri = 2131231209;
        public static final int week_Mon = 2131231205;
        public static final int week_Sat = 2131231210;
        public static final int week_Sun = 2131231211;
        public static final int week_Thur = 2131231208;
        public static final int week_Tues = 2131231206;
        public static final int week_Wed = 2131231207;
        public static final int wind = 2131230770;
        public static final int wind_blowing = 2131230773;
        public static final int wind_cnt = 2131231608;
        public static final int wind_set = 2131231617;
        public static final int wind_set_top_label = 2131231638;
        public static final int wind_speed_auto = 2131231644;
        public static final int wind_speed_high = 2131231641;
        public static final int wind_speed_low = 2131231643;
        public static final int wind_speed_mid = 2131231642;
        public static final int wind_speed_str = 2131231650;
        public static final int winecellar = 2131230740;
        public static final int write = 2131230768;
        public static final int zero = 2131231057;
        public static final int timer_name_hint = 2131231101;
        public static final int timer_same_day = 2131231203;
        public static final int timer_name_null = 2131231213;
        public static final int timer_scene_null = 2131231214;
        public static final int timer_time_null = 2131231215;
        public static final int timer_option_null = 2131231216;
        public static final int tv = 2131230755;
        public static final int tv_num = 2131231001;
        public static final int tv_learn = 2131231009;
        public static final int tv_chanel = 2131231227;
        public static final int tunner = 2131231692;
        public static final int tvnew_p1_up = 2131231344;
        public static final int tvnew_p1_back = 2131231345;
        public static final int tvnew_p1_toleft = 2131231346;
        public static final int tvnew_p1_ok = 2131231347;
        public static final int tvnew_p1_toright = 2131231348;
        public static final int tvnew_p1_down = 2131231350;
        public static final int tvnew_p1_quitbtn = 2131231351;
        public static final int tvnew_p1_menubtn = 2131231343;
        public static final int tvnew_p1_toolbtn = 2131231349;
        public static final int tvnew_p2_volume_up = 2131231355;
        public static final int tvnew_p2_channel_up = 2131231352;
        public static final int tvnew_p2_volume_down = 2131231353;
        public static final int tvnew_p2_volume_mute = 2131231354;
        public static final int tvnew_p2_return = 2131231370;
        public static final int tvnew_p2_channel_down = 2131231356;
        public static final int tvnew_p2_multer = 2131231368;
        public static final int tvnew_p2_source = 2131231357;
        public static final int tvnew_p2_timer = 2131231358;
        public static final int tvnew_p3_number_7 = 2131231365;
        public static final int tvnew_p3_number_1 = 2131231359;
        public static final int tvnew_p3_number_8 = 2131231366;
        public static final int tvnew_p3_number_2 = 2131231360;
        public static final int tvnew_p3_number_9 = 2131231367;
        public static final int tvnew_p3_number_3 = 2131231361;
        public static final int tvnew_p3_number_0 = 2131231369;
        public static final int tvnew_p3_number_4 = 2131231362;
        public static final int tvnew_p3_number_5 = 2131231363;
        public static final int tvnew_p3_number_6 = 2131231364;
    }

    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131296260;
        public static final int ActionSheetDialogStyle = 2131296259;
        public static final int AlertDialogStyle = 2131296258;
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int font_style_for_button = 2131296266;
        public static final int font_style_for_item_title = 2131296267;
        public static final int font_style_for_room_title = 2131296268;
        public static final int font_style_for_title = 2131296265;
        public static final int jaga_window_animation = 2131296264;
        public static final int round_progress_style = 2131296261;
        public static final int transActivity = 2131296263;
        public static final int transDialog = 2131296262;
    }

    public static final class styleable {
        public static final int AbsSpinner_entries = 0;
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int Gallery_animationDuration = 1;
        public static final int Gallery_gravity = 0;
        public static final int Gallery_spacing = 2;
        public static final int Gallery_unselectedAlpha = 3;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        public static final int SlipButton_bg = 0;
        public static final int SlipButton_slipImg = 1;
        public static final int SlipButton_slipOn = 2;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int com_admob_android_ads_AdView_testing = 0;
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        public static final int com_admob_android_ads_AdView_textColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        public static final int[] AbsSpinner = {2130772015};
        public static final int[] AutofitTextView = {2130772009, 2130772010, 2130772011};
        public static final int[] DragSortListView = {2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
                2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
                2130772004, 2130772005, 2130772006, 2130772007, 2130772008};
        public static final int[] Gallery = {2130772016, 2130772018, 2130772019, 2130772020};
        public static final int[] RoundedImageView = {16843037, 2130771968, 2130771969, 2130771970, 2130771971,
                2130771972};
        public static final int[] SlipButton = {2130772012, 2130772013, 2130772014};
        public static final int[] SwipeListView = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
                2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
        public static final int[] com_admob_android_ads_AdView = {2130771985, 2130771986, 2130771987, 2130771988,
                2130771989, 2130771990};
    }
}
