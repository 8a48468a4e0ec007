/*
 * Pins down the resource-version rules by assertion: the game's and the loader's CRC helpers must
 * give the same string for one file, and they differ only in what they give for a missing file. A
 * folder record must match an entry only when name, suffix and CRC all agree and the record had
 * room for that entry. The second test also saves a record and reads it back by hand, which fixes
 * the layout saveToFile has to write.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 资源版本检查的规则：文件CRC，目录版本比较 */
@RunWith(RobolectricTestRunner.class)
public class ResourceVersionTest {

	@Test
	public void gameAndLoaderAgreeOnAFileCrc() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon_1.png");
		FileOutputStream out = new FileOutputStream(f);
		out.write("123456789".getBytes("US-ASCII"));
		out.close();
		assertEquals("cbf43926", CRC.getCRC(f));
		// The loader's CRC class must return the very same string for the same file, so both sides
		// judge a resource alike.
		assertEquals(CRC.getCRC(f), cn.kk.xyj.vc.CRC.getCRC(f));
		// The stream overload over the same nine bytes must equal the file overload.
		assertEquals("cbf43926", CRC.getCRC(new DataInputStream(new ByteArrayInputStream("123456789".getBytes("US-ASCII")))));
		// 失败时：游戏返回""，加载器返回null
		File none = new File(f.getParentFile(), "none");
		assertEquals("", CRC.getCRC(none));
		assertNull(cn.kk.xyj.vc.CRC.getCRC(none));
	}

	@Test
	public void folderIsSameOnlyWhenItsCrcMatches() throws Exception {
		// Capacity 2 means the third addData is expected to be dropped, which is why story fails
		// isSame below even with its own CRC.
		FolderInfo info = new FolderInfo((byte) 2);
		info.addData("icon", "png", "cbf43926");
		info.addData("mapres", "png", "1234");
		info.addData("story", "png", "ffff");// 已满，不再加入
		assertTrue(info.isSame("icon", "png", "cbf43926"));
		assertFalse(info.isSame("mapres", "png", "cbf43926"));
		assertFalse(info.isSame("story", "png", "ffff"));
		// A null suffix must not match, even with a known name and CRC.
		assertFalse(info.isSame("icon", null, "cbf43926"));
		// 存下的目录记录按启动时读它的样子读回（字节个数，每个目录名、后缀、CRC），CRC 仍对得上
		File list = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list");
		info.saveToFile(list);
		DataInputStream dis = FileUtils.readFromFile(list);
		// The read order is a count byte, then that many triples of UTF strings; any change to
		// saveToFile's layout breaks this loop.
		FolderInfo saved = new FolderInfo(dis.readByte());
		for (int i = 0; i < saved.number; i++) {
			saved.addData(dis.readUTF(), dis.readUTF(), dis.readUTF());
		}
		assertTrue(saved.isSame("icon", "png", "cbf43926"));
		assertTrue(saved.isSame("mapres", "png", "1234"));
	}
}
