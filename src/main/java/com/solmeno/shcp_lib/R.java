package com.solmeno.shcp_lib;

public final class R {
	public static final class drawable {
        public static final int activityroom = 2130837544;
        public static final int activityroom90 = 2130837545;

        public static final int cloakroom = 2130837910;
        public static final int cloakroom90 = 2130837911;

        public static final int corridor = 2130837930;
        public static final int corridor90 = 2130837931;
        
        public static final int home200 = 2130838821;
        
        public static final int ic_launcher = 2130838902;

        public static final int media_3_158_152 = 2130839039;
        public static final int media_4_203_203 = 2130839040;
        public static final int media_7_134_126 = 2130839041;
        public static final int mediaroom = 2130839100;

        public static final int mediaroom90 = 2130839101;
        public static final int meeting = 2130839102;
        public static final int meeting200 = 2130839103;
        public static final int meetingroom = 2130839107;
        public static final int meetingroom90 = 2130839108;
        
        public static final int restarea = 2130839292;
        public static final int restarea90 = 2130839293;

        public static final int balcony = 2130837774;
        public static final int balcony90 = 2130837775;
        public static final int bar = 2130837776;
        public static final int bar90 = 2130837777;
        public static final int entrance = 2130838785;
        public static final int entrance90 = 2130838786;
        public static final int garage = 2130838797;
        public static final int garage90 = 2130838798;
        public static final int garden = 2130838799;
        public static final int garden90 = 2130838800;
        public static final int gym = 2130838807;
        public static final int gym90 = 2130838808;
        public static final int kitchen = 2130838933;
        public static final int kitchen90 = 2130838934;
        public static final int laundry = 2130838959;
        public static final int laundry90 = 2130838960;
        public static final int nannyroom = 2130839160;
        public static final int nannyroom90 = 2130839161;
        public static final int office = 2130839165;
        public static final int office200 = 2130839166;
        public static final int sofaarea = 2130839662;
        public static final int sofaarea90 = 2130839663;
        public static final int stairs = 2130839679;
        public static final int stairs90 = 2130839680;
        public static final int storage = 2130839683;
        public static final int storage90 = 2130839684;

        // room icon
        public static final int room_bath = 2130839310;
        public static final int room_beding = 2130839317;
        public static final int room_big_beding = 2130839321;

        public static final int room_big_living = 2130839323;
        public static final int room_big_other = 2130839324;
        public static final int room_big_reading = 2130839325;
        public static final int room_big_washing = 2130839326;
        public static final int room_keting = 2130839357;
        public static final int room_living = 2130839368;
        public static final int room_other = 2130839382;
        public static final int room_reading = 2130839383;
        
        public static final int dev_light_color_xc_142_142 = 2130837962;

        public static final int scene_chat_134_126 = 2130839432;

        public static final int scene_chat_158_152 = 2130839433;
        public static final int scene_chat_203_203 = 2130839434;
        public static final int scene_chess_134_126 = 2130839435;
        public static final int scene_chess_158_152 = 2130839436;
        public static final int scene_chess_203_203 = 2130839437;
        
