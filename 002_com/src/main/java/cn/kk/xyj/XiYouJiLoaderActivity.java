/*
 * Loader activity. onCreate() records the context and screen scale in the static Constants fields,
 * shows a ProgressView and starts a CheckThread drawing to it. The lifecycle callbacks steer that
 * thread through its running and isPause flags. enterGame(), called from the thread, stops both
 * the drawing and checking loops on the UI thread, then launches the game activity and finishes
 * this one.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.kk.xyj.vc.CheckThread;
import cn.kk.xyj.vc.Constants;
import cn.kk.xyj.vc.ProgressView;

/**
 * 启动器：显示进度画面，由 CheckThread 检查更新和资源，然后进入游戏
 */
public class XiYouJiLoaderActivity extends Activity {

	public AlertDialog alertDialog;
	private CheckThread checkThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because later code such as FileUtils.getFileRoot() reads Constants.context.
		Constants.context = this;

		// 按 800×480 缩放到屏幕
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constants.REAL_SCREEN_WIDTH = dm.widthPixels;
		Constants.REAL_SCREEN_HEIGHT = dm.heightPixels;
		// Scale factors are the real size over the design size; a 1280×720 screen against 800×480
		// gives 1.6 and 1.5, and scaled becomes true.
		Constants.scaleWidth = (float) Constants.REAL_SCREEN_WIDTH / Constants.SCREEN_WIDTH;
		Constants.scaleHeight = (float) Constants.REAL_SCREEN_HEIGHT / Constants.SCREEN_HEIGHT;
		Constants.scaled = Constants.REAL_SCREEN_WIDTH != Constants.SCREEN_WIDTH
				|| Constants.REAL_SCREEN_HEIGHT != Constants.SCREEN_HEIGHT;

		ProgressView view = new ProgressView(this);
		setContentView(view);

		checkThread = new CheckThread(view);
		// running is set before start(), so it is already true when the thread begins.
		checkThread.running = true;
		checkThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkThread != null) {
			checkThread.isPause = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (checkThread != null) {
			// The thread stays alive while paused; only the flag changes.
			checkThread.isPause = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (checkThread != null) {
			// The thread is asked to stop through its flag and is not interrupted or joined.
			checkThread.running = false;
		}
	}

	/**
	 * 进入游戏（CheckThread 调用）：在UI线程结束进度画面，启动游戏的Activity
	 */
	public void enterGame() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ProgressView.drawThread != null) {
					// The draw thread is stopped first so the progress view stops drawing before
					// the game activity starts.
					ProgressView.drawThread.isRun = false;
				}
				checkThread.running = false;
				// 下载的游戏包里没有时，用应用里的游戏
				Class<?> game = Constants.XiYouJiActivity != null ? Constants.XiYouJiActivity : XiYouJiActivity.class;
				startActivity(new Intent(XiYouJiLoaderActivity.this, game));
				finish();
			}
		});
	}

	/**
	 * 返回渠道号，未配置时使用包名
	 * @return 渠道号
	 */
	public static String getChannelMetaData(Context context) {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// If metaData is null the resulting exception is caught, which leaves channel empty,
			// so the package name is used.
			channel = appInfo.metaData.getString("channel");
		} catch (Exception e) {
			System.err.println(">>>> getChannelMetaData failed!!!" + channel);
		}
		// A blank or whitespace-only value also falls back to the package name.
		if (channel == null || "".equals(channel.trim())) {
			channel = context.getPackageName();
		}
		return channel;
	}
}
