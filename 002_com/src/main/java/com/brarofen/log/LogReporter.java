/*
 * Records app events into a cache file and uploads that file when a report policy allows. The
 * event methods post work to a receiver thread that owns all cache writes. When the active report
 * adapter has no policy support, or checkCondition passes, the cache file is renamed by timestamp
 * and a sender thread hands it to the adapter. The upload result is posted back to the receiver
 * thread, which deletes the file or merges it back. onResume and onPause keep session totals in
 * shared preferences and emit an application.session event after a gap of more than 15 seconds,
 * while configuration lives in static fields shared by every caller.
 */
package com.brarofen.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * 提供Android客户端日志记录、上报的功能
 * 
 */
public class LogReporter {

	/** receiver的线程名字 */
	private static final String RECEIVER_THREAD_NAME = "log-receiver-thread";
	/** sender的线程名字 */
	private static final String SENDER_THREAD_NAME = "log-sender-thread";
	/**
	 * Shared-preference file and keys that carry session bookkeeping from onPause to the next
	 * onResume; because they are persisted, a session can span process restarts.
	 */
	private static final String SP_NAME = "log_module";
	private static final String SP_KEY_ACTIVITIES = "activities";
	private static final String SP_KEY_DURATION = "duration";
	private static final String SP_KEY_START_TIME = "start_time";
	private static final String SP_KEY_END_TIME = "end_time";
	/** 写cache时需要的线程，不要外泄 */
	static LogCache logCache;
	/**
	 * The receiver thread serializes cache writes and the handling of upload results, and the
	 * sender thread runs uploads so a slow network call does not hold up event recording.
	 */
	static LogHandlerThread receiverThread;
	static LogHandlerThread senderThread;
	/** 上报的相关策略配置 */
	static IReportAdapter reportAdapter = ReportAdapterFactory.getReportAdapter(2);
	private static Uri reportUri;
	/**
	 * Policy code read by checkCondition; 1 reports on every event.
	 */
	private static int reportPolicy = 1;
	private static boolean reportOnlyWifi = false;
	/**
	 * Stays true until the first successful upload, which is what lets policy 3 report once per
	 * process.
	 */
	private static boolean firstLaunch = true; // 默认可以进行第一次上报
	/**
	 * Timestamp of the last successful upload. While it is 0, policies 2 and 4 pass on their first
	 * check.
	 */
	private static long lastReportTime = 0L;
	private static String did = "DA_PH_9527";
	private static String udid = "";

	/**
	 * Read and written only inside initCache, which runs on the receiver thread.
	 */
	private static boolean logMerged = false; // 标记log是否已经merged完成
	/**
	 * Milliseconds that appendEvent blocks its caller at most, here 30 seconds.
	 */
	private static int APPEND_WAIT_TIME = 30000; // 追加日志的等待最大时间

	/**
	 * Runs on the caller's thread without locking, before any task is posted.
	 */
	private static void ensureLogCache(Context context) {
		if (logCache == null)
			logCache = new LogCache(context);
	}

	/**
	 * 保证线程存在，如果不存在就重新new一个
	 */
	private static void ensureThreadExist() {
		// A missing thread, or one that has exited, is replaced before each post so that work is
		// not queued to a dead thread.
		if (receiverThread == null || !receiverThread.isAlive()) {
			receiverThread = new LogHandlerThread(RECEIVER_THREAD_NAME);
			receiverThread.start();
		}
		if (senderThread == null || !senderThread.isAlive()) {
			senderThread = new LogHandlerThread(SENDER_THREAD_NAME);
			senderThread.start();
		}
	}

	/**
	 * 通知配置信息的改变，该通知放在host的上下文中执行
	 */
	private static void notifyConfigChanged(Context context) {
		if (reportAdapter != null)
			reportAdapter.onConfigChanged(context);
	}

	protected static int getReportPolicy() {
		return reportPolicy;
	}