        public static final int scene_getoffwork_134_126 = 2130839442;
        public static final int scene_getoffwork_203_203 = 2130839443;
        public static final int scene_getoofwork_158_152 = 2130839444;
        public static final int scene_gohome_134_126 = 2130839447;
        public static final int scene_gohome_158_152 = 2130839448;
        public static final int scene_gohome_203_203 = 2130839449;
        public static final int scene_gotoclass_134_126 = 2130839450;
        public static final int scene_gotowork_134_126 = 2130839451;
        public static final int scene_gotowork_158_152 = 2130839452;
        public static final int scene_gotowork_203_203 = 2130839453;
        public static final int scene_leave_134_126 = 2130839460;
        public static final int scene_leave_158_152 = 2130839461;
        public static final int scene_leave_203_203 = 2130839462;
        public static final int scene_leisure_134_126 = 2130839463;
        public static final int scene_leisure_203_203 = 2130839464;
        public static final int scene_lsisure_158_152 = 2130839465;
        public static final int scene_meeting_134_126 = 2130839468;
        public static final int scene_meeting_203_203 = 2130839469;
        public static final int scene_musci_203_203 = 2130839472;
        public static final int scene_music_134_126 = 2130839473;
        public static final int scene_music_158_152 = 2130839474;
        public static final int scene_party_134_126png = 2130839476;
        public static final int scene_party_203_203 = 2130839478;
        public static final int scene_projection_134_126 = 2130839481;
        public static final int scene_projector_158_152 = 2130839482;
        public static final int scene_projector_203_203 = 2130839483;
        public static final int scene_reading_134_126 = 2130839484;
        public static final int scene_reading_158_152 = 2130839485;
        public static final int scene_reading_203_203 = 2130839486;
        public static final int scene_readpaper_134_126 = 2130839487;
        public static final int scene_readpaper_158_152 = 2130839488;
        public static final int scene_readpaper_203_203 = 2130839489;
        public static final int scene_think_203_203 = 2130839493;
        public static final int scene_thinking_134_126 = 2130839494;
        public static final int scene_thinking_158_152 = 2130839495;
        public static final int scene_tv_134_126 = 2130839496;
        public static final int scene_tv_158_152 = 2130839497;
        public static final int scene_tv_203_203 = 2130839498;
        public static final int scene_visitor_134_126 = 2130839499;
        public static final int scene_visitor_158_152 = 2130839500;
        public static final int scene_visitor_203_203 = 2130839501;
        public static final int scene_wake_134_126 = 2130839502;
        public static final int scene_wake_158_152 = 2130839503;
        public static final int scene_wake_203_203 = 2130839504;
        public static final int scene_wash_134_126 = 2130839505;
        public static final int scene_wash_158_152 = 2130839506;
        public static final int scene_wash_203_203 = 2130839507;
        public static final int scene_wirting_158_152 = 2130839511;
        public static final int scene_work_134_126 = 2130839512;
        public static final int scene_work_158_154 = 2130839513;
        public static final int scene_work_203_203 = 2130839514;
        public static final int scene_writing_134_126 = 2130839515;
        public static final int scene_writing_203_203 = 2130839516;
        public static final int sleeping_4_134_126 = 2130839659;
        public static final int sleeping_5_158_152 = 2130839660;
        public static final int sleeping_6_203_203 = 2130839661;
        
        
        public static final int tv_158_152 = 2130839711;
        public static final int wind_blowing_8_158_152 = 2130839838;
        public static final int winecellar = 2130839851;
        public static final int winecellar90 = 2130839852;
        
        public static final int room_media_134_126 = 2130839369;
        public static final int room_media_158_152 = 2130839370;
        public static final int room_media_203_203 = 2130839371;
        public static final int room_nanny_158_152 = 2130839376;
        
        public static final int leave200 = 2130838961;
        public static final int read200 = 2130839287;
        public static final int sleep200 = 2130839658;
        
        public static final int getoffwork = 2130838804;
        public static final int getoffwork200 = 2130838805;
        public static final int party200 = 2130839182;
        public static final int mode_bath = 2130839114;
        public static final int mode_big_bath = 2130839115;
        public static final int mode_big_dinning = 2130839116;
        public static final int mode_big_home = 2130839117;
        public static final int mode_big_sleeping = 2130839121;
        public static final int mode_big_wakeup = 2130839123;
        public static final int mode_big_working = 2130839124;
        
        public static final int mode_leaving = 2130839127;
        public static final int mode_dinning = 2130839125;
        public static final int mode_reading = 2130839129;
        public static final int mode_home = 2130839126;
        public static final int mode_sleeping = 2130839130;
        public static final int mode_wakeup = 2130839132;
        public static final int mode_working = 2130839133;
        
        public static final int chat = 2130837902;
        public static final int chess = 2130837907;
        public static final int leisure = 2130838962;
        public static final int music = 2130839136;
        public static final int projection = 2130839272;
        public static final int visitor = 2130839826;
        public static final int visitor200 = 2130839827;
        public static final int thinking = 2130839691;
        public static final int thinking200 = 2130839692;
        public static final int write = 2130839853;
        public static final int write200 = 2130839854;
        
        public static final int wind_blowing_3_203_203 = 2130839837;
        
