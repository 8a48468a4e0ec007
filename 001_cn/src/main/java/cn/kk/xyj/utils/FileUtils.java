/*
 * Provides static helpers for the game's file storage: creating folders and empty files, writing
 * or appending strings, opening readers and data streams, copying files byte by byte or line by
 * line, and resolving paths under a storage root. getFile, getFileString, getFileInputStream,
 * getFileRootList and getFileRootPlot all build on getFileRoot. getFileRoot picks xyjFolder when
 * MemorySpaceCheck.getSDTotalSize() exceeds _1M, and otherwise the app's private files directory.
 * Most methods catch their I/O exceptions and print the stack trace. They signal failure by
 * returning false or null, or simply return, so callers must check results rather than expect
 * exceptions.
 */
package cn.kk.xyj.utils;

import android.os.Environment;

import cn.kk.game.core.LSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

/**
 * 控制文件
 *
 */
public class FileUtils {

	/**
	 * Threshold of 1048576 bytes (1024*1024), compared against the reported storage size in
	 * getFileRoot.
	 */
	public static int _1M = 1024*1024;

	/**
	 * Computed once when the class loads, from Environment's external storage directory; it ends
	 * with "/.xyj/" so relative names can be appended directly.
	 */
	public final static String xyjFolder = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.xyj/";

	/**
	 * 创建文件目录<BR>
	 * <br>
	 */
	public static void createDestFolder(String destPath) {
		File dest = new File(destPath);
		// An existing regular file at the target path would block mkdirs, so it is removed first;
		// mkdirs also creates any missing parent folders.
		if (dest.isFile()) {
			dest.delete();
		}
		dest.mkdirs();
	}

	/**
	 * 将一个String的内容写入一个文件。 <br />
	 * <br />
	 */
	public static boolean writeStringToFile(File file, String s, String code) {
		try {
			OutputStreamWriter osw;
			// A null or empty charset name falls back to the platform default encoding; an unknown
			// name throws inside the try, and the method returns false.
			if (code == null || code.length() == 0) {
				osw = new OutputStreamWriter(new FileOutputStream(file));
			} else {
				osw = new OutputStreamWriter(new FileOutputStream(file), code);
			}
			osw.write(s);
			osw.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void main(String[] args) {
	}


	public static File createNewFile(String fileName) {
		File file = new File(fileName);
		// Any existing file is deleted first, so the result starts empty; if creation fails, the
		// File object is still returned without any signal.
		if (file.exists()) {
			file.delete();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}


	public static void appendMethodA(File file, String content) {
		RandomAccessFile randomFile = null;
		try {
			// 打开一个随机访问文件流，按读写方式
			randomFile = new RandomAccessFile(file, "rw");
			// 文件长度，字节数
			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);
			// writeBytes keeps only the low eight bits of each char. appendMethodB instead encodes
			// through FileWriter's default charset.
			randomFile.writeBytes(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public static void appendMethodB(File file, String content) {
		FileWriter fw = null;
		try {
			// The true flag opens the file in append mode, so content goes after the existing
			// bytes, and a missing file is created.
			fw = new FileWriter(file, true);
			fw.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public static boolean writeStringToFile(String file, String s, String code) {
		File of = new File(file);

		try {
			OutputStreamWriter osw;
			if (code == null || code.length() == 0) {
				osw = new OutputStreamWriter(new FileOutputStream(of));
			} else {
				osw = new OutputStreamWriter(new FileOutputStream(of), code);
			}
			osw.write(s);
			osw.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	public static java.io.BufferedReader readBufferFromFile(String fileName) {
		return readBufferFromFile(new File(fileName));
	}


	public static java.io.BufferedReader readBufferFromFile(File file) {
		java.io.BufferedReader br = null;

		try {
			// Bytes are decoded with the default charset; if the file cannot be opened, the method
			// returns null without printing anything.
			br = new java.io.BufferedReader(
					new InputStreamReader(new java.io.FileInputStream(file)));
		} catch (Exception e) {
		}
		return br;
	}


	public static java.io.DataInputStream readFromFile(String fileName) {
		return readFromFile(new File(fileName));
	}


	public static java.io.DataInputStream readFromFile(File file) {
		java.io.DataInputStream dis;
		try {
			// Returns null after printing the trace when the file cannot be opened.
			dis = new java.io.DataInputStream(new java.io.FileInputStream(file));
			return dis;
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void copyFile(File src, File dst) {
		FileInputStream in = null;
		FileOutputStream out = null;
		// Copies in 256-byte chunks: a 600-byte file takes reads of 256, 256 and 88 bytes before
		// read returns -1.
		byte[] buf = new byte[256];
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			while (true) {
				int size = in.read(buf);
				if (size == -1)
					break;
				out.write(buf, 0, size);
			}
		} catch (Exception e) {
			System.err.println("FileStreamsTest: " + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				System.err.println("FileStreamsTest: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}


	public static void copyFile(String inFileName, String outFileName) {

		BufferedReader br = null;
		BufferedWriter bw = null;
		String line;
		
		try{
			br = new BufferedReader(new FileReader(inFileName));
			bw = new BufferedWriter(new FileWriter(outFileName));
			line = br.readLine();
			while(line!=null){
				bw.write(line);
				line = br.readLine();
				// The separator is written only before a following line, so the copy has no
				// trailing line break. Input "a\nb\n" yields "a", the system line separator, then
				// "b".
				if (line != null) bw.newLine();
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (br != null) {
					br.close();
				}
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	public static File getFile(String filePath) {
		File file = null;
		String fileString = getFileString(filePath);
		if (null != fileString) {
			file = new File(fileString);
		}
		return file;
	}


	public static String getFileString(String filePath) {
		// Plain concatenation onto the root, so "list" becomes the root followed by "list", as in
		// getFileRootList.
		return getFileRoot() + filePath;
	}


	public static String getFileRoot() {
		String result = null;
		// When more than _1M is reported, files go under xyjFolder; the "/sdcard/.xyj/" fallback
		// applies only if that constant is empty.
		if (MemorySpaceCheck.getSDTotalSize() > _1M) {
			result = xyjFolder;
			if (result == null || result.length() == 0) {
				result = "/sdcard/.xyj/";
			}
		} else {
			// If there is no activity, or its path comes out empty, the path under /data/data
			// built from the package name is used.
			if(LSystem.getActivity()!=null){
				result = LSystem.getActivity().getFilesDir().getAbsolutePath()+"/.xyj/";
			}
			if (result == null || result.length() == 0) {
				result = "/data/data/" + LSystem.getPackageName() + "/files/.xyj/";
			}
		}
		return result;
	}


	public static String getFileRootList() {
		return getFileRoot()+"list";
	}


	public static String getFileRootPlot() {
		return getFileRoot()+"plot";
	}



	/**
	 * 获取文件输入流
	 */
	public static FileInputStream getFileInputStream(String pathName) {
		FileInputStream fis = null;
		try {
			// Resolves pathName under getFileRoot; returns null after printing the trace when the
			// file does not exist.
			fis = new FileInputStream(getFile(pathName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fis;
	}

}
