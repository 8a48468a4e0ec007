/*
 * Login screen that takes an account name, password and optional captcha, runs the network login
 * on a background thread and handles the outcome in loginHandler on the UI thread. On success it
 * stores the auth token and username in preferences, logs events, forwards the same message to
 * AccountHelper.accountHelperHandler and finishes. A failure shows a toast and may reveal a
 * captcha image. Registration goes to RegisterActivity; its result starts an automatic login
 * marked as a register login. Pressing back sends MSG_USER_CANCELED to the account handler, and
 * onCreate rebuilds that shared handler when it is null.
 */
package com.brarofen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.parcel.ParcelHelper;
import com.brarofen.paysdkimpl.LogEvent;
import com.brarofen.util.AppConf;
import com.brarofen.util.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录Activity
 * 
 */
public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";

	/**
	 * Login type passed to doLogin and set as the activity result; doLogin maps it to the matching
	 * success or failure message.
	 */
	public static final int RESULT_NORMAL_LOGIN = 1024;
	public static final int RESULT_REGISTER_LOGIN = 1025;

	/**
	 * Message codes shared with AccountHelper's handler: 8 and 9 come only from its token login,
	 * and -1 marks an exception thrown in doLogin or showCheckCodeImg.
	 */
	public static final int MSG_NORMAL_LOGIN_SUCCESS = 1;
	public static final int MSG_NORMAL_LOGIN_FAILED = 2;
	public static final int MSG_REGISTER_LOGIN_SUCCESS = 3;
	public static final int MSG_REGISTER_LOGIN_FAILED = 4;
	public static final int MSG_NORMAL_LOGOUT_SUCCESS = 5;
	public static final int MSG_NORMAL_LOGOUT_FAILED = 6;
	public static final int MSG_USER_CANCELED = 7;
	public static final int MSG_AUTH_LOGIN_SUCCESS = 8;
	public static final int MSG_AUTH_LOGIN_FAILED = 9;
	public static final int MSG_GETIMG = 10;

	/**
	 * Preferences file and keys shared with AccountHelper; KEY_AUTH holds the token that doLogin
	 * there uses for automatic login.
	 */
	public static final String SP_NAME = "wdjLogin";
	public static final String KEY_AUTH = "wdj_auth";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_SAVE_LOGIN = "save_login";
	public final String url_codeImg = "http://account-http.example/v1/seccode/";

	/**
	 * Resolves layouts and view ids by name; it is set in onCreate, so nothing may use it before
	 * that.
	 */
	private ParcelHelper Res;

	private AppConf conf = new AppConf(SP_NAME, Context.MODE_PRIVATE);

	private Activity activity = this;

	/**
	 * Set in onCreate; every costtime logged here is measured from it.
	 */
	private long log_start_time = 0;

	/**
	 * Used only to rebuild the shared account handler when it is missing.
	 */
	private AccountHelper helper = new AccountHelper();

	/**
	 * Handler to handle msg
	 */
	private Handler loginHandler = new Handler() {
		// Success cases break to the shared tail, which saves auth data, forwards the message and
		// finishes. Error, failure and image cases return early and leave the screen open.
		@Override
		public void handleMessage(Message msg) {
			SLog.i("Login", "what:" + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			// obj is the exception or its text; when it mentions SSL, a secure-connection toast
			// shows and a failure is logged, otherwise only a network toast shows.
			case -1:
				if (msg.obj.toString().contains("SSL")) {
					setToast("无法建立https安全连接");
					SLog.e(TAG, msg.obj.toString());
					HashMap<String, String> infos = new HashMap<String, String>();
					infos.put("costtime", System.currentTimeMillis()
							- log_start_time + "");
					infos.put("reason", "https safe login failed");
					infos.put("login_type", "normal");
					LogEvent.fillPhoneInfo(activity, infos);
					LogEvent.upload(activity,
							"paysdk.user.login_fail", infos);
					return;
				}
				setToast("登陆失败！请确认网络已经连接。");
				return;
			// Sets the result and caches the raw response as cur_user before parsing; the new-user
			// event goes out only when LogEvent.isNewUser reports the uid as new.
			case MSG_NORMAL_LOGIN_SUCCESS: {
				setToast("登陆成功！");
				activity.setResult(RESULT_NORMAL_LOGIN);
				conf.put(activity, "cur_user", msg.obj.toString());

				HashMap<String, String> infos = new HashMap<String, String>();
				infos.put("costtime", System.currentTimeMillis()
						- log_start_time + "");
				infos.put("login_type", "normal");
				Long uid = null;
				try {
					JSONObject result = new JSONObject(msg.obj.toString());
					uid = result.getJSONObject("member").getLong("uid");
					infos.put("uid", uid.toString());
					LogEvent.upload(activity,
							"paysdk.user.login_success", infos);
					// send new_user info
					if (LogEvent.isNewUser(activity, uid)) {
						LogEvent.fillPhoneInfo(activity, infos);
						LogEvent.upload(activity,
								"paysdk.user.new", infos);
					}
				} catch (Exception e) {
					SLog.e(TAG, "isNewUser", e);
				}

				break;
			}
			// Errors 10001 and 10004 turn on the captcha. need_capcha is static, so the captcha
			// row also appears on later screens in this process. An unparsable response is shown
			// as raw text.
			case MSG_NORMAL_LOGIN_FAILED:
			case MSG_REGISTER_LOGIN_FAILED:
				try {
					JSONObject result = new JSONObject(msg.obj.toString());
					setToast(result.getString("msg"));
					if (result.getInt("error") == 10001
							|| result.getInt("error") == 10004) {
						setToast(result.getString("msg"));
						need_capcha = true;
						showCheckCodeImg();
					}

					HashMap<String, String> infos = new HashMap<String, String>();
					infos.put("costtime", System.currentTimeMillis()
							- log_start_time + "");
					infos.put("reason",
							result.getInt("error") + ":"
							+ result.getString("msg"));
					infos.put("login_type", "normal");
					LogEvent.fillPhoneInfo(activity, infos);
					LogEvent.upload(activity,
							"paysdk.user.login_fail", infos);
				} catch (Exception e) {
					SLog.e("loginHandler", e);
					setToast("出现错误:" + msg.obj);

				}
				return;
			// Unlike the normal case, the result and cur_user are written after the log step, and
			// they are written even when parsing fails.
			case MSG_REGISTER_LOGIN_SUCCESS:
				setToast("登陆成功！");
				try {
					JSONObject result = new JSONObject(msg.obj.toString());
					Long uid = result.getJSONObject("member").getLong("uid");
					HashMap<String, String> infos = new HashMap<String, String>();
					infos.put("uid", uid.toString());
					infos.put("costtime", System.currentTimeMillis()
							- log_start_time + "");
					infos.put("login_type",
							"register");
					LogEvent.upload(activity,
							"paysdk.user.login_success", infos);
				} catch (Exception e) {
					SLog.e(TAG, e);
				}
				activity.setResult(RESULT_REGISTER_LOGIN);
				conf.put(activity, "cur_user", msg.obj.toString());
				break;
			// Dismisses the status toast and shows the bitmap from the download thread; getCodeImg
			// and setCodeImg are synchronized because they run on different threads.
			case MSG_GETIMG:
				setToast(null);
				ImageView imgageView = ((ImageView) activity
						.findViewById(Res.getItemId("checkCodeImg")));
				imgageView.setImageBitmap(getCodeImg());
				return;
			default:
				break;
			}
			// Shared success tail: it saves member.email as the username and wdj_auth as the
			// token. A parse error shows a toast, but the message is still forwarded and the
			// screen still finishes.
			try {
				JSONObject result = new JSONObject(msg.obj.toString());
				save_auth(result.getJSONObject("member").getString("email"),
						result.getString("wdj_auth"));

			} catch (Exception e) {
				SLog.e("loginHandler", e);
				setToast("出现错误:" + msg.obj);
			}
			setToast(null);
			// Copies what and obj into a message aimed at the account handler, which then saves
			// the user and calls the caller's callback.
			Message m = AccountHelper.accountHelperHandler
					.obtainMessage();
			m.what = msg.what;
			m.obj = msg.obj;
			m.sendToTarget();
			activity.finish();

		}
	};
	/**
	 * Last toast shown, kept so setToast(null) can cancel it.
	 */
	private Toast toast;
	private Bitmap codeImage;

	private synchronized Bitmap getCodeImg() {
		return this.codeImage;
	}

	private synchronized void setCodeImg(Bitmap codeImage) {
		this.codeImage = codeImage;
	}

	/**
	 * Static so that a captcha requirement outlasts a recreated activity; onCreate shows the row
	 * when it is set.
	 */
	private static boolean need_capcha = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		SLog.i(TAG, "start onCreate~~~");
		log_start_time = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		Res = new ParcelHelper("wdj", this);
		// Rebuilds the shared handler with the stored callback when it is null. Its act is then
		// pointed at this activity in every case, so failure handling and logging use the current
		// screen.
		if (AccountHelper.accountHelperHandler == null) {
			SLog.e(TAG, "accountHelperHandler is reseting");
			helper.setHandler(activity, AccountHelper.usercallback);
		}
		AccountHelper.accountHelperHandler.act = new WeakReference<Activity>(
				activity);

		activity.setContentView(Res.getLayoutId("login_layout"));

		View v = activity.findViewById(Res.getItemId("register"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(activity, RegisterActivity.class);
				activity.startActivityForResult(it, 0);
			}
		});

		v = activity.findViewById(Res.getItemId("login"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = textString(Res.getItemId("email"));
				String password = textString(Res.getItemId("password"));
				String capcha = textString(Res.getItemId("checkCode"));
				SLog.i("login", "email:" + email
						+ ",checkCode:" + capcha);
				// A captcha shorter than two characters is sent as null, so an empty field means
				// no captcha.
				if (capcha != null && capcha.length() < 2)
					capcha = null;
				if (email != null && password != null) {
					// An empty account or password stops here with a toast, before any network
					// call.
					if (email.length() == 0 || password.length() == 0) {
						setToast("请输入账户名和密码");
						return;
					}
					setToast("正在连接服务器...");
					doLogin(email, password, capcha,
							RESULT_NORMAL_LOGIN);
				}
			}
		});

		// 添加Listener
		final CheckBox cb = (CheckBox) findViewById(Res.getItemId("show_password"));
		// Applies the checkbox's initial state, because the listener only reacts to later changes.
		if (cb.isChecked()) {
			EditText tv = (EditText) findViewById(Res.getItemId("password"));
			tv.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				EditText tv = (EditText) findViewById(Res.getItemId("password"));
				if (isChecked) {
					tv.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					tv.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		final CheckBox cb1 = (CheckBox) findViewById(Res.getItemId("save_login"));
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Stores the save_login choice as the string true or false.
					conf.put(activity, KEY_SAVE_LOGIN, "true");
				} else {
					conf.put(activity, KEY_SAVE_LOGIN, "false");
				}
			}
		});

		// Prefills the account field with the last saved username.
		String show_username = conf.get(activity, KEY_USERNAME);
		TextView temp;
		temp = ((TextView) findViewById(Res.getItemId("email")));
		temp.setText(show_username);
		final CheckBox cb2 = (CheckBox) findViewById(Res.getItemId("save_login"));
		String save_login = conf.get(activity, KEY_SAVE_LOGIN);
		// Only an explicit false leaves the box unchecked; a missing value counts as checked.
		if ("false".equals(save_login)) {
			cb2.setChecked(false);
		} else {
			cb2.setChecked(true);
			conf.put(activity, "KEY_SAVE_LOGIN", "true");
		}

		if (need_capcha) {
			try {
				SLog.i("LoginActivity", "showImg");

				showCheckCodeImg();
			} catch (Exception e) {
				SLog.e("LoginActivity", e);
			}
		}
		v = activity.findViewById(Res.getItemId("checkCodeImg"));
		// Tapping the image loads a new captcha.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setToast("正在切换图形验证码");
				showCheckCodeImg();
			}
		});

	}

	/**
	 * Shows the captcha row, then downloads the image on a new thread. Success posts MSG_GETIMG
	 * with an empty obj; failure posts -1 with the exception text, which becomes a toast.
	 */
	private void showCheckCodeImg() {
		findViewById(Res.getItemId("checkCodeLine")).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = loginHandler.obtainMessage();
				msg.what = MSG_GETIMG;
				try {
					setCodeImg(LoginUtil.urlBitMap(url_codeImg));
					msg.obj = "";
				} catch (Exception e) {
					SLog.e("",e);
					msg.what = -1;
					msg.obj=e.toString();
				}
				loginHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 从注册页面回来时调用此方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SLog.i("LoginActivity", "onActivityResult");
		// RESULT_OK from registration logs in at once with the returned credentials as a register
		// login, so success sets result 1025 and the account callback gets code 4.
		if (resultCode == RESULT_OK) {
			Toast.makeText(activity.getApplicationContext(),
					"注册成功！开始登录 " + data.getStringExtra("username"),
					Toast.LENGTH_SHORT).show();
			String username = data.getStringExtra("username");
			String password = data.getStringExtra("password");
			SLog.i("regLogin", String.valueOf(username));
			TextView temp;
			temp = ((TextView) findViewById(Res.getItemId("email")));
			temp.setText(username);
			temp = ((TextView) findViewById(Res.getItemId("password")));
			temp.setText(password);

			doLogin(username, password, null, RESULT_REGISTER_LOGIN);
		}

		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(activity.getApplicationContext(), "放弃注册",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SLog.i(TAG, "onKeyDown");
		// Back counts as cancelling: a failure event is logged, the screen finishes and
		// MSG_USER_CANCELED reaches the account handler, which reports error 0. Every other key
		// returns true.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			HashMap<String, String> infos = new HashMap<String, String>();
			infos.put("costtime", System.currentTimeMillis()
					- log_start_time + "");
			infos.put("reason", "USER_CANCEL_LOGIN");
			infos.put("login_type", "normal");
			LogEvent.upload(activity,
					"paysdk.user.login_fail", infos);
			activity.finish();
			Message m = AccountHelper.accountHelperHandler.obtainMessage();
			m.what = MSG_USER_CANCELED;
			m.obj = "USER_CANCEL_LOGIN";
			m.sendToTarget();
			return false;
		}

		return true;
	}

	/**
	 * 登录
	 * 
	 * @param email
	 * @param password
	 */
	private void doLogin(final String email, final String password,
			final String captcha, final int type) {

		// Runs the login on a new thread. error 0 in the response means success, and type picks
		// the register or normal message code; an exception gives -1 with the exception as obj.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = loginHandler.obtainMessage();
				msg.what = 0;
				try {
					msg.obj = type;
					JSONObject result;
					result = LoginUtil.login(email, password, captcha);
					msg.obj = result.toString();
					if (result.getInt("error") == 0) {
						if (type == RESULT_REGISTER_LOGIN) {
							msg.what = MSG_REGISTER_LOGIN_SUCCESS;
						} else if (type == RESULT_NORMAL_LOGIN) {
							msg.what = MSG_NORMAL_LOGIN_SUCCESS;
						}

					} else {
						if (type == RESULT_REGISTER_LOGIN) {
							msg.what = MSG_REGISTER_LOGIN_FAILED;
						} else if (type == RESULT_NORMAL_LOGIN) {
							msg.what = MSG_NORMAL_LOGIN_FAILED;
						}
					}
				} catch (Exception e) {
					SLog.e("login", e);
					msg.what = -1;
					msg.obj = e;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	private String read_username() {

		SharedPreferences prefs = activity.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		String username = prefs.getString(KEY_USERNAME, null);
		return username;
	}

	/**
	 * Writes username and token together and commits synchronously; AccountHelper.doLogin reads
	 * KEY_AUTH from the same file to decide on automatic login.
	 */
	private void save_auth(String username, String wdj_auth) throws Exception {
		SharedPreferences settings = activity.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_USERNAME, username);
		editor.putString(KEY_AUTH, wdj_auth);
		editor.commit();
	}

	/**
	 * 获取EditText中的字符串
	 * 
	 * @param id
	 * @return
	 */
	private String textString(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	/**
	 * Toast 封装，传 null 时取消当前 Toast
	 * 
	 * @param str
	 */
	private void setToast(String str) {
		// A non-null string replaces the stored toast, so a later null cancels the newest one.
		if (str == null) {
			if (toast != null)
				toast.cancel();
			return;
		}
		toast = Toast.makeText(activity.getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onDestroy() {
		SLog.i(TAG, "start onDestroy~~~");
		super.onDestroy();
	}
}
