/*
 * Loading-screen surface that holds the visible state (status code, tip text, percentage progress)
 * and the drawing routines DrawThread calls every frame. The constructor slices the progress-bar
 * strip, picks the name image and splash logos by package name and platform checks, registers
 * itself as the surface callback and checks connectivity, prompting to open network settings when
 * offline. Creating the surface starts one shared DrawThread and destroying it stops that thread.
 * Because the thread reads tips, tipString and progress on every frame, assigning them changes the
 * next frame drawn.
 */
package cn.kk.xyj.vc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.kk.xyj.GameActivity;
import cn.kk.xyj.XiYouJiLoaderActivity;

import java.io.InputStream;

public class ProgressView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Status codes; the values are not in flow order (STATUS_CHECK_APK is 7 yet listed before 5),
     * and the view starts in STATUS_CHECK_APK.
     */
    public static final byte STATUS_INIT = 0;
    public static final byte STATUS_CHECK_VERSION = 1;
    public static final byte STATUS_UPDATE_PACKAGE = 2;
    public static final byte STATUS_LOAD_JAR = 3;
    public static final byte STATUS_UPDATE_RESOURCE = 4;
    public static final byte STATUS_CHECK_APK = 7;
    public static final byte STATUS_ENTER = 5;
    public static final byte STATUS_DONE = 6;

    /**
     * Bar position and total width in the 800x480 logical space; the bar spans x 138 to 662.
     */
    public static final int progressX = 138;
    public static final int progressY = 320;
    public static final int progressW = 524;
    /**
     * Static, so one draw thread is shared by every ProgressView; surfaceCreated starts a new one
     * only while this is null.
     */
    public static DrawThread drawThread;
    private Paint paint = new Paint();

    String tips = "检查游戏版本";
    byte status = STATUS_CHECK_APK;
    boolean internetOpen = false;
    boolean updateURIReturn = false;
    boolean openWarn = false;
    boolean validWarn = false;
    private Bitmap left;
    private Bitmap right;
    private Bitmap center;
    private Bitmap front;
    Bitmap gameNameBmp;
    Bitmap gameLogo;
    private Bitmap[] gameLogos;
    public String tipString = Constants.getRandomTip();
    XiYouJiLoaderActivity activity;
	/**
	 * Fill percentage, expected 0..100; drawFront maps it onto the inner bar width.
	 */
	int progress;
	private SurfaceHolder holder;
	
	public ProgressView(XiYouJiLoaderActivity activity) {
		super(activity);
		this.activity = activity;
		try {
			 // The strip is cut into four pieces: left cap at x 0..11, right cap at 13..24, center
			 // tile at 26..45 and fill tile at 47..58, with one-pixel gaps between them. If
			 // loading fails the pieces stay null; drawBg swallows that, while drawFront throws
			 // and DrawThread logs it every frame.
			 Bitmap bitmap = BitmapFactory.decodeStream(ProgressView.class.getResourceAsStream("/res/loading.png"));
	         left = Bitmap.createBitmap(bitmap, 0, 0, 12, bitmap.getHeight());
	         right = Bitmap.createBitmap(bitmap, 13, 0, 12, bitmap.getHeight());
	         center = Bitmap.createBitmap(bitmap, 26, 0, 20, bitmap.getHeight());
	         front = Bitmap.createBitmap(bitmap, 47, 0, 12, bitmap.getHeight());
		} catch (Exception e) {
		}
		
		try {
			InputStream is = null;
			// Only the first matching branch chooses the name image.
			if (GameActivity.needShowQuitDialog(activity)) {
				String packageName = activity.getPackageName();
				String path = "/res/qtld_login/";
				if (packageName.startsWith("cn.kk.xyj.p44755_0")) {
					// Packages with this prefix put their last two characters into the directory
					// name.
					path = "/res/qtld" + packageName.substring(packageName.length() - 2) + "_login/";
				}
				is = cn.kk.xyj.loadutils.FileUtils.openPngResource(path + "game_name.png");
			} else if(GameActivity.isQtdsTypePlatform(activity)){
				// Takes the text after the last dot of the package name, e.g. package a.b.xyz
				// reads /res/xyz_sysbg/game_name.png.
				String resDir = activity.getPackageName().substring(activity.getPackageName().lastIndexOf(".")+1);
				is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/" + resDir + "_sysbg/game_name.png");				
			} else if(GameActivity.isDzsfTypePlatform(activity)){
				is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/dzsf_sysbg/game_name.png");				
			} else if (GameActivity.is8849gTypePlatform(activity) || GameActivity.is37WanPlatform(activity)) {
				String resDir = XiYouJiLoaderActivity.getChannelMetaData(activity);
				// Keeps the channel text after its last 'p' before mapping it to a resource
				// directory.
				resDir = resDir.substring(resDir.lastIndexOf("p")+1);
				resDir = GameActivity.getResourcePath(resDir);
				is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/" + resDir + "_sysbg/game_name.png");
			} else {
				is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/sysbg/game_name.png");	
			}
			gameNameBmp = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
		}
		try {
        	// Splash logos are matched on whole package names ignoring case; any other package
        	// loads none, and drawGameLogo then draws nothing.
        	if("cn.kk.xyj.dl".equalsIgnoreCase(activity.getPackageName())) {
        		gameLogo = BitmapFactory.decodeStream(cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/channel_logo/downjoy_logo.png"));
        	} else if("cn.kk.xyj.cmge".equalsIgnoreCase(activity.getPackageName())) {
        		gameLogo = BitmapFactory.decodeStream(cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/channel_logo/cmge_logo.png"));
        	} else if("cn.kk.xyj.qt_DK".equalsIgnoreCase(activity.getPackageName())) {
        		// Numbered images 0..2 are loaded in order; an exception stops the loop, leaving
        		// later entries null.
        		gameLogos = new Bitmap[3];
        		InputStream is = null;
        		for (int i = 0; i < gameLogos.length; i++) {
					is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/channel_logo/duoku/" + i + ".png");
					gameLogos[i] = BitmapFactory.decodeStream(is);
					is.close();
				}
        	} else if("cn.kk.xyj.uc".equalsIgnoreCase(activity.getPackageName())) {
        		gameLogos = new Bitmap[2];
        		InputStream is = null;
        		for (int i = 0; i < gameLogos.length; i++) {
					is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/channel_logo/uc/" + i + ".png");
					gameLogos[i] = BitmapFactory.decodeStream(is);
					is.close();
				}
        	}
        } catch (Exception e) {
        }        
        
        // 设置不休眠
        setKeepScreenOn(true);
		// Registering here means surfaceCreated, and with it the draw thread, runs only once the
		// surface exists.
		holder = getHolder();
		holder.addCallback(this);
		checkInternet();
	}

	/**
	 * Prompts only while no connection has been seen yet and openWarn is false.
	 */
	private void checkInternet() {
		if (!internetOpen) {
			internetOpen = isCodnnectingToInternet();
			if (!internetOpen && !openWarn) {
				popOpenInternetTips();
			}
		}
	}
	
	void popOpenInternetTips(){
    	try {
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	    builder.setMessage("请检查网络是否已打开！");
    	    builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			        // Opens the system wireless settings and then dismisses the dialog kept on the
			        // activity.
			        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			        activity.startActivity(intent);
			        if(activity.alertDialog!=null) activity.alertDialog.dismiss();
				}
			});
    	    builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(activity.alertDialog!=null) activity.alertDialog.dismiss();
				}
			});
    	    activity.alertDialog = builder.create();
    	    activity.alertDialog.show();
    	} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(drawThread==null) {
			drawThread = new DrawThread(this, holder);
			drawThread.isRun = true;
			drawThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(drawThread!=null) {
			// Clearing isRun lets the thread finish its current frame and exit; dropping the
			// reference lets a later surfaceCreated start a fresh thread.
			drawThread.isRun = false;
			drawThread = null;
		}
	}
	
	void drawFront(Canvas c) {
		// With 12-pixel caps: dx = 138 + 12 - 2 = 148 and the inner width is 524 - 10 * 2 = 504,
		// so progress 50 gives dw = 252.
		int dx = progressX+left.getWidth() - 2;
		int dy = progressY;		
		int dw = progressW - (left.getWidth()-2)*2;
		dw = progress * dw / 100;
		// 要画几个
		int cnt = (dw - 1) / (front.getWidth() - 1) + 1;
		c.save();	
		c.clipRect(dx, dy, dx + dw, front.getHeight() + dy);
		for (int i = 0; i < cnt; i++) {				
			c.drawBitmap(front, dx, dy, paint);
			dx += (front.getWidth() - 1);
		}
		c.restore();
	}
	
	void drawBg(Canvas c) {
		int dx = progressX;
		int dy = progressY;		
		try {
			c.drawBitmap(left, dx, dy, paint);
			dx += left.getWidth();	
			
			// With 12-pixel caps and a 20-pixel tile: centerW = 500, cnt = 499 / 20 + 1 = 25
			// tiles, and the right cap sits at x 650. The clip stops a partial last tile from
			// spilling over the right cap.
			int centerW = progressW-left.getWidth()-right.getWidth();
			c.save();		
			c.clipRect(dx, dy, dx + centerW, center.getHeight() + dy);
			int cnt = (centerW - 1) / center.getWidth() + 1;		
			for (int i = 0; i < cnt; i++) {				
				c.drawBitmap(center, dx, dy, paint);
				dx += center.getWidth();
			}			
			c.restore();
			
			dx = progressX+progressW - right.getWidth();
			
			c.drawBitmap(right, dx, dy, paint);
		} catch (Exception e) {
		}
	}
	
	void drawGameName(Canvas c) {
		if(gameNameBmp==null) return;
		// Centers the image on the 800-wide screen with its bottom 24 pixels above the bar; one
		// platform pins it to y 24 instead.
		int x= (800 - gameNameBmp.getWidth()) / 2;
        int y = progressY - gameNameBmp.getHeight() - 24;	
        if(GameActivity.is8849g07Platform(activity)) {
        	y = 24;
        }
        c.drawBitmap(gameNameBmp, x, y, paint);
	}
	
	public void drawGameLogo(Canvas c){
		// The two multi-image layouts are tried first; each returns false when the package does
		// not match or its images were not loaded, and only then is the single logo tried.
		if(!drawDuokuLogo(c) && !drawUcLogo(c)) {
			drawDownjoyLogo(c);
		}
	}
	
	private boolean drawDuokuLogo(Canvas c){
		// Matched by case-sensitive prefix while loading used exact case-insensitive names, so the
		// null check covers packages that match here but loaded nothing.
		if (activity.getPackageName().startsWith("cn.kk.xyj.qt_DK")) {
			if(gameLogos==null) {
				return false;
			}
			// Fills the whole canvas so the logo hides the loading screen, then centers the three
			// images at x 400 at y 80, 320 and 430.
			c.drawColor(Color.WHITE);
			int x = 400;
			int y = 80;
			c.drawBitmap(gameLogos[0], x-gameLogos[0].getWidth()/2, y, paint);
			y = 320;
			c.drawBitmap(gameLogos[1], x-gameLogos[1].getWidth()/2, y, paint);
			y = 430;
			c.drawBitmap(gameLogos[2], x-gameLogos[2].getWidth()/2, y, paint);
		} else {
			return false;
		}
		return true;
	}
	
	private boolean drawUcLogo(Canvas c) {
		if (activity.getPackageName().startsWith("cn.kk.xyj.uc")) {
			if(gameLogos==null) {
				return false;
			}
			c.drawColor(Color.BLACK);
			int x = 400;
			// Centers the first image vertically: (480 - h) >> 1, so an image 200 pixels high goes
			// at y 140.
			int y = (Constants.SCREEN_HEIGHT-gameLogos[0].getHeight())>>1;
			c.drawBitmap(gameLogos[0], x-gameLogos[0].getWidth()/2, y, paint);
			y = 430;
			c.drawBitmap(gameLogos[1], x-gameLogos[1].getWidth()/2, y, paint);
		} else {
			return false;
		}
		return true;
	}
	
	private void drawDownjoyLogo(Canvas c){
		if(gameLogo==null) return;
		// Centers the logo on the logical screen: a 200x100 logo is drawn at (300, 190).
		int centerW = (800 - gameLogo.getWidth()) / 2;
        int centerH = (480 - gameLogo.getHeight()) / 2;
        c.drawColor(Color.WHITE);
        c.drawBitmap(gameLogo, centerW, centerH, paint);
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED, also latching internetOpen; returns
	 * false when the service or its network list is unavailable.
	 */
	boolean isCodnnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						internetOpen = true;
						return true;
					}
				}
			}
		}
		return false;
    }
}
