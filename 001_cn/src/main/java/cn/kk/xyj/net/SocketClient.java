/*
 * Keeps one TCP connection to the server. init connects and sends a ticket and a channel/server
 * string. The inherited sender loop writes each queued request as its own length-prefixed frame,
 * and MessageHandlerThread reads reply frames into dealResponseCommand. A socket error while
 * sending, or a read error in the handler, calls restart. restart closes everything and reconnects
 * with up to three attempts, recreating both threads and the heartbeat, and it logs in again
 * unless sessionId is 1. Clearing running under the queue lock is what stops the old threads.
 */
package cn.kk.xyj.net;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.Game;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

public class SocketClient extends Client {
	private String host;
	private int port;
	private int serverId;
	private Socket socket;
	private DataInputStream dis;
	private DataOutputStream dos;
	private MessageHandlerThread handlerThread;
	/**
	 * Read and set under this object's monitor; a restart call made while one is running returns
	 * true without doing anything.
	 */
	private boolean restarting;

	public SocketClient(String host, int port, int serverId)
			throws UnknownHostException, IOException {
		this.host = host;
		this.port = port;
		this.serverId = serverId;
	}

	private void init() throws UnknownHostException, IOException {
		socket = new Socket(host, port);
		// A read blocked longer than 650000 ms throws in the handler thread, which then restarts
		// the connection.
		socket.setSoTimeout(650000);
		dos = new DataOutputStream(socket.getOutputStream());
		dis = new DataInputStream(socket.getInputStream());

		// 发送登录凭证
		String ticket = "@" + Database.ticket;
		dos.writeShort(ticket.getBytes().length);
		dos.flush();
		dos.write(ticket.getBytes());
		dos.writeByte(-128);
		String version = LSystem.getChannelMetaData() + "#"
				+ "8" + "#" + serverId;
		dos.writeShort(version.getBytes().length);
		dos.write(version.getBytes());
		dos.flush();
	}

	@Override
	protected void doReq(List<Object[]> messageList) {
		for (Object[] message : messageList) {
			try {
				Processer processer = (Processer) message[0];
				int cmd = ((Integer) message[1]).intValue();
				Object[] params = (Object[]) message[2];

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream ddos = new DataOutputStream(bos);

				// 写入counter及cmd
				ddos.writeByte(counter);
				ddos.writeByte(cmd);

				// 如果为同步等待指令保留counter值
				if (waitting) {
					if (cmd == waittingCmd) {
						waittingCounter = counter;
					}
				}

				processerMap.put(new Byte(counter), processer);

				// 让处理类写入参数
				processer.doReq(cmd, params, ddos);

				counter = (byte) Math.max(1, (counter + 1) % 128);

				byte[] buf = bos.toByteArray();

				dos.writeShort(buf.length);
				dos.write(buf);
				dos.flush();
			} catch (SocketException e) {
				// A broken socket first releases any synchronous waiter, then reconnects unless
				// running is false.
				synchronized (queue) {
					needWait = false;
					queue.notifyAll();
				}
				if (running) {
					restart();
				}
			} catch (Throwable t) {
				// Any other failure skips this message only; the waiter is woken when
				// waittingCounter equals the current counter, and later messages are still sent.
				if (waitting && waittingCounter == counter) {
					synchronized (queue) {
						needWait = false;
						queue.notifyAll();
					}
				}
				android.util.Log.e("SocketClient处理指令出错", String.valueOf(t.getMessage()));
			}
		}
	}

