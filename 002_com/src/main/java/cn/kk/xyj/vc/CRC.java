/*
 * Computes a CRC-32 checksum over the full contents of a file or of an already opened stream,
 * reading in 4096-byte chunks. It returns the value as lowercase hexadecimal without leading
 * zeros, or null when reading fails.
 */
package cn.kk.xyj.vc;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * 校验码计算
 */
public class CRC {
	
	/**
	 * Opens and closes both streams itself. Any failure, such as a missing file, is printed and
	 * yields null.
	 */
	public static String getCRC(File file) {
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			fis = new FileInputStream(file);
			dis = new DataInputStream(fis);
			CRC32 crc32 = new CRC32();
			byte[] buffer = new byte[4096];
			int len = -1;
			while ((len = dis.read(buffer)) != -1) {
				crc32.update(buffer, 0, len);
			}
			// The hex form drops leading zeros, so 0x00ab12cd becomes "ab12cd"; compared checksums
			// must use this same formatting.
			return Long.toHexString(crc32.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}
	
	/**
	 * 取得输入流的校验码
	 * 
	 * @param dis 输入流
	 * @return 十六进制校验码，失败时为null
	 */
	public static String getCRC(DataInputStream dis) {
		// Reads to the end of the stream but never closes it, so the caller keeps ownership of
		// dis.
		try {
			CRC32 crc32 = new CRC32();
			byte[] buffer = new byte[4096];
			int len = -1;
			while ((len = dis.read(buffer)) != -1) {
				crc32.update(buffer, 0, len);
			}
			return Long.toHexString(crc32.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
