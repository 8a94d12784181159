/*
 * Maps scene mask strings to resource ids by position: msceneMaskArr fixes the index order, and
 * the name and the three icon arrays hold each scene's entry at the same index. Every lookup scans
 * the mask array for a prefix match, keeps the first hit so array order decides ties, and falls
 * back to index 0 when nothing matches.
 */
package com.solmeno.shcp.libs.constants;

import com.solmeno.shcp_lib.R;

public class SceneConstant {
	/**
	 * All 24 entries line up with sceneNameIDs and the three icon arrays, so adding or reordering
	 * a mask means changing every parallel array at the same position.
	 */
	public final static String[] msceneMaskArr = { "dining", "home", "leave", "office", "read", "sleep", "tv", "wake", "wash", "getoffwork",
		"party", "music", "chess", "visitor", "thinking", "chat", "leisure", "projection", "meeting", "write", "holiday", "wind", "gym","general"};
	
	// 场景名称数组 ID
	public final static int[] sceneNameIDs = { R.string.dining, R.string.home, R.string.leave, R.string.office, R.string.read, R.string.sleep,
			R.string.tv, R.string.wake, R.string.wash, R.string.getoffwork, R.string.party, R.string.music, R.string.chess, R.string.visitor,
			R.string.thinking, R.string.chat, R.string.leisure, R.string.projection, R.string.meeting, R.string.write, R.string.holiday,
			R.string.wind_blowing, R.string.keep_fit, R.string.gerneral};

	// 场景 响应id 数组 ID
	public final static int[] msceneNameArr = { R.string.mode_dinning, R.string.mode_home, R.string.mode_leaving, R.string.mode_working,
			R.string.mode_reading, R.string.mode_sleeping, R.string.mode_tv, R.string.mode_wakeup, R.string.mode_bath, };

	// 场景 名称id 对应数组id
	public static int getSceneNameId(String sceneMask) {

		// The first mask that begins with sceneMask wins, so "w" resolves to "wake" at index 7; a
		// null sceneMask makes startsWith throw NullPointerException.
		int id = 0;
		for (id = 0; id < msceneMaskArr.length; id++) {
			if (msceneMaskArr[id].startsWith(sceneMask)) {
				break;
			}
		}
		// 名称数组比掩码数组短，超出时使用默认名称
		if (id >= msceneNameArr.length) {
			// msceneNameArr has only 9 entries, so both a miss (id ends at 24) and a hit at index
			// 9 or above, such as "party" at 10, give entry 0; "wash" at 8 is the last scene with
			// its own response id.
			return msceneNameArr[0];
		}
		return msceneNameArr[id];
	}

	
	// 场景 大图片 id 数组 ID
		public final static int[] msceneBigIconArr = { R.drawable.dinning_1_203_203, R.drawable.scene_gohome_203_203,
				R.drawable.scene_leave_203_203, R.drawable.scene_work_203_203, R.drawable.reading_7_203_203,
				R.drawable.sleeping_6_203_203, R.drawable.scene_tv_203_203, R.drawable.scene_wake_203_203,
				R.drawable.scene_wash_203_203, R.drawable.scene_getoffwork_203_203, R.drawable.scene_party_203_203,
				R.drawable.scene_musci_203_203, R.drawable.scene_chess_203_203, R.drawable.scene_visitor_203_203,
				R.drawable.scene_think_203_203, R.drawable.scene_chat_203_203, R.drawable.scene_leisure_203_203,
				R.drawable.scene_projector_203_203, R.drawable.scene_meeting_203_203,
				R.drawable.scene_writing_203_203, R.drawable.holiday_5_203_203, R.drawable.wind_blowing_3_203_203,
				R.drawable.fixbody_10_203_203,R.drawable.general_2_203_203};
		// 场景 中图片 id 数组 ID
				public final static int[] msceneMidIconArr = { R.drawable.dinning_3_134_126, R.drawable.scene_gohome_134_126,
						R.drawable.scene_leave_134_126, R.drawable.scene_work_134_126, R.drawable.scene_reading_134_126,
						R.drawable.sleeping_4_134_126, R.drawable.scene_tv_134_126, R.drawable.scene_wake_134_126,
						R.drawable.scene_wash_134_126, R.drawable.scene_getoffwork_134_126, R.drawable.scene_party_134_126png,
						R.drawable.scene_music_134_126, R.drawable.scene_chess_134_126, R.drawable.scene_visitor_134_126,
						R.drawable.scene_thinking_134_126, R.drawable.scene_chat_134_126, R.drawable.scene_leisure_134_126,
						R.drawable.scene_projection_134_126, R.drawable.scene_meeting_134_126,
						R.drawable.scene_writing_134_126, R.drawable.holiday_2_134_126, R.drawable.wind_blowing_10_134_126,
						R.drawable.fixbody_8_134_126,R.drawable.gerneral_1_134_126};
		// 场景 小图片 id 数组 ID
		public final static int[] msceneIconArr = { R.drawable.dinning_1_158_152, R.drawable.scene_gohome_158_152,
				R.drawable.scene_leave_158_152, R.drawable.scene_work_158_154, R.drawable.reading_9_158_152,
				R.drawable.sleeping_5_158_152, R.drawable.scene_tv_158_152, R.drawable.scene_wake_158_152,
				R.drawable.scene_wash_158_152, R.drawable.scene_getoofwork_158_152, R.drawable.party_4_158_152,
				R.drawable.scene_music_158_152, R.drawable.scene_chess_158_152, R.drawable.scene_visitor_158_152,
				R.drawable.scene_thinking_158_152, R.drawable.scene_chat_158_152, R.drawable.scene_lsisure_158_152,
				R.drawable.scene_projector_158_152, R.drawable.meeting_2_158_152,
				R.drawable.scene_wirting_158_152, R.drawable.holiday_6_158_152, R.drawable.wind_blowing_8_158_152,
				R.drawable.fixbody_7_158_152,R.drawable.general_10_158_152};
		
