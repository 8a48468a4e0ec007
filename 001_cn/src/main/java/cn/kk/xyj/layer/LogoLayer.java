/*
 * Shows the loading screen that sits in front of login and runs the resource check behind it.
 * Drawing shows the game title images, a tiled progress bar and a status line. The first visible
 * draw starts a worker thread. That worker loads the login images, syncs the per-folder CRC index
 * files with the server, fills the old and new CRC maps, and downloads missing files one by one or
 * as one zip. The worker writes process, doing, num, maxNum, isDownloadZip and isUnzip, and the
 * draw code reads them. The worker also polls clickType, which onClickType sets from the confirm
 * dialog.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.resource.Resources;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CRC;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.FileDownload;
import cn.kk.xyj.utils.FileUtils;
import cn.kk.xyj.utils.FolderInfo;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.ResourceLoader;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;
import cn.kk.xyj.utils.UnZipUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs as the Runnable of its own loading thread, started from createUI.
 */
public class LogoLayer extends LLayer implements Runnable{
	/**
	 * Progress bar geometry in screen pixels; the width includes both 12-pixel end caps, so the
	 * middle and fill area is 500 pixels.
	 */
	public static final int LOADING_X = 138;
	public static final int LOADING_Y = 320;
	public static final int LOADING_WIDTH = 524;
	/**
	 * Loaded in run into ImagesPacksack.imageLogin at the same index; each load adds one to
	 * process.
	 */
	private static final String[] LOGIN_PNG = {
		"denglu_xuanze.png",  					// 0
		"jiugongditu.png",						// 1
		"login_qihuan.png", 					// 2
		"login_quxuanze.png",					// 3
		"login_shurukuang.png",					// 4
		"login_wenzi.png",						// 5
		"login_save.png",						// 6
		"login_wenzi2.png",						// 7
	};           
	
	/**
	 * Estimated size added to sizeNeedToDownload for each missing file of a category, indexed like
	 * directory and fix; checkDownload divides the sum by 10000 and shows it with an M suffix, so
	 * 200 missing action pngs give 200 * 170 = 34000, which is over the 30000 prompt threshold and
	 * is shown as 3.4M.
	 */
	private static final int[] averSize = { 1, 170, 1, 6, 100, 2 , 50, 700};
    /**
     * Parallel to fix: index i pairs folder directory[i] with extension fix[i], and the same index
     * picks the maps in getOldMap and getNewMap.
     */
    private static final String[] directory = { "actionres/", "actionres/", "actionres/", "actionfile/", "mapres/", "mapfile/" , "icon/" , "story/"};
    private static final String[] fix = { "cut", "png", "tz", "action", "png", "map" , "png" , "png"};
	
    public LoginScreen screenLogin;
	private LImage imgAll;
	private LImage imgBgLeft, imgBgCenter, imgGreen;
	private KkLabel label;
	/**
	 * Six title images; drawGameName shows three at a time, either 0 to 2 or 3 to 5.
	 */
	private LImage[] imgLogin = new LImage[6];
	/**
	 * Percentage from 0 to 100 that drawProcess turns into the green fill width; the loading
	 * thread writes it and the draw code reads it.
	 */
	public int process;
	public Thread loadingThread;	 	// 加载信息线程
	public ResourceLoader dl = ResourceLoader.getInstanse();
	
	/**
	 * Each entry has the form "folder$id$extension", which download splits again on '$'.
	 */
	private List<String> fileNeedDown = new LinkedList<String>();
	private float sizeNeedToDownload;
	private String updateTips = null;
	/**
	 * 2 means waiting, 1 means the user confirmed in the dialog, and checkDownload sets it to 0
	 * before it decides whether to prompt; the polling loops only exit on 1.
	 */
	private int clickType = 2;
	private String doing = "";
	/**
	 * The status line shows these as "(num/maxNum)" only while maxNum is positive.
	 */
	private int num = 0, maxNum = 0;
	private boolean isDownloadZip = false;
	private boolean isUnzip = false;
	private int BLOCK_SIZE = 1024 * 4;