        public static final int room_activity_134_126 = 2130839294; //活动室
        public static final int room_activity_158_152 = 2130839295; //活动室
        public static final int room_activity_203_203 = 2130839296; //活动室
        public static final int room_baby_158_152 = 2130839299; //婴儿
        public static final int room_baby_203_203 = 2130839300; //婴儿
        public static final int room_balcony_134_126 = 2130839304; //阳台
        public static final int room_balcony_158_152 = 2130839305; //阳台
        public static final int room_balcony_203_203 = 2130839306; //阳台
        public static final int room_bar_134_126 = 2130839307;
        public static final int room_bar_158_152 = 2130839308;
        public static final int room_bar_203_203 = 2130839309;
        public static final int room_cloak_134_126 = 2130839330;
        public static final int room_cloak_158_152 = 2130839331;
        public static final int room_cloak_203_203 = 2130839332;
        public static final int room_elevator_134_126 = 2130839335; //电梯
        public static final int room_elevator_158_152 = 2130839336; //电梯
        public static final int room_elavator_203_203 = 2130839334; //电梯
        public static final int room_entrance_134_126 = 2130839337; //门廊
        public static final int room_entrance_158_152 = 2130839338; //门廊
        public static final int room_entrance_203_203 = 2130839339; //门廊
        public static final int room_foyer_134_126 = 2130839340; //门厅
        public static final int room_foyer_158_152 = 2130839341; //门厅
        public static final int room_foyer_203_203 = 2130839342; //门厅
        public static final int room_garage_158_152 = 2130839343; //车库
        public static final int room_garden_134_126 = 2130839346; //花园
        public static final int room_garden_158_152 = 2130839347; //花园
        public static final int room_garden_203_203 = 2130839348; //花园
        public static final int room_gym_158_152 = 2130839350;
        public static final int room_laundry_158_152 = 2130839362; //洗衣房
        public static final int room_meeting_158_152 = 2130839372; //会议室
        public static final int room_nanny_134_126 = 2130839375; //佣人
        public static final int room_nanny_203_203 = 2130839377; //佣人
        public static final int room_restarea_134_126 = 2130839384; //休息室
        public static final int room_restarea_158_152 = 2130839385; //休息室
        public static final int room_restarea_203_203 = 2130839386; //休息室
        public static final int room_sofaarea_134_126 = 2130839394; //休息区
        public static final int room_sofaarea_158_152 = 2130839395; //休息区
        public static final int room_sofaarea_203_203 = 2130839396; //休息区
        public static final int room_storage_134_126 = 2130839400;
        public static final int room_storage_158_152 = 2130839401;
        public static final int room_storage_203_203 = 2130839402;
        public static final int room_stares_134_126 = 2130839399; //楼梯
        public static final int room_stairs_158_152 = 2130839397; //楼梯
        public static final int room_stairs_203_203 = 2130839398; //楼梯
        public static final int room_winecellar_134_126 = 2130839408; //酒窖
        public static final int room_winecellar_158_152 = 2130839409; //酒窖
        public static final int room_winecellar_203_203 = 2130839410; //酒窖
        public static final int room_yoga_134_126 = 2130839411; //瑜伽房
        public static final int scene_alllighton_203_203 = 2130839431; //全开
        public static final int scene_all_light_on_134_126 = 2130839430; //全开
        public static final int scene_dinning_134_126 = 2130839439; //就餐
        public static final int scene_dinning_158_152 = 2130839440; //就餐
        public static final int scene_dining_203_203 = 2130839438; //就餐
        public static final int scene_getoffbed_203_203 = 2130839441; //下床
        public static final int scene_getup_134_126 = 2130839445; //起床
        public static final int scene_getup_158_152 = 2130839446; //起床
        public static final int scene_holiday_134_126 = 2130839454; //假日
        public static final int scene_holiday_158_152 = 2130839455; //假日
        public static final int scene_holiday_203_203 = 2130839456; //假日
        public static final int scene_keep_fit_134_126 = 2130839457; //健身
        public static final int scene_keep_fit_158_152 = 2130839458; //健身
        public static final int scene_keepfit_203_203 = 2130839459; //健身
        public static final int scene_media_134_126 = 2130839466; //影音
        public static final int scene_media_158_152 = 2130839467; //影音
        public static final int scene_meida_203_203 = 2130839470; //影音
        public static final int scene_metting_158_152 = 2130839471; //开会
        public static final int scene_sleep_203_203 = 2130839490; //睡觉
        public static final int scene_sleeping_134_126 = 2130839491; //睡觉
        public static final int scene_sleeping_158_152 = 2130839492; //睡觉
        public static final int scene_wind_blowing_134_126 = 2130839508; //吹风
        public static final int scene_wind_blowing_158_152 = 2130839509; //吹风
        public static final int scene_wind_blowing_203_203 = 2130839510; //吹风
        public static final int emitter_scene_1 = 2130838781;
        public static final int emitter_scene_2 = 2130838782;
        public static final int emitter_scene_3 = 2130838783;
        public static final int emitter_scene_4 = 2130838784;
        public static final int room_study = 2130839403; //书房
        public static final int wind_blowing_10_134_126 = 2130839836; //吹风
        
        
        public static final int dev_light_color_xc_134_126 = 2130837961;
        public static final int dev_light_color_xc_158_152 = 2130837963;
        public static final int dev_type_l_color_134_126 = 2130837980;
        public static final int dev_type_l_color_142_142 = 2130837981;
        public static final int dev_type_l_color_158_152 = 2130837982;
        public static final int cur_bl_158_152 = 2130837935;
        public static final int cur_bl_xc_158_152 = 2130837936;
        public static final int cur_by_158_152 = 2130837937;
        public static final int cur_by_xc_158_152 = 2130837938;
        public static final int cur_sc_158_152 = 2130837939;
        public static final int cur_sc_xc_158_152 = 2130837940;
        public static final int cur_tc_158_152 = 2130837941;
        public static final int cur_tc_xc_158_152 = 2130837942;
        public static final int hearting = 2130838811;
        public static final int kjan_curtain_158_152 = 2130838943;
        public static final int kjan_light_158_152 = 2130838945;
        public static final int kjan_scene_158_152 = 2130838949;
        public static final int light_bc_134_126 = 2130838986;
        public static final int light_bc_142_142 = 2130838987;
        public static final int light_bc_158_152 = 2130838988;
        public static final int light_color_158_152 = 2130838993;
        public static final int light_other_158_152 = 2130839007;
        public static final int sensor_air = 2130839534;
        public static final int sensor_door = 2130839540;
        public static final int sensor_human = 2130839541;
        public static final int sensor_huminity = 2130839542;
        public static final int sensor_light = 2130839543;
        public static final int sensor_move = 2130839545;
        public static final int sensor_rain = 2130839550;
        public static final int sensor_shake = 2130839560;
        public static final int sensor_smork = 2130839561;
        public static final int sensor_temper = 2130839562;
        public static final int sensor_wind = 2130839589;
        public static final int dvd_158_152 = 2130838626; //dvd
        public static final int emitter_light_1 = 2130838777;
        public static final int emitter_light_2 = 2130838778;
        public static final int emitter_light_3 = 2130838779;
        public static final int emitter_light_4 = 2130838780;
        public static final int corridor_134_126 = 2130837932;
        public static final int corridor_158_152 = 2130837933; //走廊
        public static final int corridor_203_203 = 2130837934; //走廊
        public static final int emitter_curtain_1 = 2130838773;
        public static final int emitter_curtain_2 = 2130838774;
        public static final int emitter_curtain_3 = 2130838775;
        public static final int emitter_curtain_4 = 2130838776;
        public static final int main_air_158_152 = 2130839029; 
        public static final int device_aircondition = 2130838062; //空调
        public static final int device_av = 2130838069;
        public static final int device_curtain_juan = 2130838122; 
        public static final int device_curtain_kaihe = 2130838123; 
        public static final int device_curtain_shutter = 2130838126; 
        
        
        
