/*
 * Computes a CRC-32 of a file or stream by reading it in 4096-byte chunks, and returns the
 * checksum as lowercase hex without leading zeros. Any exception is printed; the file variant then
 * returns an empty string and the stream variant returns null. The file variant opens and closes
 * its own streams, while the stream variant leaves closing to the caller.
 */
package cn.kk.xyj.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * CRC转换类
 */
public class CRC {

	/**
	 * 根据文件获取CRC
	 * @param file
	 * @return
	 */
	public static String getCRC (File file)
	{
		FileInputStream inStream = null;
		DataInputStream in = null;
		try {
			inStream = new FileInputStream(file);
			in = new DataInputStream(inStream);
			CRC32 crc32 = new CRC32();
			byte[] data = new byte[4096];
			int len;
			while ((len = in.read(data)) != -1) {
				// Feeds in only the len bytes actually read, since the last read may fill the
				// buffer partly.
				crc32.update(data, 0, len);
			}
			return Long.toHexString(crc32.getValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Close failures are ignored, so closing both streams is still attempted.
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e) {
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return "";
	}

	/**
	 * 获取输入流CRC
	 * @param in
	 * @return
	 */
	public static String getCRC (DataInputStream in)
	{
		try {
			CRC32 crc32 = new CRC32();
			byte[] data = new byte[4096];
			int len;
			// Reads to end of stream, so in is exhausted afterwards.
			while ((len = in.read(data)) != -1) {
				crc32.update(data, 0, len);
			}
			return Long.toHexString(crc32.getValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
