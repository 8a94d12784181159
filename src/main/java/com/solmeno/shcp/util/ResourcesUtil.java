package com.solmeno.shcp.util;

import com.lanratra.shcp.R;

/** Resource ids looked up by name; 0 when there is none. */
public class ResourcesUtil {

	public static int getRawResourceIDByName(String name) {
		return getIdByName(R.raw.class, name);
	}

	public static int getStringResoueceIDByName(String name) {
		return getIdByName(R.string.class, name);
	}

	private static int getIdByName(Class<?> type, String name) {
		try {
			return type.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
