/*
 * Sends each batch of queued requests as one HTTP POST and reads the replies from that POST's
 * response body. The body holds the session id, a marker byte and a channel/server string. After
 * them come a 16-bit length and the batched counter, command and parameter records. The first
 * failed batch switches to the proxy named by the http.proxyHost and http.proxyPort system
 * properties and retries; the first direct success fixes direct mode.
 */
package cn.kk.xyj.net;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.utils.Database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

public class HttpClient extends Client {
	private static final int NEED_PROXY_UNCHECK = -1;
	private static final int NEED_PROXY_NO = 0;
	private static final int NEED_PROXY_YES = 1;
	private String host;
	private boolean heartbeat;
	/**
	 * Decided once: NO after a direct success, YES after the first failure, and unchanged after
	 * that.
	 */
	private int NEED_PROXY = NEED_PROXY_UNCHECK;
	private int serverId;

	public HttpClient(String host, boolean heartbeat, int serverId) {
		this.host = host;
		this.heartbeat = heartbeat;
		this.serverId = serverId;
	}

	@Override
	public boolean start() {
		return restart();
	}

	@Override
	public boolean restart() {
		synchronized (queue) {
			running = true;
		}

		new Thread(this).start();

		if (heartbeat) {
			Database.heartbeatThread = new HeartbeatThread();
			Database.heartbeatThread.start();
		}

		return true;
	}

	/**
	 * Returns true when a POST to host gets any response code, direct or through the proxy; any
	 * exception gives false.
	 */
	static boolean test(String host, boolean isProxy) {
		boolean canProxy = false;

		try {
			URL url = new URL(host);

			HttpURLConnection conn = null;
			if (isProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);

			conn.setRequestMethod("POST");
			conn.getResponseCode();
			canProxy = true;
		} catch (Exception e) {
			canProxy = false;
		}

		return canProxy;
	}

	protected void doReq(List<Object[]> toBeSendList) {
		if (toBeSendList == null || toBeSendList.isEmpty())
			return;

		// Runs at most twice; the second pass happens only when the mode is still undecided and
		// the first pass throws.
		while (true) {
			try {
				URL url = new URL(host);

				HttpURLConnection conn = null;
				if (NEED_PROXY == NEED_PROXY_YES) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress(System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				OutputStream os = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);

				// 加入sessionid
				dos.writeLong(Database.sessionId);
				dos.writeByte(-128);
				dos.writeUTF(LSystem.getChannelMetaData() + "#"
						+ "8" + "#" + serverId);

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream ddos = new DataOutputStream(bos);
				for (Object[] req : toBeSendList) {
					Processer processer = (Processer) req[0];
					int cmd = ((Integer) req[1]).intValue();
					Object[] params = (Object[]) req[2];

					// 写入counter及cmd
					ddos.writeByte(counter);
					ddos.writeByte(cmd);

					// 如果为同步等待指令保留counter值
					if (waitting) {
						if (cmd == waittingCmd) {
							waittingCounter = counter;
						}
					}

					// Registered before the body is sent, so the reply can find its processor.
					processerMap.put(new Byte(counter), processer);

					// 让处理类写入参数
					processer.doReq(cmd, params, ddos);

					// Counter cycles 1..127: from 127, (127 + 1) % 128 is 0, which Math.max lifts
					// to 1.
					counter = (byte) Math.max(1, (counter + 1) % 128);
				}

				byte[] buf = bos.toByteArray();

				// All records go out together as one frame with a 16-bit length prefix.
				dos.writeShort(buf.length);
				dos.write(buf);
				
				dos.flush();
				dos.close();

				// 返回指令
				DataInputStream dis = new DataInputStream(
						conn.getInputStream());

				int encrypt;
				// Each reply frame is a byte whose value is unused, a 16-bit length, then that
				// many bytes; end of stream or a false result stops reading.
				while ((encrypt = dis.read()) != -1) {
					byte[] data = new byte[dis.readShort()];
					dis.readFully(data);

					ByteArrayInputStream bis = new ByteArrayInputStream(data);
					if (!dealResponseCommand(new DataInputStream(bis))) {
						break;
					}
				}

				dis.close();

				if (NEED_PROXY == NEED_PROXY_UNCHECK) {
					NEED_PROXY = NEED_PROXY_NO;
				}
				break;

			} catch (Throwable e) {
				e.printStackTrace();
				android.util.Log.e("处理指令出错", e.getMessage() + "");

				// Once the mode is decided, a failed batch is given up rather than retried.
				if (NEED_PROXY == NEED_PROXY_UNCHECK) {
					NEED_PROXY = NEED_PROXY_YES;
				} else {
					break;
				}
			}
		}
	}
}