	/**
	 * 设置发送日志文件的策略，程序在重新调用之前一直有效
	 * @param context 程序上下文
	 * @param policy 发送策略
	 */
	public static void setReportPolicy(Context context, int policy) {
		reportPolicy = policy;
		notifyConfigChanged(context);
	}

	protected static Uri getReportUri() {
		return reportUri;
	}

	/**
	 * A null argument is ignored, so an earlier URI stays in effect.
	 */
	public static void setReportUri(Uri reportUri) {
		if (reportUri != null)
			LogReporter.reportUri = reportUri;
	}

	protected static boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}

	protected static boolean isFirstLaunch() {
		return firstLaunch;
	}

	protected static void setFirstLaunch(boolean firstLaunch) {
		LogReporter.firstLaunch = firstLaunch;
	}

	protected static long getLastReportTime() {
		return lastReportTime;
	}

	protected static void setLastReportTime(long lastReportTime) {
		LogReporter.lastReportTime = lastReportTime;
	}

	/**
	 * 设置device id，一般应该是指定给Android客户端的
	 * @param did
	 */
	public static void setDID(String did) {
		// Null or empty IDs are ignored and the previous value is kept.
		if (!TextUtils.isEmpty(did))
			LogReporter.did = did;
	}

	protected static String getDID() {
		return did;
	}

	/**
	 * 设置user device id
	 * @param did
	 */
	public static void setUDID(String did) {
		if (!TextUtils.isEmpty(did))
			udid = did;
	}

	protected static String getUDID() {
		return udid;
	}

	protected static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing metaData bundle throws, and the catch turns that into the fallback value
			// below.
			String channel = info.metaData.getString("WDJ_CHANNEL");
			if (channel != null)
				return channel;
		} catch (Exception e) {
		}
		return "limbo";
	}

	/**
	 * 设置仅在WiFi状态是上报数据，程序在重新调用之前一直有效
	 * @param context 程序上下文
	 * @param value 仅在WiFi状态是上报数据
	 */
	public static void setReportOnlyWifi(Context context, boolean value) {
		reportOnlyWifi = value;
		notifyConfigChanged(context);
	}

	/**
	 * 设置日志上报的方式，程序在重新调用之前一直有效
	 * @param context 程序上下文
	 * @param reportTarget 上报的方式
	 */
	public static void setReportTarget(Context context, int reportTarget) {
		// Unknown target codes make the factory return null, and in that case the current adapter
		// is kept.
		IReportAdapter adapter = ReportAdapterFactory.getReportAdapter(reportTarget);
		if (adapter != null) {
			reportAdapter = adapter;
			reportAdapter.onConfigChanged(context);
		}
	}

	/**
	 * 记录Activity的start()/resume()方法调用，记录Activity的启动时间，结合onPause方法，可以
	 * 统计出该Activity的生命周期等信息
	 * @param context
	 */
	@SuppressLint("CommitPrefEdits")
	public static void onResume(Context context) {
		long currentTime = System.currentTimeMillis();
		SharedPreferences sharedPreferences = getSharedPreference(context);
		Editor editor = sharedPreferences.edit();

		long endTime = sharedPreferences.getLong(SP_KEY_END_TIME, 0);
		// An endTime of 0 means no pause has been recorded yet. Example: a pause at 10000 and a
		// resume at 26000 give a gap of 16000, which is over 15000, so the accumulated session is
		// reported and the counters are reset.
		if (endTime != 0 && currentTime - endTime > 15000L) {
			// 15秒的间隔认为是一次新的Session
			long totalDuration = sharedPreferences.getLong(SP_KEY_DURATION, 0);
			String visitedActivities = sharedPreferences.getString(SP_KEY_ACTIVITIES, "");
			HashMap<String, String> sessionInfo = LogUtil.buildSessionInfo(totalDuration, visitedActivities);
			// The session event takes the normal cached path with the current global policy.
			onEvent(context, "application.session", sessionInfo);

			editor.putLong(SP_KEY_DURATION, 0);
			editor.putString(SP_KEY_ACTIVITIES, "");
		}

		// The start time is stored on every call so the next onPause measures from this resume.
		editor.putLong(SP_KEY_START_TIME, currentTime);
		editor.commit();
	}

	/**
	 * 记录Activity的pause()/stop()/finish()方法调用，记录Activity的结束时间，结合onResume方法，可以
	 * 统计出该Activity的生命周期等信息
	 * @param context
	 */
	@SuppressLint("CommitPrefEdits")
	public static void onPause(Context context) {
		long currentTime = System.currentTimeMillis();
		SharedPreferences sharedPreferences = getSharedPreference(context);
		Editor editor = sharedPreferences.edit();

		long startTime = sharedPreferences.getLong(SP_KEY_START_TIME, 0);
		// Skips accumulation when there is no start time or the clock has gone backwards. The end
		// time is still written below.
		if (startTime != 0 && currentTime >= startTime) {
			long currentDuration = currentTime - startTime;
			long totalDuration = sharedPreferences.getLong(SP_KEY_DURATION, 0);
			String visitedActivities = sharedPreferences.getString(SP_KEY_ACTIVITIES, "");
			if (!TextUtils.isEmpty(visitedActivities))
				visitedActivities += ";";
			// Each visit appends "[class,ms]", separated by ";". Example: "[a.Main,1200]" becomes
			// "[a.Main,1200];[a.Detail,3400]".
			visitedActivities += "[" + context.getClass().getName() + "," + currentDuration + "]";
			totalDuration = totalDuration + currentDuration;

			editor.putLong(SP_KEY_DURATION, totalDuration);
			editor.putString(SP_KEY_ACTIVITIES, visitedActivities);
		}

		// onResume uses this end time to measure the gap that decides whether a new session
		// starts.
		editor.putLong(SP_KEY_END_TIME, currentTime);
		editor.commit();
	}

	private static SharedPreferences getSharedPreference(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 记录某个事件被触发<br>
	 * 上报的策略为<b>非实时，且非强制全量上报</b>，上报的网络状态与系统中的设置一致
	 * @param context 程序上下文
	 * @param eventType 该事件的名称
	 */
	public static void onEvent(final Context context, final String eventType) {
		onEvent(context, eventType, new HashMap<String, String>());
	}

	/**
	 * 记录某个事件被触发<br>
	 * 上报的策略为<b>非实时，且非强制全量上报</b>，上报的网络状态与系统中的设置一致
	 * @param context 程序上下文
	 * @param eventType 该事件的名称
	 * @param eventInfo 描述该事件的其他属性信息
	 */
	public static void onEvent(final Context context, final String eventType,
			final HashMap<String, String> eventInfo) {
		// Level 0, with the policy and the Wi-Fi flag captured at call time rather than when the
		// task runs.
		onEvent(context, eventType, eventInfo, System.currentTimeMillis(), 0,
				getReportPolicy(), isReportOnlyWifi());
	}

	/**
	 * 统计某个事件被触发<br>
	 * 上报的策略为<b>实时，且强制全量上报</b>
	 * @param context 程序上下文
	 * @param eventType 该事件的名称
	 */
	public static void onEventRealTime(Context context, String eventType) {
		onEventRealTime(context, eventType, new HashMap<String, String>());
	}

	/**
	 * 统计某个事件被触发<br>
	 * 上报的策略为<b>实时，且强制全量上报</b>
	 * @param context 程序上下文
	 * @param eventType 该事件的名称
	 * @param eventInfo 描述事件的其他属性信息
	 */
	public static void onEventRealTime(Context context, String eventType, HashMap<String, String> eventInfo) {
		// Level 100 and policy 1 make checkCondition pass for any adapter that supports policies.
		onEvent(context, eventType, eventInfo, System.currentTimeMillis(), 100,
				1, false);
	}

	/**
	 * Caches an event without any report check, and blocks the caller until the receiver thread
	 * has written it or APPEND_WAIT_TIME has elapsed.
	 */
	public static void appendEvent(final Context context, final String event, final HashMap<String, String> infos,
			final long timestamp, final int level) {
		ensureLogCache(context);
		ensureThreadExist();

		// The done flag is set and read under the lock, so a write that finishes before the caller
		// reaches wait is not missed.
		final byte[] lock = new byte[0];
		final boolean[] done = new boolean[1];
		receiverThread.post(new Runnable() {
			@Override
			public void run() {
				initCache(context);
				logCache.appendEvent(event, infos, timestamp, level);
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
			}
		});

		/** 等待AppendEvent完成或超时 */
		synchronized (lock) {
			try {
				// If the task already finished, the wait is skipped. An interrupt ends the wait
				// early.
				if (!done[0])
					lock.wait(APPEND_WAIT_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化cache 如果第一次调用, 先mergeInterruptedCache， noted：logMerged 刚启动时为false
	 * @param context
	 */
	static void initCache(Context context) {
		// The first call in a process merges cache left over from an interrupted run and starts it
		// with a fresh header.
		if (!logMerged) {
			logCache.mergeInterruptedCache();
			logCache.appendHeader(LogUtil.buildHeaderLine(context));
			logMerged = true;
		}

		// After renameCacheFile moves the cache away, this writes a header into the new file, so
		// each cache file begins with one.
		if (!logCache.isCacheFileExist()) {
			logCache.appendHeader(LogUtil.buildHeaderLine(context));
		}
	}

	/**
	 * 缓存事件，如果当前条件满足上报条件，触发上报流程
	 */
	private static void onEvent(final Context context, final String event, final HashMap<String, String> infos,
			final long timestamp, final int level, final int policy, final boolean onlyWifi) {
		ensureLogCache(context);
		ensureThreadExist();

		receiverThread.post(new Runnable() {
			@Override
			public void run() {
				if (context == null)
					Log.e("onEvent", "context is null");
				initCache(context);

				// 缓存
				logCache.appendEvent(event, infos, timestamp, level);

				// 判断上报条件
				boolean meetCondition = false;
				// With no adapter, nothing is reported and the event simply stays in the cache.
				if (reportAdapter != null) {
					if (!reportAdapter.supportPolicy())
						meetCondition = true;
					else if (checkCondition(context, policy, onlyWifi))
						meetCondition = true;
				}

				if (meetCondition) {
					// Renaming moves the current events into a file keyed by timestamp, so later
					// events go to a new cache file. The same timestamp later selects that file
					// for deletion or merge-back.
					final String tmpCacheFilePath = logCache.renameCacheFile(timestamp);

					// 报告
					senderThread.post(new Runnable() {
						@Override
						public void run() {
							if (reportAdapter != null) {

								boolean postResult = reportAdapter.onReportFile(context, tmpCacheFilePath);
								if (postResult) {
									// The result is handled on the receiver thread so that the
									// state fields and cache files are only touched there.
									receiverThread.post(new Runnable() {
										@Override
										public void run() {
											LogReporter.setFirstLaunch(false);
											LogReporter.setLastReportTime(timestamp);
											logCache.deleteCacheFile(timestamp);
										}
									});
								} else {
									// 如果发送失败将文件合并到缓存中
									receiverThread.post(new Runnable() {
										@Override
										public void run() {
											// A failed upload puts its events back into the cache
											// so the next report retries them.
											logCache.mergeBackFile(timestamp);
										}
									});
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Policy 1 always reports, 3 only before the first success, 2 once a day, and 4 once an hour
	 * since lastReportTime. Example for policy 4: with lastReportTime at 1000000 the check passes
	 * from 4600000 on. Any other code is false.
	 */
	static boolean checkCondition(Context context, int policy, boolean onlyWifi) {
		return policy == 1
				|| (policy == 3 && isFirstLaunch())
				|| (policy == 2 && System.currentTimeMillis() >= getLastReportTime() + 24 * 60 * 60 * 1000L)
				|| (policy == 4 && System.currentTimeMillis() >= getLastReportTime() + 60 * 60 * 1000L);
	}
}
