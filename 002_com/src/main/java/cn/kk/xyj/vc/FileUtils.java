/*
 * Two blocking file helpers built on 4096-byte copy loops: one reads a whole file into memory, the
 * other copies a file or a directory tree. Both swallow errors, reporting them only through a null
 * result or a log line.
 */
package cn.kk.xyj.vc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

	private final static int BLOCK_SIZE = 4096;

	/**
	 * Returns the file's full contents, or null if opening or reading fails, for example when the
	 * file does not exist; an empty file gives an empty array.
	 */
	public static byte[] getBytes(File file){
		byte[] result = null;
		try {
			DataInputStream input=new DataInputStream(new FileInputStream(file));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BLOCK_SIZE];
			int len = -1;
			while ((len = input.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			input.close();
			result = baos.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 复制单个文件或文件夹（包含子目录下的所有文件）
	 * @param srcFile File 原文件路径
	 * @param destFile File 复制后路径
	 */
	public static void copyFile(File srcFile, File destFile) {
		// A missing source is a silent no-op.
		if(false == srcFile.exists()) {
			return;
		}
		
		// During recursion this is what creates each destination directory, so an empty source
		// directory produces no destination directory.
		if(false == destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}

		if (srcFile.isDirectory()) {
			// A directory whose name ends in .svn is skipped together with all its contents.
			if(srcFile.getName().endsWith(".svn")) {
				return;
			}
			//如果是子目录递归到底层复制
			File[] srcFiles = srcFile.listFiles();			
			for(int i=0; i<srcFiles.length; i++) {
				File subFile = srcFiles[i];
				String srcSubFileName = srcFile.getAbsolutePath() + File.separator + subFile.getName();
				String destSubFileName = destFile.getAbsolutePath() + File.separator + subFile.getName();
				copyFile(new File(srcSubFileName), new File(destSubFileName));
			}	
		} else{
			try {
				DataInputStream input=new DataInputStream(new FileInputStream(srcFile));
				// FileOutputStream truncates an existing destination, so the copy overwrites it.
				DataOutputStream output = new DataOutputStream(new FileOutputStream(destFile));
				byte[] buffer = new byte[BLOCK_SIZE];
				int len = -1;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				input.close();
				output.flush();
				output.close();
			}catch(Exception e){
				// Failures are only logged; a partially written destination may remain.
				Log.w("斗神诀启动器", "拷贝文件出错："+e.getMessage());
			}
		}
		
	}
}