        public static final int device_curtain_xh_juan = 2130838128; 
        public static final int device_curtain_xh_kaihe = 2130838129; 
        public static final int device_curtain_xh_shutter = 2130838130; 
        public static final int general_2_203_203 = 2130838802; 
        public static final int general_10_158_152 = 2130838801; 
        public static final int meeting_5_134_126 = 2130839105; 
        public static final int meeting_8_203_203 = 2130839106; 
        public static final int holiday_6_158_152 = 2130838819; 
        public static final int holiday_5_203_203 = 2130838818; 
        public static final int party_9_203_203 = 2130839185;
        public static final int party_6_134_126 = 2130839184;
        public static final int fixbody_8_134_126 = 2130838794;
        public static final int fixbody_10_203_203 = 2130838792;
        public static final int party_4_158_152 = 2130839183;
        public static final int reading_7_203_203 = 2130839288; 
        public static final int fixbody_7_158_152 = 2130838793;
        public static final int gerneral_1_134_126 = 2130838803; 
        public static final int solmeno_video = 2130838600;
        public static final int solmeno_projector = 2130838585;
        public static final int solmeno_lamp_light = 2130838579;
        
        public static final int reading_9_158_152 = 2130839290; 
        public static final int party = 2130839181;
        public static final int reading_9_134_126 = 2130839289; 
        public static final int av_158_152 = 2130837619; 

