/*
 * Runs the launcher's update sequence as a state machine driven by view.status. It unpacks the
 * bundled jar, asks the update server for the latest version and checksums, and downloads a patch
 * jar when the local one matches neither checksum. It then loads the game activity class from the
 * jar with a DexClassLoader, checks resource files against the jar's resources.crc list, fetches
 * missing ones and hands off to the activity. Status 7 instead asks for a newer APK and launches
 * its installer. Each step writes view.status, tips and progress for the view, and every network
 * helper follows Constants.needProxy, which each failed server check flips.
 */
package cn.kk.xyj.vc;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.kk.xyj.XiYouJiLoaderActivity;
import cn.kk.xyj.loadutils.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新检测线程
 */
public class CheckThread extends Thread { 

	public static final boolean _DEBUG = false;
	
	/** 缓冲区大小 */
	private static final int BLOCK_SIZE = 8192;
	
	/** UI的视图 */
	private ProgressView view;
	/** 当前JAR的校验码 */
	private String currCRC, version;
	
	/** 重试计数器 */
	private int retryCnt = 0;
	/** 运行标志 */
	public boolean running = false;
	/** 暂停标志 */
	public boolean isPause = false;
	
	/** 最后一次安装时间 */
	 private long lastInstallTime=0;
	 
	/** 下载补丁包失败计数器（用于控制什么时候不用下载而直接加载jar包） */
	private int checkPkgFailCnt = 0;
	
	/** 构造函数 */
	public CheckThread(ProgressView view) {
		this.view = view;
	}
	
	/** 启动检测 */
	@Override
	public void run() {
		// Loops without sleeping, so each handler either advances view.status or sleeps itself
		// before the next pass. running starts false and must be set true before start(), or the
		// loop exits at once.
		while (running) {
			// 游戏已进入，结束检测
			if (view.status == 6) {
				break;
			}
			// 按更新状态处理业务
			switch (view.status) {
			case 0: // 初始化
				init();
				break;
			case 1: // 检测版本
				
				checkVersion();
				break;
			case 2: // 检测补丁
				
				checkPackage();
				break;
			case 3: // 载入Jar包
				
				loadJar();
				break;
			case 4: // 检测资源
				
				checkResources();
				break;
			case 5: // 进入游戏
				
				// Status becomes 6 before enterGame, so the next pass ends the loop and the game
				// is entered only once.
				view.status = 6;
				view.activity.enterGame();
				break;
			case 7: // 检测APK版本
				
				checkVersionAPK();
				break;
			case 6: // 进入完成
				
				break;
			default:
			}
		}
	}
	
	/** 首次运行时将jar包释放出来 */
	private void init() {
		// The jar is extracted from the classpath only when no copy exists under the file root, so
		// a downloaded patch jar survives restarts; either way the next step is the version check.
		File jar = new File(FileUtils.getFileRoot() + Constants.JAR_FILE);
		if (jar.exists()) {
			view.status = 1;
		} else {
			copyResFromJar(CheckThread.class, Constants.JAR_FILE);
			view.status = 1;
		}
	}
	
