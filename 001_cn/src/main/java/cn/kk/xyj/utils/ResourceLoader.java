/*
 * Sends POST requests to a resource server and returns the raw response stream. Each conMessage
 * overload packs its arguments into an Object array in a fixed order. post writes them as the
 * request body, Short values with writeShort and all others with writeUTF, so the server must read
 * the fields in the same order and types. One lazily created instance is shared through
 * getInstanse.
 */
package cn.kk.xyj.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资源服务器(reshome)请求：POST参数，返回应答流
 */
public class ResourceLoader {
	private static ResourceLoader instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ResourceLoader getInstanse() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	/**
	 * 目录版本列表
	 */
	public DataInputStream conMessage(String url) {
		return post(url, new Object[0]);
	}

	/**
	 * 目录下的资源版本列表
	 */
	public DataInputStream conMessage(String url, String folder, String post, String version) {
		return post(url, new Object[] { folder, post, version });
	}

	/**
	 * 单个资源
	 */
	public DataInputStream conMessage(String url, String path, String post, short key, String version) {
		// key is boxed as a Short, so it goes out as two raw bytes rather than as a UTF string.
		return post(url, new Object[] { path, post, key, version });
	}

	/**
	 * 按顺序写入参数(字符串writeUTF，short写writeShort)，失败时返回null
	 */
	private DataInputStream post(String url, Object[] params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			for (Object p : params) {
				if (p instanceof Short) {
					dos.writeShort((Short) p);
				} else {
					// Any parameter that is not a Short is cast to String; writeUTF prefixes it
					// with a two-byte length.
					dos.writeUTF((String) p);
				}
			}
			dos.flush();
			dos.close();
			// The caller owns the returned stream and must read and close it. Null means the
			// request failed, including a connect timeout or an error status, since getInputStream
			// throws on 4xx and 5xx.
			return new DataInputStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
