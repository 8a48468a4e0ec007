/*
 * Shows an account-registration screen. A register tap reads the email, nick, password and captcha
 * fields, checks the password locally, then posts the form on a worker thread. The reply comes
 * back through registerHandler on the main thread, which either returns username and password to
 * the caller via setResult or shows the error and, for two codes, a captcha image. Captcha images
 * are fetched on another worker thread and passed through a synchronized field. Success and
 * failure events are uploaded with the time elapsed since onCreate.
 */
package com.brarofen.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.parcel.ParcelHelper;
import com.brarofen.paydef.MSG;
import com.brarofen.paysdkimpl.LogEvent;
import com.brarofen.util.HttpUtil;
import com.brarofen.util.MD5;
import com.brarofen.util.SLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity{

	private static final String TAG = "RegisterActivity";
	public final String url_register = "https://account.vendor.example/v1/vendor/register.json";
	public final String url_codeImg = "http://account-http.vendor.example/v1/seccode/";
	
	/**
	 * doReg sets what to the literal 1, which matches MSG_REGISTER.
	 */
	public final int MSG_ERROR = -1;
	public final int MSG_REGISTER = 1;
	public final int MSG_GETIMG = 2;
	
	/**
	 * Resolves layout and view ids by name; it is assigned in onCreate, so no lookup may happen
	 * before that.
	 */
	private ParcelHelper Res;
	private Activity activity = this;
	private long log_start_time = 0;
	private String username;
	private String nick;
	private String password;
	private String seccode;
	/**
	 * Static, so within one process a reopened screen still shows the captcha if the last attempt
	 * required one.
	 */
	private static boolean need_capcha = false;
	

	private Bitmap codeImage;
	/**
	 * Synchronized because the worker thread writes the image and the main-thread handler reads
	 * it.
	 */
	private synchronized Bitmap getCodeImg() {
		return codeImage;
	}
	private synchronized void setCodeImg(Bitmap codeImg) {
		this.codeImage = codeImg;
	}
	
	/**
	 * Created while the activity is constructed, so messages are handled on that thread; the
	 * register button is re-enabled for every message, captcha messages included.
	 */
	final Handler registerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			View v = findViewById(Res.getItemId("register"));
			v.setEnabled(true);
			try {
				SLog.i("register", ""+msg.obj);
				if(msg.what == MSG_REGISTER){
					JSONObject json = new JSONObject(""+msg.obj);
					// On success the launching intent carries the username and the plain password
					// back as the result.
					if(json.getInt("error") == 0){
						setToast("注册成功："+json.getString("msg"));
						Intent it = activity.getIntent();
						it.putExtra("username", username);
						it.putExtra("password", password);
						need_capcha = false;
						
						HashMap<String,String> infos = new HashMap<String, String>();
						infos.put("costtime", ""+(System.currentTimeMillis() - log_start_time));
						infos.put("email", username);
						LogEvent.upload(activity,"paysdk.user.register_success",infos);
						activity.setResult(RESULT_OK,it);
						activity.finish();
						return;
					}else if(json.getInt("error") == 10001 || json.getInt("error") == 10004){
						SLog.i(TAG, "need_capcha");
						need_capcha = true;
						showCheckCodeImg();
						setToast(json.getString("msg"));
					}else{
						setToast("注册失败 "+json.getString("msg"));
					}
					// Every non-success register reply falls through to a fail event whose reason
					// is "code:msg".
					HashMap<String,String> infos = new HashMap<String, String>();
					infos.put("costtime", ""+(System.currentTimeMillis() - log_start_time));
					infos.put("reason", json.getInt("error")+":"+json.getString("msg"));
					LogEvent.fillPhoneInfo(activity, infos);
					LogEvent.upload(activity,"paysdk.user.register_fail",infos);
				}else if(msg.what == MSG_GETIMG){
					// A null text cancels the "switching captcha" toast before the image is shown.
					setToast(null);
					ImageView v_img = (ImageView) activity.findViewById(Res.getItemId("checkCodeImg"));
					v_img.setImageBitmap(getCodeImg());
					return;
				}
			} catch (JSONException e) {
				msg.what = MSG_ERROR;
				msg.obj = "JSONException:"+msg.obj;
			}
			if(msg.what == MSG_ERROR){
				setToast("注册失败 "+MSG.trans(msg.obj.toString()));
			}
		}
	};
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {
		SLog.i(TAG, "start onCreate~~~");
		log_start_time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Res = new ParcelHelper("wdj", this);
		setContentView(Res.getLayoutId("register_layout"));
        reg_layout();
    } 
	
	/**
	 * Returns null when the password is acceptable, otherwise a message to show. It needs at least
	 * six characters, each with a value of 127 or below, so "abc12é" fails on é (233).
	 */
	public String checkPwd(String pwd){
		if(pwd == null || pwd.length() < 6)
			return "请输入至少六位密码";
		for(char c : pwd.toCharArray()){
			if(c > 127 || c < 0)
				return "密码必须为字母或数字或字符";
		}
		return null;
	}
	
	private void reg_layout(){
		View v = findViewById( Res.getItemId( "register" ) );
		v.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				username = textString(Res.getItemId("email"));
				nick = textString(Res.getItemId("nick"));
				password = textString(Res.getItemId("password"));
				seccode = textString(Res.getItemId("checkCode"));
				String info = checkPwd(password);
				if(info != null){
					setToast(info);
					return;
				}
				setToast("正在注册："+username);
				// The button stays disabled until the handler re-enables it, which blocks a second
				// submission while one is in flight.
				v.setEnabled(false);
				doReg(username, nick, password,seccode);
			}
		});
		v = findViewById( Res.getItemId( "reg_cancel" ) );
		v.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		// Restores the captcha row on a reopened screen while need_capcha is still set.
		if(need_capcha)
			showCheckCodeImg();
		
		v = findViewById( Res.getItemId( "checkCodeImg" ) );
		v.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				setToast("正在切换图形验证码");
				showCheckCodeImg();
			}
		});
	}
	
	/**
	 * Sends the MD5 of the password, with passmode set to md5, and no cookie store. Any exception
	 * becomes an MSG_ERROR message carrying its text.
	 */
	private void doReg(final String username,final String nick,final String password,final String seccode){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = registerHandler.obtainMessage();
				msg.what = 1;
				try{
					Map <String,String> par = new HashMap<String,String>();
					par.put("email", username);
					par.put("username", nick);
					par.put("password", MD5.get(password));
					par.put("passmode", "md5");
					par.put("seccode", seccode);
					msg.obj = HttpUtil.post(url_register,par,null);
				}catch (Exception e) {
					SLog.e("doReg", e);
					msg.what = MSG_ERROR;
					msg.obj = e.toString();
				}
				registerHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Makes the captcha row visible at once; the bitmap is stored through setCodeImg, and the
	 * message only signals that it is ready.
	 */
	private void showCheckCodeImg(){
		findViewById( Res.getItemId( "checkCodeLine" ) ).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = registerHandler.obtainMessage();
				msg.what = MSG_GETIMG;
				try{
					setCodeImg(LoginUtil.urlBitMap(url_codeImg));
					msg.obj = "";
				}catch (Exception e) {
					SLog.e("showImg", e);
					msg.what = MSG_ERROR;
					msg.obj = e.toString();
				}
				registerHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private Toast toast = null;  
    /**
     * Each call replaces the stored toast reference, so a later null call cancels only the latest
     * toast.
     */
    private void setToast(String str){  
    	SLog.i("RegisterActivityToast", str+"");
    	if(str == null){
    		if(toast != null)
    			toast.cancel();
    		return;
    	}
        toast=Toast.makeText(activity.getApplicationContext(),str, Toast.LENGTH_SHORT);  
        toast.show();
    }
    
    /**
     * Assumes the view with this id is a TextView or one of its subclasses.
     */
    private String textString(int id){
    	return ((TextView)findViewById(id)).getText().toString();
    }
    
    @Override
    public void onDestroy(){
    	SLog.i(TAG, "start onDestroy~~~");
		super.onDestroy();
    }
}