		// 场景 大图片 名字对应数组id
		public static int getSceneBigIconId(String sceneIconId, String scenemask) {
			// With a null sceneIconId both scans are skipped and id stays 0, so the first big icon
			// is returned whatever scenemask holds.
			int id = 0;
			if(sceneIconId != null){
				for (id = 0; id < msceneMaskArr.length; id++) {
					// First pass: sceneIconId must be a prefix of a mask, so "tv" and "t" both
					// give index 6.
					if (msceneMaskArr[id].startsWith(sceneIconId)) {
						break;
					}
				}
				if (id >= msceneMaskArr.length) {
					if(scenemask != null){
						// Second pass, only after the first fails: here a mask must be a prefix of
						// scenemask, so "sleep01" gives index 5; with a null scenemask id stays at
						// 24.
						for (id = 0; id < msceneMaskArr.length; id++) {
							if (scenemask.startsWith(msceneMaskArr[id])) {
								break;
							}
						} 
					}
				}
				if (id >= msceneMaskArr.length) {
					// Id equal to the array length means neither pass matched and would index past
					// the end, so the first icon is used instead.
					return msceneBigIconArr[0];
				}
			}
			return msceneBigIconArr[id];
		}

		// 场景 中图片 名字对应数组id
		public static int getSceneMidIconId(String sceneIconId, String scenemask) {
			// Same two-pass lookup as getSceneBigIconId, read from the mid-size icon array.
			int id = 0;
			if(sceneIconId != null){
				for (id = 0; id < msceneMaskArr.length; id++) {
					if (msceneMaskArr[id].startsWith(sceneIconId)) {
						break;
					}
				}
				if (id >= msceneMaskArr.length) {
					if(scenemask != null){
						for (id = 0; id < msceneMaskArr.length; id++) {
							if (scenemask.startsWith(msceneMaskArr[id])) {
								break;
							}
						} 
					}
				}
				if (id >= msceneMaskArr.length) {
					return msceneMidIconArr[0];
				}
			}
			return msceneMidIconArr[id];
		}
	
	// 场景 小图片 名字对应数组id
	public static int getSceneIconId(String sceneIconId, String scenemask) {
		// Same two-pass lookup as getSceneBigIconId, read from the small icon array.
		int id = 0;
		if(sceneIconId != null){
			for (id = 0; id < msceneMaskArr.length; id++) {
				if (msceneMaskArr[id].startsWith(sceneIconId)) {
					break;
				}
			}
			if (id >= msceneMaskArr.length) {
				if(scenemask != null){
					for (id = 0; id < msceneMaskArr.length; id++) {
						if (scenemask.startsWith(msceneMaskArr[id])) {
							break;
						}
					} 
				}
			}
			if (id >= msceneMaskArr.length) {
				return msceneIconArr[0];
			}
		}
		return msceneIconArr[id];
	}

	// 图标文件名
	public static String getSceneMaskArr(String sceneMask) {
		// Returns the mask that is a prefix of sceneMask, so "tv_room" gives "tv"; with no match
		// res keeps "dining", and a null sceneMask throws NullPointerException.
		int id = 0;
		String res = msceneMaskArr[0];
		for (id = 0; id < msceneMaskArr.length; id++) {
			if (sceneMask.startsWith(msceneMaskArr[id])) {
				res = msceneMaskArr[id];
				break;
			}
		}
		return res;
	}
}