        public static final int mode_big_tv = 2130839122;
        public static final int dinning_1_158_152 = 2130838531;
        public static final int dinning_1_203_203 = 2130838532;
        public static final int dinning_3_134_126 = 2130838533;
        public static final int mode_big_reading = 2130839120;
        public static final int main_wind_158_152 = 2130839037;
        public static final int room_yoga_w10_203_203 = 2130839412;

        public static final int mode_tv = 2130839131;
        public static final int music200 = 2130839137;
        public static final int meeting_2_158_152 = 2130839104;
        public static final int projection200 = 2130839273;
        
        public static final int room_live_s1_134_126 = 2130839366;
        public static final int room_live_w1_203_203 = 2130839367;
        public static final int room_live_icon_1_158_152 = 2130839365;
        public static final int room_bed_s2_134_126 = 2130839315;
        public static final int room_bed_w2_203_203 = 2130839316;
        public static final int room_bed_icon_2_158_152 = 2130839314;
        public static final int room_office_s4_134_126 = 2130839380;
        public static final int room_office_w4_203_203 = 2130839381;
        public static final int room_office_icon_4_158_152 = 2130839379;
        public static final int room_kitchen_s3_134_126 = 2130839360;
        public static final int room_kitchen_w3_203_203 = 2130839361;
        public static final int room_kitchen_icon_3_158_152 = 2130839359;
        public static final int room_bath_s5_134_126 = 2130839312;
        public static final int room_bath_w5_203_203 = 2130839313;
        public static final int room_bath_icon_6_158_152 = 2130839311;
        public static final int room_book_s7_134_126 = 2130839328;
        public static final int room_book_w7_203_203 = 2130839329;
        public static final int room_book_icon_5_158_152 = 2130839327; 
        public static final int room_baby_s6_134_126 = 2130839301;
        public static final int room_baby_w6_203_203 = 2130839302;
        public static final int room_nanny_w6_203_203 = 2130839378;
        public static final int room_wc_s9_134_126 = 2130839406;
        public static final int room_wc_w9_203_203 = 2130839407;
        public static final int room_gym_s10_134_126 = 2130839351;
        public static final int room_gym_w10_203_203 = 2130839352;
        public static final int room_laundry_s8_134_126 = 2130839363;
        public static final int room_laundry_w8_203_203 = 2130839364;
        public static final int room_garage_s11_134_126 = 2130839344;
        public static final int room_garage_w11_203_203 = 2130839345;
        public static final int room_meeting_s12_134_126 = 2130839373;
        public static final int room_meeting_w12_203_203 = 2130839374;
        
        public static final int scene_party_158_152 = 2130839477;
        public static final int mode_movie = 2130839128;
        public static final int device_sounds_music = 2130838343;
        
        public static final int foyer = 2130838795;
        public static final int foyer90 = 2130838796;
        public static final int yinxiang3_158_152 = 2130839856;
        
        public static final int elevator = 2130838771;
        public static final int elevator90 = 2130838772;
        
        public static final int outlit_icon = 2130839178; 

        public static final int leisure200 = 2130838963;

        public static final int device_light_lamp = 2130838265; 

        public static final int babyroom = 2130837743; 
        public static final int babyroom90 = 2130837744; 

        public static final int chat200 = 2130837903;

        public static final int chess200 = 2130837908;
        public static final int device_transfer92 = 2130838348;
        public static final int device_curtain_rousha = 2130838125;

        public static final int home92 = 2130838822;
        public static final int office90 = 2130839167;

