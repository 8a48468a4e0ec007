// Stand-in for the Wandoujia SDK's com.brarofen.log.LogHandlerThread: a thread that runs the posted tasks
// one after another.
package com.brarofen.log;

import java.util.concurrent.LinkedBlockingQueue;

public class LogHandlerThread extends Thread {

	private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	public LogHandlerThread(String name) {
		super(name);
		setDaemon(true);
	}

	public void post(Runnable r) {
		tasks.add(r);
	}

	@Override
	public void run() {
		while (true) {
			Runnable r;
			try {
				r = tasks.take();
			} catch (InterruptedException e) {
				return;
			}
			try {
				r.run();
			} catch (RuntimeException e) {
				LogUtil.w(getName(), "" + e);
			}
		}
	}
}
