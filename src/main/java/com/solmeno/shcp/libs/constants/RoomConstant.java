/*
 * Maps room image keys to Android drawable resource ids and holds the default room keys with their
 * string resource titles. The field initializers build the key and title arrays first. The static
 * block then fills each of the three maps with one entry per default key, plus an entry under the
 * null key. Each getter looks its key up in one map and falls back to that null-key entry when
 * nothing is found, so an unknown or missing key yields a room_foyer drawable.
 */
package com.solmeno.shcp.libs.constants;

import com.solmeno.shcp_lib.R;

import java.util.HashMap;

/**
 * 房间的常量类
 */
public class RoomConstant {
	/**
	 * The keys are the strings in imagename and the values are R.drawable ids. HashMap accepts the
	 * null key that the static block uses as the fallback. The maps are not final, so entries put
	 * in them by other code are also returned by the getters.
	 */
	public static HashMap<String, Integer> imageMap = new HashMap<String, Integer>();
	public static HashMap<String, Integer> imageBigMap = new HashMap<String, Integer>();
	public static HashMap<String, Integer> imageMidMap = new HashMap<String, Integer>();
	
	/** 默认房间-数据 */
	public static String [] imagename = new String[]{
		"bedroom","parlor","kitchen","study","babyroom","bathroom","storage",
		"cloakroom","foyer","office","sofaarea","balcony","elevator","corridor",
		"stairs","entrance","nannyroom","laundry","bar","winecellar","activityroom","gym",
		"mediaroom","garden","restarea","garage","meetingroom","roomx"
	};
	
	/** 默认房间-标题 */
	public static int [] roomNameIds = new int[]{
		R.string.bedroom, R.string.parlor, R.string.kitchen, R.string.study,
		R.string.babyroom, R.string.bathroom, R.string.storage, R.string.cloakroom,
		R.string.foyer, R.string.r_office, R.string.sofaarea, R.string.balcony, 
		R.string.elevator, R.string.corridor, R.string.stairs, R.string.entrance, 
		R.string.nannyroom, R.string.laundry,R.string.bar,R.string.winecellar, 
		R.string.activityroom, R.string.gym, R.string.mediaroom, R.string.garden,
		R.string.restarea, R.string.garage, R.string.meetingroom, R.string.roomx
	}; 
	
