/*
 * Keeps a fixed-size table of folder entries, each a name, a postfix and either a short version or
 * a CRC string, filled slot by slot. It can look up an entry's CRC and write the table as binary.
 */
package cn.kk.xyj.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FolderInfo {

	public byte number;

	/**
	 * Next free slot. Once it reaches number, further addData calls are ignored.
	 */
	public byte index = 0;

	public String[] folderName;

	public String[] postfix;

	public String[] crcVersion;

	public short[] version;


	public FolderInfo(byte number) {
		this.number = number;
		this.folderName = new String[number];
		this.postfix = new String[number];
		this.version = new short[number];
		crcVersion = new String[number];
	}


	public void addData(String folderName, String postfix, short version) {
		if (index < number) {
			this.folderName[index] = folderName;
			this.postfix[index] = postfix;
			this.version[index] = version;
			index++;
		}
	}


	public void addData(String folderName, String postfix, String crcVersion) {
		if (index < number) {
			this.folderName[index] = folderName;
			this.postfix[index] = postfix;
			this.crcVersion[index] = crcVersion;
			index++;
		}
	}


	/**
	 * Returns false if any argument is null or no slot matches the name and postfix; otherwise
	 * only the first matching slot's CRC decides the result.
	 */
	public boolean isSame(String folderName, String postfix, String crcVersion) {
		boolean result = false;
		if (folderName != null && postfix != null && crcVersion != null) {
			for (int i = 0; i < number; i++) {
				if (folderName.equals(this.folderName[i]) && postfix.equals(this.postfix[i])) {
					if (crcVersion != null) {
						result = crcVersion.equals(this.crcVersion[i]);
					}
					break;
				}
			}
		}
		return result;
	}


	/**
	 * Writes a count byte, then the name, postfix and CRC of each slot as modified UTF-8. Short
	 * versions are not stored, and exceptions are only printed.
	 */
	public void saveToFile(File file) {
		DataOutputStream dos;
		try {
			dos = new DataOutputStream(new java.io.FileOutputStream(file));
			dos.writeByte(number);
			for (byte i = 0; i < number; i++) {
				dos.writeUTF(this.folderName[i]);
				dos.writeUTF(this.postfix[i]);
				dos.writeUTF(this.crcVersion[i]);
			}
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
