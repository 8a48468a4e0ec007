/*
 * Implements the account interface with login state kept in static fields, which every instance
 * and LoginActivity share, and routes all results through one static handler. doLogin records a
 * start time and registers the activity and callback through setHandler. It then reports the
 * cached user, starts a background token login with the stored auth value, or posts message 9 so
 * the handler opens LoginActivity. The token thread and LoginActivity both post their results to
 * accountHelperHandler, whose handleMessage updates loginJson and logined, saves the user, logs
 * timing events and calls the registered LoginCallBack. setHandler must run before doAuthLogin or
 * any posted message.
 */
package com.brarofen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brarofen.paydef.LoginCallBack;
import com.brarofen.paydef.User;
import com.brarofen.paydef.WandouAccount;
import com.brarofen.paysdkimpl.LogEvent;
import com.brarofen.util.AppConf;
import com.brarofen.util.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class AccountHelper implements WandouAccount {

	protected final static String TAG = "AccountHelper";

	/** static var : will be operate by all object and the activitys */
	private volatile static boolean logined = false;
	/**
	 * Raw JSON of the last successful login. getUser and curUser parse member.uid, member.username
	 * and token from it; logout and user cancel set it back to null.
	 */
	private static String loginJson = null;
	/**
	 * One handler shared across all instances: setHandler creates it once and later calls only
	 * repoint its references, so it works with the newest activity and callback.
	 */
	public static MyNewHandler accountHelperHandler = null;
	/**
	 * The callback that handleMessage actually invokes; it reads this static field, not the
	 * handler's weak call reference.
	 */
	public static LoginCallBack usercallback = null;
	/**
	 * Set when doLogin starts; handleMessage subtracts it to get costtime, e.g. a start at 1000 ms
	 * and a message at 1850 ms logs "850".
	 */
	private static long log_start_time = 0;

	/** var that not need to be share between activitys */
	private AppConf conf = new AppConf(LoginActivity.SP_NAME, Context.MODE_PRIVATE);

	@Override
	public User getUser() {
		User ret = null;
		if (loginJson != null && logined) {
			try {
				JSONObject result = new JSONObject(loginJson);
				ret = new User();
				ret.setUid(result.getJSONObject("member").getLong("uid"));
				ret.setNick(result.getJSONObject("member").getString("username"));
				ret.setToken(result.getString("token"));
				return ret;
			} catch (Exception e) {
				SLog.e("loginHelperHandler", e);
			}
		}
		return null;
	}
 

	/**
	 * Parses the same fields as getUser, but with no JSON in memory it first loads the stored
	 * cur_user value. logined must still be true, so a stored value alone never yields a user.
	 */
	private static User curUser(Context act) {
		AppConf conf = new AppConf(LoginActivity.SP_NAME, Context.MODE_PRIVATE);
		User ret = null;
		if (loginJson == null) {
			loginJson = conf.get(act, "cur_user");
		}
		if (loginJson != null && logined) {
			try {
				JSONObject result = new JSONObject(loginJson);
				ret = new User();
				ret.setUid(result.getJSONObject("member").getLong("uid"));
				ret.setNick(result.getJSONObject("member").getString("username"));
				ret.setToken(result.getString("token"));
				return ret;
			} catch (Exception e) {
				SLog.e("loginHelperHandler", e);
			}
		}
		return null;
	}

	@Override
	public void doLogout(Activity act, LoginCallBack callback) {
		logined = false;
		conf.put(act, LoginActivity.KEY_AUTH, null);
		conf.put(act, LoginActivity.KEY_USERNAME, null);
		conf.put(act, "cur_user", null);
		loginJson = null;
		logined = false;
	}

	@Override
	public void doLogin(Activity act, LoginCallBack callback) {
		log_start_time = System.currentTimeMillis();
		setHandler(act, callback); // sign up the callback function

		// A session that is already logged in is reported at once with code 3. If the callback is
		// null, this branch is skipped and the stored-auth path runs instead.
		if (logined && callback != null) {
			SLog.i(TAG, "logined:" + logined);
			callback.onSuccess(getUser(), 3);
		} else {
			String wdj_auth = conf.get(act, LoginActivity.KEY_AUTH);
			conf.get(act, "cur_user");
			// Without an auth value, message 9 (MSG_AUTH_LOGIN_FAILED) goes out with no obj, so
			// handleMessage skips the failure log and starts LoginActivity.
			if (wdj_auth != null) {
				SLog.i(TAG, "doAuthLogin:" + wdj_auth.length());
				doAuthLogin(wdj_auth);
			} else {
				SLog.i(TAG, "auth is null send msg");
				accountHelperHandler.sendEmptyMessage(9);
			}
		}
	}

	/**
	 * Runs the token login on a new thread and posts the result to accountHelperHandler, which
	 * must already exist. returnCode 1 is success, and the full response becomes obj; a null
	 * response, another code or an exception becomes MSG_AUTH_LOGIN_FAILED with a text reason.
	 */
	public static void doAuthLogin(final String wdj_auth) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = accountHelperHandler.obtainMessage();
				try {
					JSONObject ret = LoginUtil.authLogin(wdj_auth);
					if (ret != null && ret.getInt("returnCode") == 1) {
						SLog.i(TAG,
								"authLogin OK:"
										+ ret.getJSONObject("member").getString(
												"email"));
						msg.what = LoginActivity.MSG_AUTH_LOGIN_SUCCESS;
						msg.obj = ret.toString();
					} else {
						msg.what = LoginActivity.MSG_AUTH_LOGIN_FAILED;
						msg.obj = String.valueOf(ret);
					}
				} catch (Exception e) {
					SLog.e(TAG, e.toString(), e);
					msg.what = LoginActivity.MSG_AUTH_LOGIN_FAILED;
					msg.obj = e.toString();
				}
				accountHelperHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The handler binds to the looper of the thread that first creates it.
	 */
	public void setHandler(Activity act, LoginCallBack call) {
		usercallback = call;
		if (accountHelperHandler == null) {
			accountHelperHandler = new MyNewHandler(act, call);
		} else {
			accountHelperHandler.act = new WeakReference<Activity>(act);
			accountHelperHandler.call = new WeakReference<LoginCallBack>(call);
			accountHelperHandler.cls = new WeakReference<Class<?>>(
					act.getClass());
		}

	}

	/**
	 * static class: not waining memory leak.
	 * 
	 */
	static class MyNewHandler extends Handler {
		/**
		 * Weak references keep the static handler from holding a finished activity, so act.get()
		 * can return null.
		 */
		WeakReference<Activity> act;
		WeakReference<LoginCallBack> call;
		WeakReference<Class<?>> cls;

		MyNewHandler(Activity a, LoginCallBack c) {
			act = new WeakReference<Activity>(a);
			call = new WeakReference<LoginCallBack>(c);
			cls = new WeakReference<Class<?>>(a.getClass());
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<String, String> infos = new HashMap<String, String>();
			infos.put("costtime", (System.currentTimeMillis()
					- log_start_time) + "");
			// First pass covers only token login results, which are logged with costtime and
			// login_type auth.
			switch (msg.what) {
			case LoginActivity.MSG_AUTH_LOGIN_SUCCESS:
				loginJson = msg.obj.toString();
				logined = true;
				infos.put("login_type", "auth");
				LogEvent.upload(act.get(),
						"paysdk.user.login_success", infos);
				break;
			case LoginActivity.MSG_AUTH_LOGIN_FAILED:
				if (msg.obj != null) {
					infos.put("reason", "AUTH_LOGIN_FAILED"
							+ msg.obj);
					infos.put("login_type", "auth");
					LogEvent.upload(act.get(),
							"paysdk.user.login_fail", infos);
				}
				break;
			default:
				break;
			}
			// A failed or missing token login hands over to LoginActivity, which later posts its
			// own result here; the callback waits until then.
			if (msg.what == LoginActivity.MSG_AUTH_LOGIN_FAILED) {
				Activity t = act.get();
				Intent i = new Intent();
				i.setClass(t, LoginActivity.class);
				t.startActivity(i); // begin LoginActivity
				return;
			}
			// end authLogin callback

			LoginCallBack callback = usercallback;
			AppConf conf = new AppConf(LoginActivity.SP_NAME, Context.MODE_PRIVATE);
			// this msg is from LoginActivity handler
			switch (msg.what) {
			// Normal and token logins report code 3 and register login code 4. logined is set
			// before curUser runs, so it returns the parsed user.
			case LoginActivity.MSG_NORMAL_LOGIN_SUCCESS:
				// and auth_login msg
			case LoginActivity.MSG_AUTH_LOGIN_SUCCESS:
				loginJson = msg.obj.toString();
				logined = true;
				conf.saveUser(act.get(), loginJson);
				SLog.i(TAG, "LoginSuccess:" + curUser(act.get()));
				if (callback != null) {
					callback.onSuccess(curUser(act.get()), 3);
				} else {
					SLog.e(TAG, "callback null");
				}
				break;
			case LoginActivity.MSG_REGISTER_LOGIN_SUCCESS:
				loginJson = msg.obj.toString();
				logined = true;
				conf.saveUser(act.get(), loginJson);
				if (callback != null) {
					callback.onSuccess(curUser(act.get()), 4);
				} else {
					SLog.e(TAG, "callback null");
				}
				break;
			// Cancelling clears only the in-memory login and reports error 0; the stored auth
			// value stays.
			case LoginActivity.MSG_USER_CANCELED:
				SLog.e(TAG, "MSG_USER_CANCELED");
				logined = false;
				loginJson = null;
				if (callback != null) {
					callback.onError(0, "USER_CANCEL_LOGIN");
				} else {
					SLog.e(TAG, "callback null");
				}
				break;
			default:
				SLog.i(TAG, "default:" + msg.what + ":" + msg.obj);
				break;
			}

		}
	}
}