	/**
	 * This block reads imagename, so it must stay after that array's declaration. Static
	 * initializers run in source order, and if the block came first imagename would still be null,
	 * so class initialization would fail with a NullPointerException.
	 */
	static
	{
		// The entries use imagename[i] for i from 0 to 27, which pairs with roomNameIds[i]; for
		// example, index 9 "office" pairs with R.string.r_office. Adding a default room means
		// extending both arrays at the same index and each of the three map blocks.
		imageMap.put(imagename[0], R.drawable.room_bed_icon_2_158_152);
		imageMap.put(imagename[1], R.drawable.room_live_icon_1_158_152);
		imageMap.put(imagename[2], R.drawable.room_kitchen_icon_3_158_152);
		imageMap.put(imagename[3], R.drawable.room_book_icon_5_158_152);
		imageMap.put(imagename[4], R.drawable.room_baby_158_152);
		imageMap.put(imagename[5], R.drawable.room_bath_icon_6_158_152);
		imageMap.put(imagename[6], R.drawable.room_storage_158_152);
		imageMap.put(imagename[7], R.drawable.room_cloak_158_152);
		imageMap.put(imagename[8], R.drawable.room_foyer_158_152);
		imageMap.put(imagename[9], R.drawable.room_office_icon_4_158_152);
		imageMap.put(imagename[10], R.drawable.room_sofaarea_158_152);
		imageMap.put(imagename[11], R.drawable.room_balcony_158_152);
		imageMap.put(imagename[12], R.drawable.room_elevator_158_152);
		imageMap.put(imagename[13], R.drawable.corridor_158_152);
		imageMap.put(imagename[14], R.drawable.room_stairs_158_152);
		imageMap.put(imagename[15], R.drawable.room_entrance_158_152);
		imageMap.put(imagename[16], R.drawable.room_nanny_158_152);
		imageMap.put(imagename[17], R.drawable.room_laundry_158_152);
		imageMap.put(imagename[18], R.drawable.room_bar_158_152);
		imageMap.put(imagename[19], R.drawable.room_winecellar_158_152);
		imageMap.put(imagename[20], R.drawable.room_activity_158_152);
		imageMap.put(imagename[21], R.drawable.room_gym_158_152);
		imageMap.put(imagename[22], R.drawable.room_media_158_152);
		imageMap.put(imagename[23], R.drawable.room_garden_158_152);
		imageMap.put(imagename[24], R.drawable.room_restarea_158_152);
		imageMap.put(imagename[25], R.drawable.room_garage_158_152);
		imageMap.put(imagename[26], R.drawable.room_meeting_158_152);
		// Index 27 "roomx" gets the same drawable as "foyer" at index 8 and as the null key.
		imageMap.put(imagename[27], R.drawable.room_foyer_158_152);
		// The getters return this null-key entry for unknown keys. Without it, imageMap.get(null)
		// returns null, and unboxing that null into an int throws a NullPointerException.
		imageMap.put(null, R.drawable.room_foyer_158_152);

		imageMidMap.put(imagename[0], R.drawable.room_bed_s2_134_126);
		imageMidMap.put(imagename[1], R.drawable.room_live_s1_134_126);
		imageMidMap.put(imagename[2], R.drawable.room_kitchen_s3_134_126);
		imageMidMap.put(imagename[3], R.drawable.room_book_s7_134_126);
		imageMidMap.put(imagename[4], R.drawable.room_baby_s6_134_126);
		imageMidMap.put(imagename[5], R.drawable.room_bath_s5_134_126);
		imageMidMap.put(imagename[6], R.drawable.room_storage_134_126);
		imageMidMap.put(imagename[7], R.drawable.room_cloak_134_126);
		imageMidMap.put(imagename[8], R.drawable.room_foyer_134_126);
		imageMidMap.put(imagename[9], R.drawable.room_office_s4_134_126);
		imageMidMap.put(imagename[10], R.drawable.room_sofaarea_134_126);
		imageMidMap.put(imagename[11], R.drawable.room_balcony_134_126);
		imageMidMap.put(imagename[12], R.drawable.room_elevator_134_126);
		imageMidMap.put(imagename[13], R.drawable.corridor_134_126);
		imageMidMap.put(imagename[14], R.drawable.room_stares_134_126);
		imageMidMap.put(imagename[15], R.drawable.room_entrance_134_126);
		imageMidMap.put(imagename[16], R.drawable.room_nanny_134_126);
		imageMidMap.put(imagename[17], R.drawable.room_laundry_s8_134_126);
		imageMidMap.put(imagename[18], R.drawable.room_bar_134_126);
		imageMidMap.put(imagename[19], R.drawable.room_winecellar_134_126);
		imageMidMap.put(imagename[20], R.drawable.room_activity_134_126);
		imageMidMap.put(imagename[21], R.drawable.room_gym_s10_134_126);
		imageMidMap.put(imagename[22], R.drawable.room_media_134_126);
		imageMidMap.put(imagename[23], R.drawable.room_garden_134_126);
		imageMidMap.put(imagename[24], R.drawable.room_restarea_134_126);
		imageMidMap.put(imagename[25], R.drawable.room_garage_s11_134_126);
		imageMidMap.put(imagename[26], R.drawable.room_meeting_s12_134_126);
		imageMidMap.put(imagename[27], R.drawable.room_foyer_134_126);
		// This is the same null-key fallback for imageMidMap, and getRoomImageMidIcon depends on
		// it in the same way.
		imageMidMap.put(null, R.drawable.room_foyer_134_126);

		imageBigMap.put(imagename[0], R.drawable.room_bed_w2_203_203);
		imageBigMap.put(imagename[1], R.drawable.room_live_w1_203_203);
		imageBigMap.put(imagename[2], R.drawable.room_kitchen_w3_203_203);
		imageBigMap.put(imagename[3], R.drawable.room_book_w7_203_203);
		imageBigMap.put(imagename[4], R.drawable.room_baby_203_203);
		imageBigMap.put(imagename[5], R.drawable.room_bath_w5_203_203);
		imageBigMap.put(imagename[6], R.drawable.room_storage_203_203);
		imageBigMap.put(imagename[7], R.drawable.room_cloak_203_203);
		imageBigMap.put(imagename[8], R.drawable.room_foyer_203_203);
		imageBigMap.put(imagename[9], R.drawable.room_office_w4_203_203);
		imageBigMap.put(imagename[10], R.drawable.room_sofaarea_203_203);
		imageBigMap.put(imagename[11], R.drawable.room_balcony_203_203);
		imageBigMap.put(imagename[12], R.drawable.room_elavator_203_203);
		imageBigMap.put(imagename[13], R.drawable.corridor_203_203);
		imageBigMap.put(imagename[14], R.drawable.room_stairs_203_203);
		imageBigMap.put(imagename[15], R.drawable.room_entrance_203_203);
		imageBigMap.put(imagename[16], R.drawable.room_nanny_w6_203_203);
		imageBigMap.put(imagename[17], R.drawable.room_laundry_w8_203_203);
		imageBigMap.put(imagename[18], R.drawable.room_bar_203_203);
		imageBigMap.put(imagename[19], R.drawable.room_garage_w11_203_203);
		imageBigMap.put(imagename[20], R.drawable.room_activity_203_203);
		imageBigMap.put(imagename[21], R.drawable.room_gym_w10_203_203);
		imageBigMap.put(imagename[22], R.drawable.room_media_203_203);
		imageBigMap.put(imagename[23], R.drawable.room_garden_203_203);
		imageBigMap.put(imagename[24], R.drawable.room_restarea_203_203);
		imageBigMap.put(imagename[25], R.drawable.room_garage_w11_203_203);
		imageBigMap.put(imagename[26], R.drawable.room_meeting_w12_203_203);
		imageBigMap.put(imagename[27], R.drawable.room_foyer_203_203);
		// This is the same null-key fallback for imageBigMap, and getRoomImageBigIcon depends on
		// it in the same way.
		imageBigMap.put(null, R.drawable.room_foyer_203_203);
	}
	
