package cn.kk.xyj;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * 开始命令（./play）：在 Robolectric 中运行启动器，对着替身服务器；从标准输入读玩家的命令：
 * tap X Y, drag X1 Y1 X2 Y2, wait MS, shot FILE.png, text STRING, quit
 */
public class Play {

	public static void main(String[] args) {
		// Running through JUnitCore lets the Robolectric runner set up the Android environment.
		Result r = new JUnitCore().run(Session.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** 横屏 800×480（清单中的 landscape） */
	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public static class Session {

		@Test
		public void play() throws Exception {
			// Android log output goes to stdout.
			ShadowLog.stream = System.out;
			GameHost host = new GameHost();
			// The port comes from the http.proxyPort system property, falling back to
			// StandInServer.HTTP_PORT.
			host.standIns(Integer.getInteger("http.proxyPort", StandInServer.HTTP_PORT));
			// 标准输入由另一个线程读，等命令时主线程继续处理消息
			LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
			Thread reader = new Thread(() -> {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						lines.add(line);
					}
				} catch (Exception e) {
				}
				// On EOF or a read error a quit is queued, so the loop always ends.
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();

			host.launch(120000);
			System.out.println("> game started: " + host.game.getClass().getName() + " (" + host.game.getPackageName() + ")");
			while (true) {
				// The 20 ms poll plus host.idle(20) keep the game's messages processed while no
				// command is waiting.
				String line = lines.poll(20, TimeUnit.MILLISECONDS);
				if (line == null) {
					host.idle(20);
					continue;
				}
				// Splits "tap 100 200" into a[0]="tap" and n={"100","200"}; shot and text use the
				// raw a[1] so spaces in it are kept.
				String[] a = line.trim().split("\\s+", 2);
				String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
				try {
					switch (a[0]) {
					case "tap":
						host.tap(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
						break;
					case "drag":
						host.drag(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]));
						break;
					case "wait":
						host.idle(Long.parseLong(n[0]));
						break;
					case "shot":
						host.shot(new File(a[1]));
						break;
					case "text":
						if (!host.text(a.length > 1 ? a[1] : "")) {
							System.out.println("> no input dialog is open");
							// continue skips the echo after an unhandled text command.
							continue;
						}
						break;
					case "quit":
						host.close();
						System.out.println("> quit");
						return;
					// A blank line trims and splits to a single "".
					case "":
						continue;
					default:
						System.out.println("> unknown command: " + line);
						continue;
					}
					System.out.println("> " + line.trim());
				} catch (RuntimeException e) {
					System.out.println("> bad command: " + line + " (" + e + ")");
				}
			}
		}
	}
}