	public LogoLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		imgAll = GraphicsUtils.loadImage("res/logo/logo_loding.png", false);
		LBitmap bitmap = new LBitmap(imgAll);
		// Slices of the loading atlas: left cap 12x26 at the origin, a 120x26 middle tile, and a
		// 55x16 green fill tile at (137,5).
		imgBgLeft = bitmap.createBitmap(0, 0, 12, 26);
		imgBgCenter = bitmap.createBitmap(12, 0, 120, 26);
		imgGreen = bitmap.createBitmap(137, 5, 55, 16);	
		for (int i = 0; i < imgLogin.length; i++) {
			// Login images 27 to 32 from the shared image pack.
			imgLogin[i] = ImagesPacksack.getInstance().getLoginImage(i + 27);
		}			
		init();
	}
	
	private void init() {
		label = new KkLabel(480, 80);
		label.autoCenter = true;
		label.setFont(LFont.getFont(20));
		label.setColor(LColor.white);
		label.setLabel(Database.getRandomTip());
		// The tip label is centred horizontally and placed at y 370, under the status text at y
		// 360.
		label.setLocation((getWidth() - label.getWidth()) / 2, 370.0);
		label.setType(1);
	}
	
	public void createUI(LGraphics g) {
		super.createUI(g);
		if (isVisible() == false) {
			return;
		}
		// Starts the worker only once; the field stays non-null afterwards, so later frames do not
		// start a second thread.
		if (loadingThread == null) {
			loadingThread = new Thread(this);
			loadingThread.start();
		}
		drawGameName(g);
		drawLoading(g);
		label.createUI(g);
	}
	
	private void drawGameName(LGraphics g) {
		int dy = 278;
		// Spreads three images across an 800-pixel width with four equal gaps; with 200-pixel
		// images, gapX = (800 - 600) / 4 = 50 and gapD = 250, which places them at x 50, 300 and
		// 550.
		int gapX = (800 - imgLogin[0].getWidth() * 3) / 4; 
		int gapD = gapX + imgLogin[0].getWidth();
		// Takes seconds / 10 modulo 2 and multiplies by 3, so the title switches between images
		// 0-2 and 3-5 every ten seconds.
		int id = (int)(System.currentTimeMillis() / 10000 % 2) * 3;
		for (int i = 0; i < 3; i ++) {
			// Bottom-aligns each image on y 278 whatever its height.
			g.drawImage(imgLogin[i + id], gapD * i + gapX, dy - imgLogin[i + id].getHeight());
		}
	}
	
	private void drawLoading(LGraphics g) {
		drawLoadingBg(g);
		drawProcess(g);
		String s = getDoing();
		g.setFont(20);
		g.setColor(0xffffffff);
		int dw = g.getFont().stringWidth(s);
		g.drawString(s, (800 - dw) / 2, 360);
	}
	
	/**
	 * The zip download text wins over the unzip text, which wins over the counted text.
	 */
	private String getDoing() {
		if (isDownloadZip) {
			return "下载文件(" + FileDownload.getDownloadDetail() + ")";
		} else if (isUnzip) {
			return "解压文件中，请稍候...";
		} else if (maxNum > 0) {
			return doing + "(" + num + "/" + maxNum + ")";
		}
		return doing;
	}
	
	private void drawLoadingBg(LGraphics g) {
		int dx = LOADING_X;
		int dy = LOADING_Y;
		g.drawImage(imgBgLeft, dx, dy);
		dx += imgBgLeft.getWidth();
		// dw = 524 - 24 = 500 and len = (500 - 1) / 120 + 1 = 5 tiles; the clip cuts the fifth
		// tile off at exactly 500 pixels.
		int dw = LOADING_WIDTH - imgBgLeft.getWidth() * 2;
		int dh = imgBgCenter.getHeight();
		int len = (dw - 1) / imgBgCenter.getWidth() + 1;
		g.setClip(dx, dy, dw, dh);
		for (int i = 0; i < len; i++) {
			g.drawImage(imgBgCenter, imgBgCenter.getWidth() * i + dx, dy);
		}
		// Restores a full-layer clip so that later drawing is not cut to the bar.
		g.setClip(0, 0, getWidth(), getHeight());
		
		// The right cap is the left cap image passed through transform 4 of
		// ActionDrawer.dealTransfer, then moved to x = 138 + 524 - 12 = 650.
		dx = LOADING_X + LOADING_WIDTH - imgBgLeft.getWidth();
		Matrix matrix = new Matrix();
		matrix = ActionDrawer.dealTransfer(matrix, 4, imgBgLeft.getBitmap());
		matrix.postTranslate(dx, dy);
		g.drawImage(imgBgLeft, matrix);
	}
	
	private void drawProcess(LGraphics g) {
		updateProcess();
		int dx = LOADING_X + imgBgLeft.getWidth();
		int dy = LOADING_Y + 5;
		int dw = LOADING_WIDTH - imgBgLeft.getWidth() * 2;
		// Scales the fill to the percentage: process 50 gives 250 of 500 pixels.
		dw = process * dw / 100;
		// Tiles step by width minus one, so neighbours overlap by one pixel; at process 0, len
		// comes out as 1 because -1 / 54 truncates to 0, but the zero-width clip hides that tile.
		int mW = imgGreen.getWidth() - 1;
		int len = (dw - 1) / mW + 1;
		int dh = imgGreen.getHeight();
		g.setClip(dx, dy, dw, dh);
		for (int i = 0; i < len; i++) {
			g.drawImage(imgGreen, i * mW + dx, dy);
		}
		g.setClip(0, 0, getWidth(), getHeight());
	}
	
	private void updateProcess() {
		// Only zip mode reads progress from FileDownload; otherwise the worker sets process
		// directly.
		if (isDownloadZip) {
			process = FileDownload.getProcess();
		}
	}
	
	public void run() {
		// The server list is fetched on the game executor, alongside the resource checks below.
		GetByCondition.getGameExecutor().execute(new Runnable() {
			public void run() {
				Game.getServerList();
			}
		});
		try {
			File file = new File(FileUtils.getFileRoot() + "resources.crc");
			if (file.exists()) {
				// deleteOnExit only schedules removal for when the VM exits; the file stays for
				// this run.
				file.deleteOnExit();
			}
		} catch (Exception e) {
		}
		for (int index = 0; index < LOGIN_PNG.length; index ++) {
			ImagesPacksack.imageLogin[index] = GraphicsUtils.loadImage("res/login/"+LOGIN_PNG[index], false);
			process ++;
		}
		File destFolder = new File(FileUtils.getFileRoot());
		// A plain file at the root path is removed so that mkdirs can create the directory.
		if (!destFolder.isDirectory()) {
			destFolder.delete();
		}
		if (!destFolder.exists()) {
			destFolder.mkdirs();
		}
		CheckAndDownload.checkFloderExist();
		process ++;
		// The order matters: the local folder list must exist before compareFolderVersion reads
		// it, and the .new indexes it refreshes are what readInMap loads.
		checkLocalFolderInfoExists();
		process ++;
		compareFolderVersion();
		process ++;
		readInMap();
		process ++;
		// Forces 99 whatever the steps before left, because download and readInMap reset or add to
		// process on their own scale.
		process = 99;
		
		PlatformUtils.openPlatformLoginLayer();
	}
	
	/**
	 * Any id other than 1 opens the exit dialog; id 1 releases the polling loops in checkDownload
	 * and retryDownload.
	 */
	public void onClickType(int lID) {
		if (lID != 1) {
			SystemDefaultWidget.onCreateExitDialog();
		} else {
			clickType = lID;
		}
	}
	
   // 检测是否存在文件夹记录文件
	private void checkLocalFolderInfoExists() {
		// 不存在文件夹信息文件时，从服务器获取并生成信息文件
		File infoLocal = new File(FileUtils.getFileRootList());
		// Only when the list file is missing: fetch the folder list from the server, write it, and
		// create each folder with its index files.
		if (!infoLocal.exists()) {
			try {
				DataInputStream input = dl
						.conMessage(Database.download_folder);
				createList(input, true);
				input.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Reads the local folder list; if that fails, it deletes the list, rebuilds it from the server
	 * and reads it again, and a second failure ends in the outer catch. For each server entry it
	 * compares the CRC of the local folder/postfix.new index with the server version and, on
	 * mismatch, rewrites that index from the server detail.
	 */
	public void compareFolderVersion() {
		try {

			DataInputStream dis;
			DataInputStream fservice = dl
					.conMessage(Database.download_folder);
			dis = FileUtils.readFromFile(FileUtils.getFileRootList());
			FolderInfo infoLocal = null;
			try {
				// Folder list format: a byte count, then three UTF strings per entry: folder,
				// postfix and version.
				infoLocal = new FolderInfo(dis.readByte());
				for (int i = 0; i < infoLocal.number; i++) {
					infoLocal.addData(dis.readUTF(), dis.readUTF(), dis.readUTF());
				}
			} catch (Exception ex) {
				File file = new File(FileUtils.getFileRootList());
				file.delete();
				checkLocalFolderInfoExists();
				dis = FileUtils.readFromFile(FileUtils.getFileRootList());
				infoLocal = new FolderInfo(dis.readByte());
				for (int i = 0; i < infoLocal.number; i++) {
					infoLocal.addData(dis.readUTF(), dis.readUTF(), dis.readUTF());
				}
			}
			boolean down = false;
			FolderInfo infoServer = new FolderInfo(fservice.readByte());
			for (int i = 0; i < infoServer.number; i++) {
				String name = fservice.readUTF();
				System.out.println("name=" + name);
				String post = fservice.readUTF();
				String ver = fservice.readUTF();
				infoServer.addData(name, post, ver);
				// Entries whose path resolves outside the file root are skipped entirely.
				if (!isInsideRoot(name + "/" + post + ".new")) {
					continue;
				}
				// Stays empty when the index file is absent, so any non-empty server version
				// triggers a fetch.
				String localVer = "";// 本地文件的CRC
				File file = new File(FileUtils.getFileRoot() + name + "/" + post + ".new");
				if (file.exists()) {
					localVer = CRC.getCRC(file);
				}
				if (!localVer.equals(ver))
				{
					DataInputStream fdetail = dl.conMessage(
							Database.downloadResVer, name, post, localVer);
					if (fdetail == null) {
						continue;
					}
					// A true flag means a fresh index follows: a short count, then a short id and
					// a UTF CRC per file, copied as is.
					if (fdetail.readBoolean()) {
						DataOutputStream dos = new DataOutputStream(
								new FileOutputStream(FileUtils.getFileRoot()
										+ name + "/" + post + ".new"));
						short number = fdetail.readShort();
						dos.writeShort(number);
						for (int j = 0; j < number; j++) {
							dos.writeShort(fdetail.readShort());
							dos.writeUTF(fdetail.readUTF());
							dos.flush();
						}
						dos.flush();
						dos.close();
						down = true;
					}
				}

			}

			// The server list replaces the local one only if at least one index was rewritten.
			if (down) {
				infoServer.saveToFile(new File(FileUtils.getFileRootList()));
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("执行成功");
	}
	
	/**
	 * For each category it loads the .new index into the New map, then the plain index into the
	 * Old map. Each category adds 10 to process, capped at 100. The mapfile step adds 5 and only
	 * makes sure the folder exists. num counts steps from 1 up to 9.
	 */
	public void readInMap(boolean checkDownload) {
		num = 1;
		System.out.println("check(\"actionres/\", \"cut\");");
		load(0, Database.actionCutNew, "actionres/", "cut.new");
		load(0, Database.actionCutOld, "actionres/", "cut");
		process = Math.min(100, process + 10);
		num ++;
		
		System.out.println("check(\"actionres/\", \"png\");");
		load(1, Database.actionPngNew, "actionres/", "png.new");
		load(1, Database.actionPngOld, "actionres/", "png");
		process = Math.min(100, process + 10);
		num ++;
		
		System.out.println("check(\"actionres/\", \"tz\");");
		load(2, Database.actionSuitNew, "actionres/", "tz.new");
		load(2, Database.actionSuitOld, "actionres/", "tz");
		process = Math.min(100, process + 10);
		num ++;
		
		System.out.println("check(\"actionfile/\", \"action\");");
		load(3, Database.actionNew, "actionfile/", "action.new");
		load(3, Database.actionOld, "actionfile/", "action");
		process = Math.min(100, process + 10);
		num ++;
		
		System.out.println("check(\"mapres/\", \"png\");");
		load(4, Database.mapPngNew, "mapres/", "png.new");
		load(4, Database.mapPngOld, "mapres/", "png");
		process = Math.min(100, process + 10);
		num ++;
		
		File file = new File(FileUtils.getFileRoot() + "mapfile/");
		if (!file.exists()) {
			file.mkdirs();
		}
		process = Math.min(100, process + 5);
		num ++;
		
		System.out.println("check(\"icon/\", \"png\");");
		load(6, Database.iconNew, "icon/", "png.new");
		load(6, Database.iconOld, "icon/", "png");
		process = Math.min(100, process + 10);
		num ++;
		
		System.out.println("check(\"story/\", \"png\");");
		load(7, Database.storyNew, "story/", "png.new");
		load(7, Database.storyOld, "story/", "png");
		process = Math.min(100, process + 10);
		num ++;
		// Passing true runs checkDownload, which can itself call readInMap(true) again after
		// unzipping to rescan the extracted files.
		if (checkDownload) {
			checkDownload();
		}
	}
	
	public void readInMap() {
		readInMap(true);
	}
	
	/**
	 * Builds fileNeedDown and the size estimate from every category except mapfile, then decides
	 * whether to prompt. Over 500 missing files switches to zip mode. When a bundled resources.zip
	 * exists and the store file is absent, the zip is extracted, FIRST_GAME is cleared and
	 * everything is rescanned instead of downloaded. The dialog waits for the user only when the
	 * estimate is over 30000; a first start with a small estimate downloads without asking.
	 */
	private void checkDownload() {
		fileNeedDown.clear();
		sizeNeedToDownload = 0;
		for (int i = 0; i < fix.length; i++) {
			if (i == 5) {	// mapfile 目录不做检查
				continue;
			}
			checkByName(i, directory[i], fix[i]);
		}
		clickType = 0;
		boolean firstGame = Database.shareOperate.getBooleanFormShare("FIRST_GAME", true);
		boolean isNeedTips = sizeNeedToDownload > 30000;
		if (firstGame || (isNeedTips)) {
			String size = "";
			if (isNeedTips) {
				// For example, 34000 / 10000 formats as "3.4", which gives "3.4M".
				size = String.format("%.1f",(sizeNeedToDownload / 10000)) + "M";
			}
			if (fileNeedDown.size() > 500) {
				isDownloadZip = true;
			}
			if ((firstGame || isDownloadZip) && Database.activity.getActivity().getClass().getResourceAsStream("/resources.zip") != null) {
				File file = new File(FileDownload.storePath);
				if (!file.exists()) {
					copyResFromJar("resources.zip");
					try {
						UnZipUtils.upZipFile(new File(FileDownload.storePath), FileUtils.getFileRoot());
					} catch (Exception e) {
					}
					Database.shareOperate.submitBooleanToShare("FIRST_GAME", false);
					FileDownload.resetDownloadInfo();
					readInMap(true);
					return;
				}
			}
			if (firstGame) {
				updateTips = "这是您第一次启动游戏，需要下载资源文件大约" + size + "，是否下载？\r\n(温馨提示：利用wifi下载可以节约流量！)";
			} else {
				updateTips = "需要下载资源文件大约" + size + "，是否下载？\r\n(温馨提示：利用wifi下载可以节约流量！)";
			}
			if (isDownloadZip) {
				FileDownload.setFileInfo(FileDownload.downloadPath);
				updateTips = "需要下载资源文件大约" + FileDownload.getNeedDownloadInfo() + "，是否下载？\r\n(温馨提示：利用wifi下载可以节约流量！)";
			}
			if (isNeedTips) {
				StatusUtils.openCustomConfirm(this, updateTips);
				// Blocks this worker thread, checking every 100 ms until onClickType(1) arrives;
				// there is no timeout.
				while (clickType != 1) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				clickType = 2;
			}
		}
		chooseDownload();
		Database.shareOperate.submitBooleanToShare("FIRST_GAME", false);
	}
	
	/**
	 * Copies a class-path resource into the file root in 4 KB blocks; returns null if anything
	 * throws.
	 */
	private File copyResFromJar(String name) {
		File file = null;
		try {
			file = new File(FileUtils.getFileRoot() + name);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			InputStream in = LogoLayer.class.getResourceAsStream("/" + name); // /表时jar包的相对目录
			
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
			byte[] data = new byte[BLOCK_SIZE];
			int len;
			while((len = in.read(data)) != -1) {
				dos.write(data, 0, len);
			}
			dos.flush();
			dos.close();
			in.close();
		} catch (Exception e) {
			file = null;
		}
		return file;
	}

	private void chooseDownload() {
		if (isDownloadZip) {
			downloadZip();
		} else {
			download();
		}
	}

	/**
	 * Asks again with the remaining size, waits for confirmation, then repeats the chosen download
	 * path, which may lead back here on another failure.
	 */
	private void retryDownload(int type) {
		String size = FileDownload.getNeedDownloadInfo();
		clickType = 2;
		updateTips = "需要下载资源文件大约" + size + "，是否下载？\r\n(温馨提示：利用wifi下载可以节约流量！)";
		StatusUtils.openCustomConfirm(this, updateTips);
		while (clickType != 1) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		chooseDownload();
		clickType = 2;
	}
	
	/**
	 * A remaining size of zero counts as already downloaded. A missing remote file tells the user
	 * the game will continue, resets the download state and skips unzipping. Other errors go
	 * through retryDownload. After a download, the flags switch the status text to unzipping, and
	 * extraction is followed by a rescan. An unzip failure restores zip mode and file info before
	 * retrying.
	 */
	private void downloadZip() {
		process = FileDownload.getProcess();
		boolean success = false; 
		if (FileDownload.getNeedDownloadSize() == 0) {
			success = true;
		}
		if (!success) {
			try {
				FileDownload.download(FileDownload.downloadPath);
				success = true;
			} catch (FileNotFoundException e) {
				updateTips = "资源文件不存在，是否继续游戏？在游戏中将会下载您所需要的资源";
				StatusUtils.openCustomConfirm(this, updateTips);
				FileDownload.resetDownloadInfo();
			} catch (Exception e) {
				e.printStackTrace();
				retryDownload(0);
			}
		}
		if (success) {
			try {
				isDownloadZip = false;
				isUnzip = true;
				UnZipUtils.upZipFile(new File(FileDownload.storePath), FileUtils.getFileRoot());
				FileDownload.resetDownloadInfo();				
				readInMap(true);
			} catch (Exception e) {
				isDownloadZip = true;
				isUnzip = false;
				FileDownload.resetDownloadInfo();
				FileDownload.setFileInfo(FileDownload.downloadPath);
				e.printStackTrace();
				retryDownload(1);
			}
		}
	}
	
	/**
	 * Fetches each listed file in turn; before each one, process is set to the share already done,
	 * so four files give 0, 25, 50 and 75.
	 */
	private void download() {
		if (fileNeedDown == null || fileNeedDown.isEmpty()) {
			return;
		}
		doing = "下载资源文件";
		num = maxNum = 0;
		maxNum = fileNeedDown.size();
		process = 0;
		int cnt = 0;
		for (String s : fileNeedDown) {
			process = cnt * 100 / fileNeedDown.size();
			// "mapres/$12$png" splits into folder, id and extension, and CheckAndDownload.download
			// takes them in the order folder, extension, id.
			String[] tmp = s.split("[$]");
			CheckAndDownload.download(
					tmp[0], 
					tmp[2], 
					Short.parseShort(tmp[1]), 
					"");
			cnt++;
			num ++;
		}
	}
	
	/**
	 * An id is listed when its new CRC differs from its old one (an absent old entry gives null,
	 * which never equals), or when the CRCs match but the resource cannot be opened.
	 */
	private void checkByName(int index, String str, String type) {
		System.out.println("FileUtils.getFileRoot()=" + FileUtils.getFileRoot());
		Set<Short> keySet = getNewMap(index).keySet();
		Iterator<Short> iterator = keySet.iterator();
        
        while(iterator.hasNext()){
        	Short fileName = iterator.next();
            if ( !getNewMap(index).get(fileName).equals(getOldMap(index).get(fileName))) {
            	System.out.println("缺失1：" + (str + "$" + fileName + "$" + type));
            	fileNeedDown.add(str + "$" + fileName + "$" + type);
            	sizeNeedToDownload += averSize[index];
            } else {
                InputStream is = null;
            	try {
					is = Resources.getInputStream(str + fileName + "." + type);
					if (is == null) {
						System.out.println("缺失2：" + (str + "$" + fileName + "$" + type));
		            	fileNeedDown.add(str + "$" + fileName + "$" + type);
		            	sizeNeedToDownload += averSize[index];
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Index 5 has no case and returns null; checkDownload skips that index.
	 */
	private Map<Short, String> getOldMap(int i) {
		Map<Short, String> map = null;
		switch(i) {
		case 0:
			map = Database.actionCutOld;
			break;
		case 1:
			map = Database.actionPngOld;
			break;
		case 2:
			map = Database.actionSuitOld;
			break;
		case 3:
			map = Database.actionOld;
			break;
		case 4:
			map = Database.mapPngOld;
			break;
		case 6:
			map = Database.iconOld;
			break;
		case 7:
			map = Database.storyOld;
			break;
		}
		return map;
	}
	
	private Map<Short, String> getNewMap(int i) {
		Map<Short, String> map = null;
		switch(i) {
		case 0:
			map = Database.actionCutNew;
			break;
		case 1:
			map = Database.actionPngNew;
			break;
		case 2:
			map = Database.actionSuitNew;
			break;
		case 3:
			map = Database.actionNew;
			break;
		case 4:
			map = Database.mapPngNew;
			break;
		case 6:
			map = Database.iconNew;
			break;
		case 7:
			map = Database.storyNew;
			break;
		}
		return map;
	}
	
	/**
	 * Recreates the folder as a directory and requests its index files with an empty version.
	 */
	private void check(String path, String postfix) {
		File fileFolder = new File(FileUtils.getFileRoot() + path);
		if (!fileFolder.isDirectory()) {
			fileFolder.delete();
		}
		fileFolder.mkdirs();
		createDetailFile(path, postfix, "");
	}
	
	 /**
	  * Index format: a short count, then a short id and a UTF CRC per file. A negative id or a CRC
	  * longer than 8 characters counts as corruption: the map is cleared and rebuilt by reloadCrc.
	  * For a plain, non-.new index, reloadCrc also runs after a good read, to add ids that are in
	  * the New map but not yet in this one.
	  */
	 private void load(int index, Map<Short, String> map, String path, String postfix) {
		try {
			File file = new File(FileUtils.getFileRoot() + path + postfix);
			if (!file.exists()) {
				reloadCrc(index, map, path, postfix);
				return ;
			}
			DataInputStream dis = FileUtils.readFromFile(FileUtils.getFileRoot() + path + postfix);
			short number = dis.readShort();
			for (int i = 0; i < number; i++) {
				short index2 = dis.readShort();
				String crc = dis.readUTF();
				if ((index2 < 0) || (crc.length() > 8)) {
					map.clear();
					throw new Exception();
				}
				map.put(index2, crc);
			}
			dis.close();
		} catch (Exception e) {
			reloadCrc(index, map, path, postfix);
			e.printStackTrace();
		}
		if (!postfix.endsWith(".new")) {
			reloadCrc(index, map, path, postfix);
		}
	}
	 
	 /**
	  * Only for postfixes without "new": computes the CRC of each resource whose id is in the New
	  * map but not here. An id whose resource fails to open stays absent, so checkByName later
	  * lists it for download. The map is written back through CheckAndDownload.write.
	  */
	 private void reloadCrc(int index, Map<Short, String> map, String path, String postfix) {
		if ((postfix != null) && (!postfix.contains("new"))) {
			Map<Short, String> newMap = getNewMap(index);
			int cnt = 0;
			for (Short id : newMap.keySet()) {
				if (!map.containsKey(id)) {
					InputStream is;
					DataInputStream dis = null;
					try {
						is = Resources.getInputStream(path + id + "."
								+ postfix);
						dis = new DataInputStream(is);
						map.put(id, CRC.getCRC(dis));
					} catch (Exception e) {

					} finally {
						try {
							dis.close();
						} catch (Exception e) {

						}
					}
					cnt ++;
					// Calls System.gc after every 51 computed CRCs.
					if (cnt > 50) {
						cnt = 0;
						System.gc();
					}
				}
			}
			CheckAndDownload.write(map, path, postfix);
		} else if ((postfix != null) && (postfix.contains("new")));
	 }
 
	/**
	 * Parses the part before the first dot as a short, so "12.png" gives 12; a non-numeric name
	 * gives -1.
	 */
	private short getName(File file) {
		String fileName = file.getName();
		if (fileName.indexOf(".") != -1) {
			System.out.println("ori name is " + fileName);
			fileName = fileName.substring(0, fileName.indexOf("."));
			System.out.println("now name is " + fileName);
		}
		short index = -1;

		try {
			index = Short.parseShort(fileName);
		} catch (Exception e) {}
		return index;
	}
	
	/**
	 * Reads mapfile/map as a short count followed by short key and value pairs; a missing file
	 * leaves the map unchanged.
	 */
	private void loadMapFile(Map<Short, Short> map) {
		try {
			File file = new File(FileUtils.getFileRoot() + "mapfile/" + "map");
			if (file.exists()) {
				DataInputStream dis = FileUtils.readFromFile(FileUtils.getFileRoot() + "mapfile/" + "map");
				short number = dis.readShort();
				for (int i = 0; i < number; i++) {
					map.put(dis.readShort(), dis.readShort());
				}
				dis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the server folder list to the local list file in the same format. When createFloder
	 * is true, it also creates each folder that lies inside the root and fetches its index files.
	 * A negative count byte skips the loop.
	 */
	public void createList(DataInputStream input, boolean createFloder) {
		byte number;
		try {
			DataOutputStream dos = new DataOutputStream(
					new FileOutputStream(FileUtils.getFileRootList()));
			number = input.readByte();
			dos.writeByte(number);
			for (byte i = 0; i < number; i++) {
				String tempFolder = input.readUTF();
				String tempPost = input.readUTF();
				String version = input.readUTF();
				if (createFloder && isInsideRoot(tempFolder)) {
					File file = new File(FileUtils.getFileRoot() + tempFolder);
					if (!file.exists()) {
						file.mkdirs();
					}
					createDetailFile(tempFolder, tempPost, "");
				}
				dos.writeUTF(tempFolder);
				dos.writeUTF(tempPost);
				dos.writeUTF(version);
			}
			dos.flush();
			dos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the server index to folder/post.new. The first time, it also creates folder/post with
	 * the same ids but empty CRCs. Those empty CRCs never match the new ones, so checkByName lists
	 * every file of a freshly created folder for download.
	 */
	public void createDetailFile(String folder, String post, String version) {
		if (!isInsideRoot(folder + post) || !isInsideRoot(folder + "/" + post)) {
			return;
		}
		try {
			DataInputStream dis = ResourceLoader.getInstanse().conMessage(
					Database.downloadResVer, folder, post, version);
			if (dis.readBoolean()) {
				File oldFile = new File(FileUtils.getFileRoot() + folder + "/" + post);
				boolean firstDownload = oldFile.exists() ? false : true;
				DataOutputStream oldDos = null;
				if (firstDownload) {
					oldDos = new DataOutputStream(new FileOutputStream(
							FileUtils.getFileRoot() + folder + "/" + post));
				}
				File newFile = new File(FileUtils.getFileRoot() + folder + "/" + post + ".new");
				DataOutputStream newDos = new DataOutputStream(new FileOutputStream(newFile));
				short number = dis.readShort();
				newDos.writeShort(number);
				if (firstDownload) {
					oldDos.writeShort(number);
				}
				for (int j = 0; j < number; j++) {
					short id = dis.readShort();
					String ver = dis.readUTF();
					newDos.writeShort(id);
					newDos.writeUTF(ver);
					if (firstDownload) {
						oldDos.writeShort(id);
						oldDos.writeUTF("");
					}
				}
				newDos.flush();
				newDos.close();
				if (oldDos != null) {
					oldDos.flush();
					oldDos.close();
				}
			}
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links, so a relative path of "../x" lands outside and
	 * returns false. The trailing separator keeps a sibling like "root2" from matching "root". An
	 * I/O error also returns false.
	 */
	private static boolean isInsideRoot(String relative) {
		try {
			String root = new File(FileUtils.getFileRoot()).getCanonicalPath();
			String target = new File(FileUtils.getFileRoot() + relative).getCanonicalPath();
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			return target.equals(root) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Clears the screen's reference to this layer and releases the atlas and its three slices.
	 */
	public void dispose() {
		screenLogin.layerLogo = null;
		imgAll.dispose();
		imgBgLeft.dispose();
		imgBgCenter.dispose();
		imgGreen.dispose();
		imgAll = null;
		imgBgLeft = null;
		imgBgCenter = null;
		imgGreen = null;
		super.dispose();
	}
	
	/**
	 * Hiding the layer removes it from the login screen and disposes it, which nulls layerLogo,
	 * and then requests a garbage collection.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if (screenLogin.layerLogo != null) {
				screenLogin.remove(screenLogin.layerLogo);
				screenLogin.layerLogo.dispose();
				screenLogin.layerLogo = null;
				System.gc();
			}
		}
	}
}