	/**
	 * Example: getRoomImageMidIcon("kitchen") returns room_kitchen_s3_134_126.
	 * getRoomImageMidIcon("pool") finds no entry, so o is null and the null-key entry gives
	 * room_foyer_134_126. getRoomImageMidIcon(null) finds the null entry directly and takes the
	 * else branch.
	 */
	public static int  getRoomImageMidIcon(String key){
		int retid = 0;
		// The first lookup only tests whether an entry exists. Either branch then looks a key up
		// again, so each call reads the map twice, and the initial 0 in retid is always
		// overwritten.
		Object o = imageMidMap.get(key);
		if(o==null)
			retid = imageMidMap.get(null);
		else
			retid = imageMidMap.get(key);
		return retid;
	}
	
	/**
	 * This uses the same lookup with fallback as getRoomImageMidIcon, against imageMap; an unknown
	 * key gives room_foyer_158_152.
	 */
	public static int  getRoomImageIcon(String key){
		int retid = 0;
		Object o = imageMap.get(key);
		if(o==null)
			retid = imageMap.get(null);
		else
			retid = imageMap.get(key);
		return retid;
	}
	
	/**
	 * This uses the same lookup against imageBigMap. Any key missing from this map, including one
	 * listed in imagename, falls back to room_foyer_203_203.
	 */
	public static int  getRoomImageBigIcon(String key){
		int retid = 0;
		Object o = imageBigMap.get(key);
		if(o==null)
			retid = imageBigMap.get(null);
		else
			retid = imageBigMap.get(key);
		return retid;
	}
}
