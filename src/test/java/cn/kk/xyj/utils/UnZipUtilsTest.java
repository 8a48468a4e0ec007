/*
 * Builds a zip with a bare directory entry and three files at different depths, then unpacks it
 * into a root that does not exist yet. It checks that each file's bytes arrive at the root plus
 * its zip path and that the directory entry becomes a folder.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 资源包解压：每个文件按zip内路径写到文件根目录下 */
public class UnZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void everyEntryLandsUnderTheFileRoot() throws Exception {
		File zip = tmp.newFile("res.zip");
		// Each entry holds its own name as content, so a file written to the wrong path or with
		// another entry's bytes fails the byte check.
		String[] names = { "list", "mapfile/1000.map", "actionres/3/7.png" };
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("story/"));
		for (String name : names) {
			out.putNextEntry(new ZipEntry(name));
			out.write(name.getBytes("UTF-8"));
		}
		out.close();

		// 调用方传入的根目录以"/"结尾(FileUtils.getFileRoot())
		String root = tmp.getRoot().getAbsolutePath() + "/.xyj/";
		UnZipUtils.upZipFile(zip, root);

		for (String name : names) {
			assertArrayEquals(name.getBytes("UTF-8"), Files.readAllBytes(new File(root + name).toPath()));
		}
		assertTrue(new File(root + "story").isDirectory());
	}
}
