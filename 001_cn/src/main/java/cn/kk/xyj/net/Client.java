/*
 * Queues requests for a background sender loop that hands them to a subclass transport, and routes
 * each reply back to its processor by a one-byte counter. synReq also blocks on the queue monitor
 * in waitFunction until one of three things wakes it: the reply carrying the recorded counter,
 * close, or a timeout. Requests made while running is false are dropped.
 */
package cn.kk.xyj.net;

import cn.kk.xyj.utils.Database;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Client implements Runnable {
	/**
	 * waitFunction polls in 200 ms steps, so with this value it times out on the 76th step, at
	 * 15200 ms.
	 */
	public final static long WAIT_TIME = 15000L;
	protected final static Processer DEFAULT_PROCESSER = new Processer();
	/**
	 * Static, so every Client instance shares this one flag.
	 */
	public static boolean needWait = false;

	protected boolean running;
	/**
	 * Each entry is {Processer, Integer cmd, Object[] params}; the list is also the monitor that
	 * guards running and the synchronous wait.
	 */
	protected List<Object[]> queue;
	/**
	 * Subclasses keep it within 1..127, so it never equals 255, the marker for a server push.
	 */
	protected byte counter;
	protected Map<Byte, Processer> processerMap;
	protected boolean waitting;// 是否正在同步请求中
	protected int waittingCmd;// 同步请求的指令
	protected int waittingCounter;// 同步请求的计数器
	protected boolean isTimeOut;// 请求超时

	public Client() {
		running = false;
		queue = new ArrayList<Object[]>();
		counter = (byte) 1;
		processerMap = new HashMap<Byte, Processer>();
		waitting = false;
		waittingCmd = -1;
		waittingCounter = -1;
		isTimeOut = false;
	}

	public abstract boolean start();

	protected abstract void doReq(List<Object[]> toBeSendList);

	public abstract boolean restart();

	/**
	 * Drains the queue under its lock but sends outside it, so callers can keep queueing during
	 * network I/O.
	 */
	public void run() {
		while (running) {
			List<Object[]> toBeSendList = null;
			synchronized (queue) {

				if (!queue.isEmpty()) {
					toBeSendList = new ArrayList<Object[]>(2);
					while (!queue.isEmpty()) {
						toBeSendList.add(queue.remove(0));
					}
				}
			}

			if (toBeSendList != null) {
				doReq(toBeSendList);
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 同步请求
	 * 
	 * @param cmd
	 */
	public void synReq(int cmd) {
		synReq(DEFAULT_PROCESSER, cmd, null);
	}

	/**
	 * 同步请求，显示等待
	 * 
	 * @param cmd
	 * @param params
	 */
	public void synReq(int cmd, Object[] params) {
		synReq(cmd, params, true);
	}

	/**
	 * 同步请求，是否显示等待
	 * 
	 * @param cmd
	 * @param params
	 * @param showWait
	 */
	public void synReq(int cmd, Object[] params, boolean showWait) {
		synReq(DEFAULT_PROCESSER, cmd, params, showWait);
	}

	/**
	 * 同步请求
	 * 
	 * @param processer
	 * @param cmd
	 * @param params
	 */
	public void synReq(Processer processer, int cmd, Object[] params) {
		synReq(processer, cmd, params, true);
	}

	/**
	 * 同步请求
	 * 
	 * @param processer
	 * @param cmd
	 * @param params
	 */
	public void synReq(Processer processer, int cmd, Object[] params,
			boolean showWait) {
		// The lock is held across the wait; queue.wait releases it, so the sender loop can take
		// this entry and send it.
		synchronized (queue) {
			if (running) {
				queue.add(new Object[] { processer, cmd, params });
				try {
					if (showWait) {
						if (Database.waitSynNode != null) {
							Database.waitSynNode.setVisible(true);
						}
					}
					waitting = true;
					waittingCmd = cmd;
					waitFunction();
				} catch (Exception e) {
				} finally {
					waitting = false;
					waittingCmd = -1;
					waittingCounter = -1;
					if (showWait) {
						if (Database.waitSynNode != null) {
							Database.waitSynNode.setVisible(false);
						}
					}
				}
			}
			
		}
	}

	/**
	 * 同步请求后等待方法
	 */
	public void waitFunction() {
		// Callers must hold the queue monitor, as synReq does, or queue.wait throws
		// IllegalMonitorStateException.
		needWait = true;
		isTimeOut = false;
		int waitTime = 0;
		try {
			while (needWait) {
				// 每次等待200毫秒，累计超过WAIT_TIME则视为超时并释放
				queue.wait(200);
				waitTime += 200;
				if (waitTime > WAIT_TIME) {
					isTimeOut = true;
					needWait = false;
					queue.notifyAll();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步请求
	 * 
	 * @param cmd
	 */
	public void asynReq(int cmd) {
		asynReq(DEFAULT_PROCESSER, cmd, null);
	}

	/**
	 * 异步请求
	 * 
	 * @param cmd
	 * @param params
	 */
	public void asynReq(int cmd, Object[] params) {
		asynReq(DEFAULT_PROCESSER, cmd, params);
	}

	/**
	 * 异步请求
	 * 
	 * @param processer
	 * @param cmd
	 * @param params
	 */
	public void asynReq(Processer processer, int cmd, Object[] params) {
		synchronized (queue) {
			if (running) {
				queue.add(new Object[] { processer, cmd, params });
			}
		}
	}

	protected boolean dealResponseCommand(DataInputStream dis)
			throws IOException {
		// Layout is a counter byte, a needReturn byte and a cmd byte, then processor data; -1
		// means the data ended, and false stops the caller's read loop.
		int counter = dis.read();
		if (counter == -1)
			return false;

		// 仅做保留，用于返回true或false
		int needReturn = dis.read();
		if (needReturn == -1)
			return false;
		if (needReturn == 0)
			return true;

		int cmd = dis.read();
		if (cmd == -1)
			return false;

		Processer processer = null;
		if (counter == 255) {
			// 在某些情况下，服务器发过来的指令是无counter的，也就是该指令只是推送，并不是回复
			processer = DEFAULT_PROCESSER;
		} else {
			Byte key = new Byte((byte) counter);
			// remove rather than get, so each counter is answered once; an unknown counter leaves
			// processer null and returns false.
			processer = processerMap.remove(key);
		}
		if (processer != null) {// 指令处理
			processer.doResp(cmd, dis);

			if(waitting){
					// waittingCounter is -1 when nothing is recorded, and no byte read here can
					// equal -1.
					if(counter==waittingCounter){
						synchronized (queue) {
							needWait=false;
							queue.notifyAll();
						}
					}
			}
			return true;
		}
		return false;
	}

	public void close() {
		if (Database.heartbeatThread != null) {
			try {
				Database.heartbeatThread.kill();
				Database.heartbeatThread.interrupt();
			} catch (Exception e) {
			}
			Database.heartbeatThread = null;
		}
		// Releases any synReq waiter and ends the sender loop.
		synchronized (queue) {
			needWait = false;
			queue.notifyAll();
			running = false;
		}
	}

	public void brokenTest() {

	}

	public boolean isTimeOut() {
		return isTimeOut;
	}

	public void setTimeOut(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}

}
