/*
 * Null-or-empty test, plus a shuffle of a string array that draws on one shared Random.
 */
package cn.kk.game.utils;

import java.util.Random;

/**
 * 字符串工具
 */
public final class StringUtils {

	private static final Random random = new Random();

	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 返回随机打乱顺序后的新数组 */
	public static String[] randomChangeStrings(String[] strs) {
		String[] result = strs.clone();
		// Fisher–Yates shuffle on a clone: going from the last index down, each slot is swapped
		// with a random slot at or below it, which gives every order the same chance and leaves
		// the input array as it was.
		for (int i = result.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			String tmp = result[i];
			result[i] = result[j];
			result[j] = tmp;
		}
		return result;
	}
}