	@Override
	public boolean restart() {
		synchronized (this) {
			if (restarting) {
				return true;
			}
			restarting = true;
		}
		boolean result = true;
		android.util.Log.e("SocketClient", "断开连接，请求重连！");
		boolean connectSuccess = false;
		// One attempt when the client was not running, otherwise three; i drops only on failure,
		// and a success returns from inside the loop.
		for (int i = !running ? 1 : 3; i > 0;) {
			try {
				// 显示winManager重连对话框，不可操作
				synchronized (queue) {
					if (running) {
						StatusUtils.showOfflineWait();
					}
				}
				// 关闭原有连接
				close();
				synchronized (queue) {
					running = false;
				}
				// 关闭消息处理线程
				if (handlerThread != null) {
					try {
						handlerThread.interrupt();
						handlerThread = null;
					} catch (Exception e) {
					}
				}

				// 关闭消息发送线程
				Thread sendThread = Thread.currentThread();
				if (sendThread != null) {
					try {
						sendThread.interrupt();
					} catch (Exception e) {
					}
				}

				// 重新连接
				init();
				synchronized (queue) {
					running = true;
				}
				// 重新加载消息处理线程
				handlerThread = new MessageHandlerThread();
				handlerThread.start();
				// 重新加载消息发送线程
				new Thread(this).start();

				// 如果是合法的session，则重新登录游戏
				if (Database.sessionId != 1) {
					Game.login();
					asynReq(2);
				}

				Database.heartbeatThread = new HeartbeatThread();
				Database.heartbeatThread.start();

				connectSuccess = true;
				android.util.Log.i("SocketClient", "连接成功！");
			} catch (Exception e) {
				i--;
				android.util.Log.e("SocketClient", "重连失败(" + e.getMessage()
						+ ")，剩余重连次数" + i);
				continue;
			} finally {
				if (connectSuccess) {
					// 显示winManager重连对话框，可再次尝试重连（“确定”）
					StatusUtils.showOfflineSuccessConnect();
				} else {
					// 关闭wait面板
					StatusUtils.hideWait();
				}
			}
			synchronized (this) {
				restarting = false;
			}
			return result;
		}

		// 如果重连失败则执行本语句
		result = false;
		// Reached only after every attempt has failed; the user is asked to log in again and false
		// is returned.
		StatusUtils.reLoginConfirm("与服务器断开连接！");
		synchronized (this) {
			restarting = false;
		}
		return result;
	}

	@Override
	public void close() {
		// After Client.close, closing the socket makes a read blocked in the handler thread fail,
		// so that thread ends.
		super.close();
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void brokenTest() {
		restart();
	}

	@Override
	public boolean start() {
		boolean result = true;
		try {
			init();
			synchronized (queue) {
				running = true;
			}
			handlerThread = new MessageHandlerThread();
			handlerThread.start();

			new Thread(this).start();

			// 如果sessionId不为1，则执行登录
			if (Database.sessionId != 1) {
				Game.login();
				asynReq(2);
			}

			Database.heartbeatThread = new HeartbeatThread();
			Database.heartbeatThread.start();

			android.util.Log.i("SocketClient", "连接成功！");
		} catch (Exception e) {
			synchronized (queue) {
				running = false;
			}
			if (handlerThread != null) {
				try {
					handlerThread.interrupt();
					handlerThread = null;
				} catch (Exception ex) {
				}
			}

			// 关闭消息发送线程
			Thread sendThread = Thread.currentThread();
			if (sendThread != null) {
				try {
					sendThread.interrupt();
				} catch (Exception ex) {
				}
			}
			result = false;
		}

		return result;
	}

	private class MessageHandlerThread extends Thread {
		@Override
		public void run() {
			// The loop stops without reconnecting on end of stream or when dealResponseCommand
			// returns false; only an exception restarts, and only while running is still true.
			boolean exception = false;
			while (running) {
				int encrypt;
				try {
					if ((encrypt = dis.read()) == -1) {
						System.out.println("断开socket连接!");
						break;
					}

					int len = dis.readShort();
					byte[] data = new byte[len];
					dis.readFully(data);

					ByteArrayInputStream bis = new ByteArrayInputStream(data);

					if (dealResponseCommand(new DataInputStream(bis)))
						continue;
					else
						break;
				} catch (Exception e) {
					e.printStackTrace();
					exception = true;
					break;
				}
			}
			if (running && exception) {
				restart();
			}
		}
	}

}