	/** 取得当前JAR包的版本 */
	private String getVersion() {
		// Computed once and then cached. currCRC is filled as a side effect only when the jar
		// exists, and checkVersion relies on calling this first.
		if (version == null) {
			// This fallback is reported when the jar, the version file or its first line is
			// missing or blank.
			version = "kk.0.0";
			
			File jar = new File(FileUtils.getFileRoot() + Constants.JAR_FILE);
			if (!jar.exists()) {
				return version;
			} else {
				currCRC = CRC.getCRC(jar);
			}
			
			File verFile = new File(FileUtils.getFileRoot() + Constants.VERSION_FILE);
			if (!verFile.exists()) {
				return version;
			}
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(verFile));
				String str = reader.readLine().trim();
				reader.close();
				if ("".equals(str)) {
					return version;
				}
				version = str;
			} catch (IOException e) {
				return version;
			}
		}
		return version;
	}
	
	// 本次 等待20秒下次安装时间
	private boolean needWaitInstall() {
		 // True while paused or within 20000 ms of the last installer launch. lastInstallTime
		 // starts at 0, so the first check is never delayed unless paused. Example: an install at
		 // t and a call at t+5000 give 5000 < 20000, so the thread waits.
		 return isPause || System.currentTimeMillis() - lastInstallTime < 20000;
	}
	
	/** 检测APK的更新 */
	private void checkVersionAPK() {
		try {
			// 本次 等待20秒下次安装时间
			if (!needWaitInstall()) {
				URL url = new URL("http://203.0.113.10:8888/update/apk.jsp");
				HttpURLConnection conn = null;
				
				if (Constants.needProxy) {
					// The proxy host and port come from the http.proxyHost and http.proxyPort
					// system properties when they are set, otherwise from the defaults given here.
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(20000);
				conn.connect();

				// 请求版本、渠道
				String version = getVersionName();
				String channel = Constants.context.getPackageName();
				
				// 传送给服务器端应用的程序版本
				OutputStream out = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(out);
				// Both fields are written with writeUTF, so the server must read them in this
				// order with matching UTF reads.
				dos.writeUTF(version);
				dos.writeUTF(channel);
				dos.flush();
				dos.close();
				
				// 从服务器端获取最新的APK版本文件
				DataInputStream dis = new DataInputStream(conn.getInputStream());
				// true means the server offers an APK, and its checksum and URL follow in that
				// order. Status stays 7, so after an install attempt the loop comes back here and
				// needWaitInstall throttles repeats.
				boolean newest = dis.readBoolean();
				if (newest) {
					String apkCRC = dis.readUTF();
					String apkUrl = dis.readUTF();
					checkApk(apkUrl, apkCRC);
				} else {
					// No newer APK, so the jar update sequence restarts from status 0.
					view.status = 0;
				}
				dis.close();
				return;
			}
		} catch (Exception e) {
			// Alternates between direct and proxied connections on each failure. The status is
			// unchanged, so the next loop pass retries at once. retryCnt is never reset, so the
			// warning stays after the second failure.
			Constants.needProxy = !Constants.needProxy;
			retryCnt += 1;
			if (retryCnt >= 2) {
				view.tips = "请检查网络连接是否可用！";
			}
			return;
		} 
		
		// Reached only while waiting, so the loop polls about every 300 ms instead of spinning.
		try { Thread.sleep(300); } catch (Exception e2) {} // 等待期间休眠
	}

	/** 返回APK的版本 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = Constants.context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(Constants.context.getPackageName(), 0);
		
		String version = packInfo.versionName;
		return version;
	}
	
	/** 检测版本更新 */
	private void checkVersion() {
		try {
			// Must run before the comparison below, because it sets currCRC.
			String version = getVersion();
			String channel = null;
			try { channel = getChannelMetaData(); } catch (Exception e) {}
			// The channel is appended as the package query parameter and is omitted only if the
			// metadata lookup throws.
			String url = "http://203.0.113.10:8888/update/update.jsp" + (channel == null ? "" : "?package=" + channel);
			
			URL url1 = new URL(url);
			HttpURLConnection conn = null;
			
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
				conn = (HttpURLConnection) url1.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url1.openConnection();
			}
			
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.connect();

			// 传送给服务器端当前版本
			OutputStream out = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			dos.writeUTF(version);
			dos.flush();
			dos.close();
			
			// 从服务器端获取最新的版本信息
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			
			// 目标版本
			Constants.LAST_VERSION = dis.readUTF();
			// 补丁路径
			Constants.LAST_URI = dis.readUTF();
			// 最新补丁校验码
			Constants.LAST_CRC = dis.readUTF();
			// 全量包校验码
			Constants.FULL_CRC = dis.readUTF();
			
			System.out.println(">>>> " + currCRC + " - " + Constants.LAST_CRC + " || " + Constants.FULL_CRC);
			// A local jar matching either the latest patch checksum or the full package checksum
			// is loaded as is (status 3). Otherwise the jar bundled in the APK is checksummed: if
			// it matches, it is unpacked over the local copy, else a download is needed (status
			// 2).
			if (currCRC != null && (currCRC.equals(Constants.LAST_CRC) || currCRC.equals(Constants.FULL_CRC))) {
				view.status = 3;
			} else {
				try { // 校验码不符，重新解压
					InputStream in = CheckThread.class.getResourceAsStream("/" + Constants.JAR_FILE);
					DataInputStream din = new DataInputStream(in);
					String crc = CRC.getCRC(din);
					System.out.println(">>>> " + crc);
					if (crc != null && (crc.equals(Constants.LAST_CRC) || crc.equals(Constants.FULL_CRC))) {
						copyResFromJar(CheckThread.class, Constants.JAR_FILE);
						view.status = 3;
					} else {
						view.status = 2;
					}
				} catch (Exception e) {
					e.printStackTrace();
					view.status = 2;
				}
			}
			dis.close();
		} catch (Exception e) {
			// Same retry handling as checkVersionAPK: flip the proxy setting and retry on the next
			// pass.
			Constants.needProxy = !Constants.needProxy;
			retryCnt += 1;
			if (retryCnt >= 2) {
				view.tips = "请检查网络连接是否可用！";
			}
		}
		return;
	}

	
	/**
	 * 核对下载文件
	 * @param apkUrl APK的URL
	 * @param apkCrc APK的校验码
	 */
	private void checkApk(String apkUrl, String apkCrc) {
		// An APK already at APK_FILE is reused when its checksum matches, which skips the
		// download; a missing file gives a null checksum and forces a download.
		try {
			File file = new File(FileUtils.getFileRoot() + Constants.APK_FILE);
			String fileCrc = CRC.getCRC(file);
			if (fileCrc == null || !fileCrc.equals(apkCrc)) {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = null;
				
				if (Constants.needProxy) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
	
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.connect();
				
				// Needs a Content-Length header, because without it parseInt fails and the attempt
				// ends in the catch block. Example: 204800 bytes shows as 200K.
				int length = Integer.parseInt(conn.getHeaderField("Content-Length"));
				
				File newFile = new File(FileUtils.getFileRoot() + Constants.APK_FILE);
				if (!newFile.getParentFile().exists()) {
					newFile.getParentFile().mkdirs();
				}
				DataOutputStream dos = new DataOutputStream(new FileOutputStream(newFile));
				
				view.tips = "下载更新包(" + (length / 1024) + "K)";
				DataInputStream dis = new DataInputStream(conn.getInputStream());
				byte[] buffer = new byte[BLOCK_SIZE];
				int len = -1, sum = 0;
				while ((len = dis.read(buffer)) > 0) {
					dos.write(buffer, 0, len);
					sum += len;
					// Percent done; for example, sum 102400 of length 204800 gives 50.
					view.progress = sum * 100 / length;
				}
				dos.flush();
				dos.close();
				dis.close();
				// 校验下载的更新包
				String newCrc = CRC.getCRC(newFile);
				// A bad download is deleted so the next attempt cannot reuse it.
				if (newCrc == null || !newCrc.equals(apkCrc)) {
					newFile.delete();
					throw new IOException("apk crc mismatch");
				}
				// 安装最新的应用
				installApk(newFile.getAbsolutePath());
			} else {
				view.tips = "已下载更新包100%，请您安装";
				view.progress = 99;
				// 安装最新的应用
				installApk(file.getAbsolutePath());
			}
		} catch (Exception e) {
			// Any failure only pauses for one second; status stays 7, so the run loop retries.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}
		}
	}

	/**
	 * 安装文件，一般来固定写法即可
	* @param fileName
	*            APK文件绝对路径
	*/
	private void installApk(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Hands the file to the system package installer, which does the install outside this
		// thread.
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		Constants.context.startActivity(intent);
		
		// 本次 等待20秒下次安装时间
		 lastInstallTime = System.currentTimeMillis();
	 
	}
	
	/** 核对并下载补丁包 */
	private void checkPackage() {
		// Downloads from LAST_URI, which checkVersion sets, straight over the local jar.
		try {
			URL url = new URL(Constants.LAST_URI);
			HttpURLConnection conn = null;
			
			if (Constants.needProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.connect();
			
			int length = Integer.parseInt(conn.getHeaderField("Content-Length"));
			
			File newFile = new File(FileUtils.getFileRoot() + Constants.JAR_FILE);
			if (!newFile.getParentFile().exists()) {
				newFile.getParentFile().mkdirs();
			}
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(newFile));
			
			view.tips = "下载更新包(" + (length / 1024) + "K)";
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			byte[] buffer = new byte[BLOCK_SIZE];
			int len = -1, sum = 0;
			while ((len = dis.read(buffer)) > 0) {
				dos.write(buffer, 0, len);
				sum += len;
				view.progress = sum * 100 / length;
			}
			dos.flush();
			dos.close();
			dis.close();
			
			// 校验下载的补丁包，不符时恢复内置jar包
			String newCrc = CRC.getCRC(newFile);
			// Either the patch or the full checksum is accepted. On a mismatch the bundled jar is
			// restored before failing, so a corrupt download is not loaded.
			if (newCrc == null || !(newCrc.equals(Constants.LAST_CRC) || newCrc.equals(Constants.FULL_CRC))) {
				copyResFromJar(CheckThread.class, Constants.JAR_FILE);
				throw new IOException("jar crc mismatch");
			}
			// 补丁过渡到jar包
			view.status = 3;
		} catch (Exception e) {
			// checkPkgFailCnt is never reset. The first failure waits one second and stays at
			// status 2 for a retry; the second and any later failure fall through to loading
			// whatever jar is on disk.
			checkPkgFailCnt += 1;
			if (checkPkgFailCnt >= 2) {
				view.status = 3; // 加载当前有效jar包
			} else {
				try { Thread.sleep(1000); } catch (InterruptedException e1) { }
			}
		}
	}
	
	/** 载入游戏的jar包 */
	private void loadJar() {
		XiYouJiLoaderActivity activity = view.activity;
		
		try { 
			// First tries the jar under Constants.ROOT_DIR. Optimized dex goes to the app's
			// private files directory, and the parent is the launcher's class loader, so classes
			// it already has resolve from there first.
			DexClassLoader dexClassLoader = new DexClassLoader(Constants.ROOT_DIR + Constants.JAR_FILE,
					activity.getFilesDir().getAbsolutePath(), null, XiYouJiLoaderActivity.class.getClassLoader());
			Constants.XiYouJiActivity = dexClassLoader.loadClass("cn.kk.xyj.XiYouJiActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The fallback to the file-root jar runs only when the class did not load; status still
		// moves to 4 even if neither attempt loads it.
		if (Constants.XiYouJiActivity == null) {
			DexClassLoader dexClassLoader = new DexClassLoader(FileUtils.getFileRoot() + Constants.JAR_FILE,
					activity.getFilesDir().getAbsolutePath(), null, XiYouJiLoaderActivity.class.getClassLoader());
			try {
				Constants.XiYouJiActivity = dexClassLoader.loadClass("cn.kk.xyj.XiYouJiActivity");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 检测游戏资源
		view.status = 4;
	}
	
	/** 释放资源到磁盘 */
	private void copyResFromJarIfNotExists(String path) {
		// Existing files are left untouched, whether they were unpacked earlier or downloaded.
		File file = new File(FileUtils.getFileRoot() + path);
		if (!file.exists()) {
			copyResFromJar(CheckThread.class, path);
		}
	}
	
	/** 检测游戏资源 */
	private void checkResources() {
		BufferedReader resIn = null;
		try {
			view.tips = "检查资源文件";
			
			// Makes sure these resource entries exist on disk before checksumming, unpacking any
			// absent ones from the classpath.
			copyResFromJarIfNotExists("actionfile/action");
			copyResFromJarIfNotExists("actionres/cut");
			copyResFromJarIfNotExists("actionres/png");
			copyResFromJarIfNotExists("actionres/tz");
			copyResFromJarIfNotExists("mapres/png");
			copyResFromJarIfNotExists("story/png");
			copyResFromJarIfNotExists("icon/png");
			
			Map<String, String> oldMap = new HashMap<String, String>();
			Map<String, String> newMap = new HashMap<String, String>();
			Map<String, String> missMap = new HashMap<String, String>();
			
			XiYouJiLoaderActivity activity = view.activity;
			// resources.crc is read from the current local jar, so the expected list follows the
			// jar that was just verified or downloaded.
			DexClassLoader cl = new DexClassLoader(FileUtils.getFileRoot() + Constants.JAR_FILE,
					activity.getFilesDir().getAbsolutePath(), null, XiYouJiLoaderActivity.class.getClassLoader());
			InputStream in = cl.getResourceAsStream("resources.crc");
			resIn = new BufferedReader(new InputStreamReader(in));
			
			int cnt = 0;
			String line = null;
			while ((line = resIn.readLine()) != null) {
				InputStream fis = null;
				try {
					// Each line is name,crc with backslashes turned into slashes, so
					// mapres\png,1a2b is read as mapres/png with checksum 1a2b.
					line = line.replace("\\", "/");
					String[] tmp = line.split(",");
					String fileName = tmp[0], crc = tmp[1]; 
					String crc2 = oldMap.get(fileName);
					
					// A file on disk takes precedence over the copy bundled in the APK; if neither
					// exists, the entry is marked missing.
					File file = new File(FileUtils.getFileRoot() + fileName);
					if (file.exists()) {
						fis = new FileInputStream(file);
					} else {
						fis = CheckThread.class.getResourceAsStream("/" + fileName);
					}
					if (crc2 != null && crc2.equals(crc) && fis != null) {
						newMap.put(fileName, crc);
					} else {
						// 取得当期的校验码
						if (fis != null) {
							DataInputStream dis = new DataInputStream(fis);
							// Reads the stream to the end. A null checksum makes equals throw, and
							// that entry is then only logged.
							String toCrc = CRC.getCRC(dis);
							if (toCrc.equals(crc)) {
								newMap.put(fileName, crc);
								// continue still runs the finally block, which closes fis, but it
								// skips the counter below, so only unmatched or failed lines count
								// toward garbage collection.
								continue;
							} else {
								missMap.put(fileName, crc);
							}
						} else {
							missMap.put(fileName, crc);
						}
					}
				} catch (Exception e) {
					Log.e("检查UI资源异常", "" + e.getMessage());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {}
					}
				}
				
				if (++cnt > 100) { // 可能会有OOM，所以进行垃圾回收
					cnt = 0;
					System.gc();
				}
			}
			view.progress = 100;
			// 将所有的资源索引列表文件进行写入操作
			saveNewResourceListFile(newMap);
			// 下载并保存新资源的列表
			downloadResource(missMap, newMap);
		} catch (Exception e) {
			Log.w("斗神诀OL", "" + e.getMessage());
			e.printStackTrace();
		}
		
		// Reached even when the whole check fails, for example when resources.crc is absent, so
		// the game is still entered.
		view.status = 5;
	}

	/**
	 * 从JAR包中复制资源文件到文件系统
	 * @param clazz 当前的类对象
	 * @param name 资源名称
	 */
	private File copyResFromJar(Class clazz, String name) {
		// Overwrites any existing file at the same path under the file root. Every failure is
		// swallowed and null is returned, and callers ignore the result.
		File file = null;
		try {
			file = new File(FileUtils.getFileRoot() + name);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// The leading slash makes the name absolute on the classpath rather than relative to
			// clazz's package.
			InputStream fis = clazz.getResourceAsStream("/" + name);
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
			
			int len = -1;
			byte[] buffer = new byte[BLOCK_SIZE];
			while ((len = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, len);
			}
			dos.flush();
			dos.close();
			fis.close();
			return file;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 下载新的资源文件
	 * @param missMap 丢失资源的列表
	 * @param newMap 新资源的列表
	 */
	private void downloadResource(Map<String, String> missMap, Map<String, String> newMap) {
		int i = 0;
		for (String fileName : missMap.keySet()) {
			i++;
			try {
				// Resources sit beside the patch: the text after the last slash of LAST_URI is
				// replaced, so .../dir/patch.jar with mapres/png gives .../dir/mapres/png.
				int index = Constants.LAST_URI.lastIndexOf("/");
				String uri = Constants.LAST_URI.substring(0, index + 1) + fileName;
				URL url = new URL(uri);
				HttpURLConnection conn = null;
				
				if (Constants.needProxy) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost", "10.0.0.172"), Integer.getInteger("http.proxyPort", 80)));
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}

				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.connect();
				
				int length = Integer.parseInt(conn.getHeaderField("Content-Length"));
				
				System.err.println("下载文件：" + fileName);
				
				File newFile = new File(FileUtils.getFileRoot() + fileName);
				if (!newFile.getParentFile().exists()) {
					newFile.getParentFile().mkdirs();
				}
				DataOutputStream dos = new DataOutputStream(new FileOutputStream(newFile));
				
				// i counts attempts, including failed ones, so the tip shows the position in
				// missMap, for example 3/10.
				view.tips = "下载资源文件(" + i + "/" + missMap.size() + ")";
				DataInputStream dis = new DataInputStream(conn.getInputStream());
				byte[] buffer = new byte[BLOCK_SIZE];
				int len = -1, sum = 0;
				while ((len = dis.read(buffer)) > 0) {
					dos.write(buffer, 0, len);
					sum += len;
					view.progress = sum * 100 / length;
				}
				dos.flush();
				dos.close();
				dis.close();
				
				// 保存下载了的资源索引
				newMap.put(fileName, missMap.get(fileName));
				saveNewResourceListFile(newMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 返回旧资源列表 */
	private Map<String, String> getOldResMap() throws IOException {
		// Reads name,crc lines from resources.crc under the file root. If the file does not exist,
		// it creates an empty one and returns an empty map. A line without a comma throws
		// ArrayIndexOutOfBoundsException.
		Map<String, String> map = new HashMap<String, String>();
		BufferedReader reader = null;
		File file = new File(FileUtils.getFileRoot() + "resources.crc");
		if (file.exists()) {
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.replace("\\", "/");
				String[] tmp = line.split(",");
				map.put(tmp[0], tmp[1]);
			}
		} else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			map = new HashMap<String, String>();
		}
		return map;
	}
	
	/** 存储新资源列表（目前不写入任何内容） */
	private void saveNewResourceListFile(Map<String, String> map) throws IOException {
	}
	
	/**
	 * 返回渠道号，未配置时使用包名
	 * @return 渠道号
	 */
	private String getChannelMetaData() {
		// Missing metadata throws inside the try and leaves channel empty. That case, like an
		// absent or blank value, falls back to the package name.
		String channel = "";
		try {
			ApplicationInfo appInfo = Constants.context.getPackageManager().getApplicationInfo(Constants.context.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("channel");
		} catch (Exception e) {
			System.err.println(">>>> getChannelMetaData failed!!!" + channel);
		}
		if (channel == null || "".equals(channel.trim())) {
			channel = Constants.context.getPackageName();
		}
		return channel;
	}

}