        public static final int device_dvd = 2130838131;
        public static final int solmeno_scene_emitter = 2130838587;
        public static final int solmeno_color_light = 2130838564;
        public static final int solmeno_emitter_blindmounted = 2130838571;

        public static final int device_tv = 2130838350;
        public static final int mode_big_leaving = 2130839118;
        public static final int device_light_common = 2130838264;
        public static final int solmeno_emitter = 2130838570;
        
        public static final int holiday_2_134_126 = 2130838817;
        
        
        public static final int solmeno_the_window = 2130838592;
        public static final int solmeno_the_window_xc = 2130838593;
    }

	public static final class string {
		public static final int app_name = 0x7f080000;
		
		public static final int sleep = 0x7F080022;
		public static final int stairs = 0x7F08000f;
		public static final int elevator = 0x7F08000d;
		public static final int entrance = 0x7F080010;
		public static final int corridor = 0x7F08000e;
		public static final int sofaarea = 0x7F08000b;
		
		public static final int r_office = 0x7F08000a;
		public static final int foyer = 0x7F080009;
		public static final int cloakroom = 0x7F080008;
		public static final int storage = 0x7F080007;
		public static final int bathroom = 0x7F080006;
		public static final int babyroom = 0x7F080005;
		public static final int bedroom = 0x7F080001;
		public static final int study = 0x7F080004;
		public static final int parlor = 0x7F080002;
		public static final int kitchen = 0x7F080003;
		
		public static final int nannyroom = 0x7F080011;
		public static final int laundry = 0x7F080012;
		public static final int winecellar = 0x7F080014;
		public static final int bar = 0x7F080013;
		public static final int activityroom = 0x7F080015;
		
		public static final int meetingroom = 0x7F08001b;
		public static final int garage = 0x7F08001a;
		public static final int garden = 0x7F080018;
		public static final int restarea = 0x7F080019;
		public static final int mediaroom = 0x7F080017;
		public static final int gym = 0x7F080016;
		
		
		public static final int roomx = 0x7F08001c;
		public static final int home = 0x7F08001e;
		public static final int leave = 0x7F08001f;
		public static final int office = 0x7F080020;
		public static final int read = 0x7F080021;
		public static final int tv = 0x7F080023;
		public static final int wake = 0x7F080024;
		public static final int wash = 0x7F080025;
		public static final int getoffwork = 0x7F080026;
		public static final int dining = 0x7F08001d;
		public static final int balcony = 0x7F08000c;
		
		public static final int party = 0x7F080027;
		public static final int music = 0x7F080028;
		public static final int chess = 0x7F080029;
		public static final int visitor = 0x7F08002a;
		public static final int thinking = 0x7F08002b;
		
		public static final int chat = 0x7F08002c;
		public static final int leisure = 0x7F08002d;
		public static final int projection = 0x7F08002e;
		public static final int meeting = 0x7F08002f;
		public static final int write = 0x7F080030;
		public static final int holiday = 0x7F080031;
		public static final int keep_fit = 0x7F080033;
		public static final int gerneral = 0x7F080034;
		
		public static final int wind = 0x7F080032;
		public static final int wind_blowing = 0x7F080035;

        public static final int curtain_window_e = 0x7F080067;
        public static final int curtain_window_s = 0x7F080066;

        public static final int device_color_light = 0x7F08007e;

        public static final int curtain_juan_normal = 0x7F08005a; //普通卷帘
        public static final int curtain_kh_normal = 0x7F08005b; //普通开合帘
        public static final int curtain_juan_e = 0x7F08005c; //电动卷帘
        public static final int curtain_juan_e_shate = 0x7F08005e; //电动卷帘
        public static final int curtain_juan_ee_auto = 0x7F08005d;
        public static final int curtain_juan_me_auto = 0x7F080060;
        public static final int curtain_juan_ee_manual = 0x7F08005f;
        public static final int curtain_kh_e = 0x7F080061; //电动开合帘
        public static final int curtain_venetian_s = 0x7F080062; //普通百叶帘
        public static final int curtain_venetian_e = 0x7F080063; //电动百叶帘
        public static final int curtain_venetian_me_auto = 0x7F080064;
        public static final int curtain_venetian_ee_auto = 0x7F080065;
        public static final int curtain_transfer = 0x7F080068;
        public static final int curtain_transfer_aircon = 0x7F08006d;

