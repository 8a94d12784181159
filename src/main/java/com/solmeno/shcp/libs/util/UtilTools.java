package com.solmeno.shcp.libs.util;

import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.data.DataSet;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.security.SecureRandom;

/** 工具类 */
public class UtilTools {
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** 汉字转拼音: the sort key of a name, each Chinese character as its pinyin, the rest as is. */
	public static String cn2Spell(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chinese.toCharArray()) {
			String[] spell = null;
			if (c > 128) {
				try {
					spell = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			sb.append(spell != null && spell.length > 0 ? spell[0] : String.valueOf(c));
		}
		return sb.toString();
	}

	/** Letters and digits, as the session key of the box link is made of. */
	public static String generateRandomString(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/** True when the box lists this user with the admin role. */
	public static boolean isAdminUser(String userName) {
		for (UserBean user : DataSet.userList) {
			if (user.getUserName() != null && user.getUserName().equals(userName)) {
				return user.isAdminUser();
			}
		}
		return false;
	}
}
