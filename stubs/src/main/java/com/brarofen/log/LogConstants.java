// Stand-in for the Wandoujia SDK's com.brarofen.log.LogConstants: the key the log file is encrypted with.
package com.brarofen.log;

public class LogConstants {
	/** CipherUtil.encrypt 的密钥（AES，16个字符） */
	public static final String KEY = "wdj-log-key-0001";
}
