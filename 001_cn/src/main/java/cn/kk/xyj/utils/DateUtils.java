/*
 * Formats the current time as a yy-MM-dd HH:mm:ss string through one shared formatter.
 */
package cn.kk.xyj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	private static SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");	

	public static String now() {

		return formatter.format(new Date());

	}

}
