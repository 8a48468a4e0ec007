/*
 * Loader file helpers. getFileRoot() picks the game's data root from the size of external storage,
 * and openPngResource() reads images bundled with the loader's classes. getFileRoot() needs
 * Constants.context to be set beforehand whenever it falls back to internal storage.
 */
package cn.kk.xyj.loadutils;

import android.os.Environment;
import android.os.StatFs;

import cn.kk.xyj.vc.Constants;

import java.io.InputStream;

/**
 * 启动器的文件工具：游戏文件根目录、启动器包里的图片
 */
public class FileUtils {

	public static final int _1M = 1024 * 1024;

	/**
	 * 游戏文件根目录（与游戏的 cn.kk.xyj.utils.FileUtils 相同）：SD卡大于1M时为 SD卡/.xyj/，否则为 files/.xyj/
	 */
	public static String getFileRoot() {
		long sdSize = 0;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
				// This is the card's total capacity, block count times block size, not its free
				// space; any failure leaves it at 0.
				sdSize = sf.getBlockCountLong() * sf.getBlockSizeLong();
			}
		} catch (Exception e) {
		}
		// Only more than 1M selects the card; exactly 1M, or an unmounted card, uses the app's
		// files directory.
		if (sdSize > _1M) {
			return Constants.ROOT_DIR;
		}
		return Constants.context.getFilesDir().getAbsolutePath() + "/.xyj/";
	}

	/**
	 * 打开启动器包里的图片，如 "/res/loading.png"
	 */
	public static InputStream openPngResource(String path) {
		// Resolved through the class's resources; a missing path returns null rather than
		// throwing.
		return FileUtils.class.getResourceAsStream(path);
	}
}
