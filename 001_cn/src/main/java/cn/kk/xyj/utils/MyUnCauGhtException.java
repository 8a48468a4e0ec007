/*
 * Handles uncaught exceptions. For a non-null throwable it builds a text report and POSTs it to
 * ERROR_URI, then shows a toast, finishes the activity and exits. The body is five writeUTF
 * strings in a fixed order: OS release, device model, screen size, package name and stack text. A
 * failure while sending is swallowed, so the shutdown steps still run.
 */
package cn.kk.xyj.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyUnCauGhtException implements Thread.UncaughtExceptionHandler {
	public static final String ERROR_URI = "http://203.0.113.10:8081/error/error.jsp";
	public Activity context;

	public MyUnCauGhtException(Activity context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex!=null) {
			String errorMes = getThrowInfo(ex);
			sendErrorInfo(errorMes);
		}
		// The send above runs first on the crashing thread and can wait up to the 20 s connect
		// timeout before this toast appears.
		Toast.makeText(context, "抱歉，程序发生错误，请重启游戏", Toast.LENGTH_LONG).show();
		context.finish();
		// 保证关闭整个程序
		System.exit(0);
	}

	/**
	 * Takes only one level of cause; a cause's own cause is not walked. A null message is appended
	 * as the text null.
	 */
	public String getThrowInfo(Throwable ex) {
		StringBuilder sb;
		if (ex == null) {
			return "";
		} else {
			sb = new StringBuilder();
			sb.append(ex.getMessage() + "\n");
			StackTraceElement[] stackElement = ex.getStackTrace();
			for (int i = 0; i < stackElement.length; i++) {
				sb.append(stackElement[i].toString() + "\n");
			}
			Throwable ta = ex.getCause();
			if (ta == null) {
				return sb.toString();
			} else {
				sb.append("Cause By " + ta.getMessage() + "\n");
				stackElement = ta.getStackTrace();
				for (int i = 0; i < stackElement.length; i++) {
					sb.append(stackElement[i].toString() + "\n");
				}
				return sb.toString();
			}
		}
	}

	private void sendErrorInfo(String errorMes) {
		try {
			URL url = new URL(ERROR_URI);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.connect();
			OutputStream os = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.writeUTF(Build.VERSION.RELEASE!=null?Build.VERSION.RELEASE:"");
			dos.writeUTF(Build.MODEL!=null?Build.MODEL:"");
			dos.writeUTF(getDisplayMetries());
			dos.writeUTF(getPackageName());
			// writeUTF throws for strings whose encoded form exceeds 65535 bytes, so a very long
			// trace ends the send here and the catch drops the report.
			dos.writeUTF(errorMes);
			dos.flush();
			dos.close();
			// Reading the response code makes the request complete; the code itself is not
			// checked.
			conn.getResponseCode();
		} catch (Exception e) {
		}
	}

	public String getPackageName() {
		if (context.getPackageName()==null) {
			return "";
		}else {
			return context.getPackageName();
		}
	}

	public String getDisplayMetries() {
		DisplayMetrics metric = new DisplayMetrics();
		// 获取窗口属性
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 获取分辨率宽度
		int width = metric.widthPixels;
		// 获取分辨率高度
		int height = metric.heightPixels;
		// For example, a 1080 by 1920 display gives "1080x1920".
		return width + "x" + height;
	}
}
