/*
 * Talks to an account service over HTTP and returns each server reply as a JSONObject. login posts
 * the email, the MD5 of the password and an optional captcha, then pulls the wdj_auth cookie out
 * of the reply. authLogin resumes a session by sending a saved wdj_auth value as a cookie, and
 * logout sends it the same way to end the session. After a successful login or authLogin, addToken
 * reuses the same cookie store to fetch a token into the same JSON. urlBitMap downloads and
 * decodes an image.
 */
package com.brarofen.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brarofen.util.HttpUtil;
import com.brarofen.util.MD5;
import com.brarofen.util.SLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class LoginUtil {

	
	private static final String loginUrl = "https://account.vendor.example/v1/vendor/login.json";
	private static final String onlineUrl = "https://account.vendor.example/v1/vendor/online.json";
	private static final String logoutUrl = "https://account.vendor.example/v1/vendor/logout.json";
	private static final String tokenUrl = "https://pay.vendor.example/api/uid/token";
	private static final String checkTokenUrl = "https://pay.vendor.example/api/uid/check";
	
	/**
	 * Result codes are stored under the returnCode key, but this class itself sets only
	 * LOGIN_SUCCESS and LOGIN_OUT_SUCCESS, and only when the reply's error field is 0.
	 */
	public static final int LOGIN_OUT_SUCCESS = 12;
	
	public static final int LOGIN_USER_CANCEL = 13;
	
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_ERROR_COOKIE = 2;
	public static final int LOGIN_ERROR_USERNOTFOUD = 3;
	public static final int LOGIN_ERROR_PASSWORD = 4;
	public static final int LOGIN_ERROR_CAPTCHA = 5;
	
	public static final int LOGIN_ERROR_NEEDCAPTCHA = 6;
	public static final int LOGIN_ERROR_NEEDUSER = 7;
	public static final int LOGIN_ERROR_NEEDPASSWORD = 8;
	public static final int LOGIN_ERROR_INTERNET = 9;
	public static final int LOGIN_ERROR_SERVER = 10;
	public static final int LOGIN_ERROR_UTIL = 11;
	
	public static final String returnCode = "returnCode";
	
	/**
	 * Passes a null captcha, so no seccode field is sent.
	 */
	public static JSONObject login(String email,String password) throws Exception{
		return login(email, password, null);
	}
	static boolean loginOut(JSONObject loginInfo){
		return true;
	}
	
	/**
	 * The reply must be JSON with an integer error field, or getInt throws JSONException. On error
	 * 0 the returned object gains returnCode, wdj_auth and token; otherwise it is the server reply
	 * unchanged.
	 */
	public static JSONObject login(String email,String password,String captcha)throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		map.put("email", email);
		map.put("password",MD5.get(password));
		if(captcha != null) map.put("seccode", captcha);
		// A fresh store is used on each call, and the session cookies are read back from it after
		// the post.
		CookieStore cookies = new BasicCookieStore();
		String res = HttpUtil.post(loginUrl, map,cookies);
		Log.i("LoginResult",res);
		JSONObject loginInfo = new JSONObject(res);
		if(loginInfo.getInt("error") == 0){
			loginInfo.put(returnCode, LOGIN_SUCCESS);
			Log.i("cookies:","size:"+cookies.getCookies().size());
			// A successful reply with no cookies throws instead of returning, because neither
			// wdj_auth nor the token request could work without them.
			if(cookies.getCookies().size()==0){
				throw new Exception("Your device is not support cookie!");
			}
			for(Cookie cookie:cookies.getCookies()){
				Log.i("cookies:",""+cookie.getName());
				// If several cookies are named wdj_auth, the last one wins.
				if(cookie.getName().equals("wdj_auth")){
					loginInfo.put("wdj_auth", cookie.getValue());
				}
			}
			addToken(loginInfo,cookies);
		}
		Log.i("loginInfo","error:"+loginInfo.optInt("error"));
		return loginInfo;
	}
	
	/**
	 * Sends no form fields, only a wdj_auth cookie whose domain has a leading dot, so it matches
	 * the service's subdomains.
	 */
	static JSONObject logout(String wdj_auth)throws Exception{
		CookieStore cookieStore= new BasicCookieStore();
        BasicClientCookie cookie = new BasicClientCookie("wdj_auth",wdj_auth);
        cookie.setDomain(".vendor.example");
        cookie.setPath("/");
        cookieStore.addCookie(cookie);
        String res = HttpUtil.post(logoutUrl, null, cookieStore);
        JSONObject json = new JSONObject(res);
        if (json.getInt("error") == 0) {
			json.put(returnCode, LOGIN_OUT_SUCCESS);
		}
		return json;
	}
	
	/**
	 * A null wdj_auth throws before any request is made.
	 */
	public static JSONObject authLogin(String wdj_auth)throws Exception{
		if (wdj_auth == null) {
			throw new Exception("wdj_auth is null");
		}
		CookieStore cookieStore= new BasicCookieStore();
        BasicClientCookie cookie = new BasicClientCookie("wdj_auth",wdj_auth);
        cookie.setDomain(".vendor.example");
        cookie.setPath("/");
        cookieStore.addCookie(cookie);
        String res = HttpUtil.post(onlineUrl, null, cookieStore);
        JSONObject json = new JSONObject(res);
        if (json.getInt("error") == 0) {
			SLog.i("authLogin", "OK:"+json);
			addToken(json,cookieStore);
			json.put(returnCode, LOGIN_SUCCESS);
		}
        // wdj_auth is put back whatever the outcome, so the caller can still read the value it
        // sent.
        json.put("wdj_auth", wdj_auth);
		return json;
	}
	
	/**
	 * Failures are logged and swallowed, which leaves json without a token. A reply containing a
	 * space is treated as an error message: it is stored with an ErrorToken: prefix and cut to its
	 * first 256 characters, so a 300-character message keeps 256.
	 */
	public static void addToken(JSONObject json,CookieStore cookieStore){
		try {
			Map<String,String> m = new HashMap<String, String>();
			m.put("duration", "3000");
			String token = HttpUtil.post(tokenUrl, null,cookieStore);
			SLog.w("LoginToken", "length:"+token.length());
			if(!token.contains(" "))
				json.put("token", token);
			else{
				// a response containing spaces is an error message, stored truncated
				json.put("token", "ErrorToken:"+token.substring(0,Math.min(256, token.length())));
			}
		} catch (Exception e) {
			SLog.e("LoginUtil", e);
		}
	}

	/**
	 * BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so callers
	 * can receive null without an exception.
	 */
	public static Bitmap urlBitMap(String url) throws IOException{
		URL myFileUrl = new URL(url);
		HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
		conn.setDoInput(true);
		conn.connect();
		InputStream is = conn.getInputStream();
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		return bitmap;
	}
}
