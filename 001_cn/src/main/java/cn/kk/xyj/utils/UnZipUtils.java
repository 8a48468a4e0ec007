/*
 * Extracts every entry of a zip archive into a target folder, keeping each entry's relative path.
 * The archive is closed even when extraction fails part way.
 */
package cn.kk.xyj.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压资源包
 */
public class UnZipUtils {

	/**
	 * 把zip中的每个文件解压到目录folderPath下(保持zip内的路径)
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			byte[] buf = new byte[8192];
			// Canonical root with a trailing separator, so a sibling folder such as target2 cannot
			// pass the prefix test for target.
			String root = new File(folderPath).getCanonicalPath() + File.separator;
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File file = new File(folderPath, entry.getName());
				// An entry whose resolved path, for example one holding ../, lands outside the
				// target folder stops extraction with an IOException; files written before it stay
				// on disk.
				if (!(file.getCanonicalPath() + File.separator).startsWith(root)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created here because a file entry may come before its
				// directory entry, or have none.
				file.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					// Copies in 8 KB chunks with one reused buffer; read returns -1 at the end of
					// the entry.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zf.close();
		}
	}
}
