// Stand-in for the Wandoujia SDK's com.brarofen.commons.utils.GZipUtil: gzip a stream.
package com.brarofen.commons.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {

	public static void zip(InputStream in, OutputStream out) throws IOException {
		GZIPOutputStream gz = new GZIPOutputStream(out);
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			gz.write(buf, 0, n);
		}
		gz.finish();
		gz.flush();
	}
}