        public static final int curtain_transfer_433 = 0x7F080069;
        public static final int curtain_transfer_868 = 0x7F08006a;


        //-------大类型-----
        public static final int dev_big_type_light = 0x7F08004a;   //灯光:
        public static final int dev_big_type_curtain = 0x7F08004b; //窗帘:
        public static final int dev_big_type_media = 0x7F08004c;    //影音:
        public static final int dev_big_type_aircon = 0x7F08004d;  //空调:
        public static final int devicetype_heating = 0x7F08007b;//地暖:
        public static final int dev_big_type_emitter = 0x7F08004e;
        public static final int dev_big_type_socket = 0x7F08004f;  //插座
        public static final int dev_big_type_normal = 0x7F080051;  //通用
        public static final int dev_big_type_sensor = 0x7F080050;  //传感器
        public static final int dev_big_type_scene_control = 0x7F080054;  //场景遥控器
        public static final int dev_big_type_transfer = 0x7F080055;
        public static final int dev_big_type_relay = 0x7F080056;   //通用继电器
        public static final int dev_big_type_electric = 0x7F080052; //用电器
        public static final int dev_big_type_camera = 0x7F080053; //camera

        public static final int light_common = 0x7F080057;  //通用型
        public static final int light_adjust = 0x7F080058;  //可调灯
        public static final int light_fluore = 0x7F080059;  //荧光灯

        public static final int curtain_transfer_duplex = 0x7F08006c;
        public static final int curtain_transfer_simplex = 0x7F08006b;

        public static final int mode_getoffwork = 0x7F08003b;
        public static final int mode_dinning = 0x7F080036;
        public static final int mode_reading = 0x7F080039;
        public static final int mode_wakeup = 0x7F08003a;
        public static final int mode_leaving = 0x7F080038;
        public static final int mode_bath = 0x7F080047;
        public static final int mode_sleeping= 0x7F080048;
        public static final int mode_working = 0x7F080049;
        public static final int mode_tv = 0x7F080046;
        public static final int mode_home = 0x7F080037;
        public static final int mode_party = 0x7F08003c;
        public static final int mode_music = 0x7F08003d;
        public static final int mode_chess = 0x7F08003e;
        public static final int mode_visitor = 0x7F08003f;
        public static final int mode_thinking = 0x7F080040;
        public static final int mode_chat = 0x7F080041;
        public static final int mode_leisure = 0x7F080042;
        public static final int mode_projection = 0x7F080043;
        public static final int mode_meeting = 0x7F080044;
        public static final int mode_write = 0x7F080045;

        public static final int devicetype_tv = 0x7F08006e;
        public static final int devicetype_dvd = 0x7F08006f;
        public static final int devicetype_outlet = 0x7F080070;
        public static final int devicetype_sound = 0x7F080071;
        public static final int devicetype_projector = 0x7F080072;

		public static final int devicetype_video_meeting = 0x7F080073;
		public static final int devicetype_iptv = 0x7F080074;
		public static final int devicetype_tvbox = 0x7F080075;
		public static final int devicetype_emitter_curtain = 0x7F080076;
		public static final int devicetype_emitter_light = 0x7F080077;
		public static final int devicetype_emitter_scene = 0x7F080078;
		public static final int devicetype_emitter_allcurtain = 0x7F080079;
		public static final int devicetype_emitter_alllight = 0x7F08007a;
		public static final int devicetype_aircon = 0x7F08007c;
		public static final int devicetype_aircon_b = 0x7F08007d;

        public static final int devicetype_sensor_smoke = 0x7F08007f;
        public static final int devicetype_sensor_human = 0x7F080080;
        public static final int devicetype_sensor_door = 0x7F080081;
        public static final int devicetype_sensor_shake = 0x7F080082;
        public static final int devicetype_sensor_move = 0x7F080083;
        public static final int devicetype_sensor_weather_wind = 0x7F080084;
        public static final int devicetype_sensor_weather_light = 0x7F080085;
        public static final int devicetype_sensor_weather_rain = 0x7F080086;
        public static final int devicetype_sensor_temper = 0x7F080087;
        public static final int devicetype_sensor_huminity = 0x7F080088;
        public static final int devicetype_sensor_air = 0x7F080089;
	}
}
