/*
 * Reports the total capacity of external storage in bytes, or 0 when that storage is not mounted.
 */
package cn.kk.xyj.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间检查
 */
public class MemorySpaceCheck {

	/**
	 * SD卡总大小(字节)，没有SD卡时为0
	 */
	public static long getSDTotalSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Total size is block count times block size; the long getters keep the product from
		// overflowing an int on large cards.
		return sf.getBlockCountLong() * sf.getBlockSizeLong();
	}
}
