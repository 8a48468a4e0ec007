/*
 * Registers payment orders with a remote order service and hands payment off to a separate screen.
 * createOrder validates the configuration and stores the app key and secret in AppConf. It then
 * starts a login when no user is present, or otherwise creates the order on a worker thread and
 * reports back through a Handler. pay saves the order as JSON under "cur_order", keeps the
 * callback in a static field and opens PayActivity. Server calls made through post MD5-sign the
 * request body and, when the reply is signed, verify it with RSA against the embedded key before
 * checking resultStatus.
 */
package com.brarofen.paysdkimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brarofen.login.AccountHelper;
import com.brarofen.paydef.LoginCallBack;
import com.brarofen.paydef.OrderCallBack;
import com.brarofen.paydef.PayCallBack;
import com.brarofen.paydef.User;
import com.brarofen.paydef.WandouAccount;
import com.brarofen.paydef.WandouOrder;
import com.brarofen.paydef.WandouPay;
import com.brarofen.util.AppConf;
import com.brarofen.util.HttpUtil;
import com.brarofen.util.JsonUtil;
import com.brarofen.util.MD5;
import com.brarofen.util.Rsa;
import com.brarofen.util.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WandouPayImpl implements WandouPay {
	
    /**
     * Thrown when Config.check fails or throws, including when the app key cannot be parsed as a
     * Long.
     */
    private static final String ERROR_INIT = "Make sure you call " +
            "PayConfig.init() in onCreate(Activity) correctly.";

	/**
	 * Kept as text but parsed with Long.valueOf in createOrder, pay and newOrder, so a non-numeric
	 * key from the String constructor makes those calls throw.
	 */
	public String cp_appkey;
	private String cp_secretkey;
	private String notify_url;
	
	private static final String basePath = "https://pay.paysdk.example";
    
	static final String clientCreateOrderUrl= basePath+"/pay/order/create";
	static final String clientUpdateOrderUrl = basePath+"/pay/order/update";
	static final String shenzhouPayStatusUrl = basePath+"/pay/order/shenzhouPayStatusNotify";
	static final String shenzhouPayUrl = basePath+"/pay/order/shenzhoupay";
	static final String balancePayUrl = basePath+"/pay/order/balancePay";
	static final String balanceQueryUrl = basePath+"/pay/order/balanceQuery";
	static final String queryOrderUrl = basePath + "/pay/order/query";
	static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCd95FnJFhPinpNiE/h4VA6bU1rzRa5+a25BxsnFX8TzquWxqDCoe4xG6QKXMXuKvV57tTRpzRo2jeto40eHKClzEgjx9lTYVb2RFHHFWio/YGTfnqIPTVpi7d7uHY+0FZ0lYL5LlW4E2+CQMxFOPRwfqGzMjs1SDlH7lVrLEVy6QIDAQAB";
	public final static String help_url = basePath+"/pay/help/feedback";
	public final static String wandou_notify_url = basePath.replaceAll("https://pay", "http://innerpay")+"/pay/order/alipaynotify";
	public final static String alipaywap_norify_url = basePath.replaceAll("https://pay", "http://innerpay")+"/pay/callback/alipaywapnotify";
	public final static String alipay_notify_url = basePath.replaceAll("https://pay", "http://innerpay")+"/pay/callback/alipaynotify";
	public enum chargeType {UNKNOW, ALIPAY, SHENZHOUPAY, BALANCEPAY , CREDITCARD , DEBITCARD}

	public WandouPayImpl(Long appkey_id, String secretkey, String notify_url) {
		cp_appkey = appkey_id.toString();
		cp_secretkey = secretkey;
		this.notify_url = notify_url;
	}
	
	public WandouPayImpl(String appkey, String secretkey, String notify_url) {
		cp_appkey = appkey;
		cp_secretkey = secretkey;
		this.notify_url = notify_url;
	}
	
	/**
	 * Static, so it is shared by every instance; each pay call replaces the callback stored by the
	 * previous one.
	 */
	static PayCallBack callback = null;
	
    private AppConf conf = new AppConf("wdjLogin", 0);
    /**
     * Held weakly so the Activity can still be collected; pay reads it back right after setting
     * it.
     */
    private WeakReference<Activity> activity ;
	
	@Override
	public void createOrder(Activity act, final WandouOrder order
			, final OrderCallBack call){
		this.activity = new WeakReference<Activity>(act);
		final Activity act_final = act;
		// Key and secret are saved before the check below, so they are stored even when the check
		// throws.
		conf.put(act_final, "appkey", cp_appkey);
		conf.put(act_final, "secretkey", cp_secretkey);
		
		final String appkey = cp_appkey;;
		final String seckey = cp_secretkey;
		try {
			// A NumberFormatException from Long.valueOf is caught here too, so every failure
			// surfaces as a RuntimeException carrying ERROR_INIT.
			if (! Config.check(act_final, Long.valueOf(appkey))) {
				throw new RuntimeException(ERROR_INIT);
			}
		} catch (Exception e) {
			throw new RuntimeException(ERROR_INIT, e);
		}
		final long start_time = System.currentTimeMillis();
		HashMap<String, String> in = new HashMap<String, String>();
        LogEvent.upload(act_final, "paysdk.order.create", in);
		// Read on the calling thread and captured as finals for the worker; newOrder rejects a
		// null username.
		final String username = conf.get(act_final, "username");
		final String wdj_auth = conf.get(act_final, "wdj_auth");
		
		// A null order is reported only after the config check and the create event upload have
		// run.
		if(null==order){
			SLog.i("order", "null");
			if(null!=call)call.onError(null);
			return ;
		}
		// The Handler binds to the calling thread's Looper, so createOrder needs a thread with a
		// Looper, and callbacks arrive there. what 0 means success; any other value adds status 1
		// and calls onError. A non-null msg.obj becomes order.message.
		final Handler orderHandler = new Handler(){
			public void handleMessage(final Message msg){
				if(call != null) {
					if(msg.obj!=null)
						order.message = msg.obj.toString();
					if (msg.what == 0) {
						HashMap<String, String>in  = new HashMap<String, String>();
						// Elapsed milliseconds since createOrder began; a start of 1000 and a
						// current time of 1350 give "350".
						in.put("costtime", ""+(System.currentTimeMillis()-start_time+""));
						in.put("oid", order.order_no.toString());
						LogEvent.fillPhoneInfo(act_final, in);
						LogEvent.upload(act_final, "paysdk.order.create_success", in);
						call.onSuccess(order);
					} else {
						order.addStatus(1L);
						call.onError(order);	
					}
				}
			}
		};

            SLog.i("createOrder", "" + username +":wdj" + (wdj_auth == null));
        WandouAccount account =new AccountHelper();
        // With no logged-in user no order is created. Both login outcomes reach the caller through
        // onError: "REQUIRE_RECREATE_ORDER" after a successful login tells it to create the order
        // again, and "ILLEGAL_BUYEREMAIL_EMPTY" after a failed one.
        if (account.getUser() == null && act_final != null) {	
        	account.doLogin(act_final, new LoginCallBack() {
            	
                @Override
                public void onSuccess(User user, int type) {
                	order.message = "REQUIRE_RECREATE_ORDER";
                    if(call != null) {
                    	 call.onError(order);
                    }
                }

                @Override
                public void onError(int returnCode, String info) {
                	order.message = "ILLEGAL_BUYEREMAIL_EMPTY";
                    if(call != null) {
                    	call.onError(order);
                    }
                }
            }); 
        } else {
            // Create order.
			new Thread(new Runnable(){
				@Override
				public void run() {
					// what stays 0 unless newOrder throws. In that case it becomes -1, and the
					// exception message is carried to the handler as order.message.
					Message msg = new Message();
					msg.what = 0;
					try {
						newOrder(order, username, wdj_auth, seckey);
					} catch (Exception e) {
						msg.what = -1;
						msg.obj = e.getMessage();
						SLog.i("newOrder", e.toString());
					}
					if(orderHandler != null) {
						orderHandler.sendMessage(msg);
					}
				}						
			}).start();	
        }
		
	}
	//real create order operation
	private void doCreateOrder(final WandouOrder order, final Handler orderHandler, final String username, final String wdj_auth, final String seckey){
		// Same worker-thread pattern as the else branch of createOrder, but errors are logged with
		// SLog.e. A null order starts no thread, so the handler gets no message.
		if (order != null) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					try {
						newOrder(order, username, wdj_auth, seckey);
					} catch (Exception e) {
						msg.what = -1;
						msg.obj = e.getMessage();
						SLog.e("newOrder", e);
					}
					if(orderHandler != null) {
						orderHandler.sendMessage(msg);
					}
				}						
			}).start();	
		} 
	}
	@Override
	public void pay(Activity act, final WandouOrder order, final PayCallBack call) {
		this.activity = new WeakReference<Activity>(act);
		final Activity act_final = act;
		// The stored user is read through the weak reference that was just set.
		final User user = conf.getUser(this.activity.get());
		try {
			if (! Config.check(act_final, Long.valueOf(cp_appkey))) {
				throw new RuntimeException(ERROR_INIT);
			}
		} catch (Exception e) {
			throw new RuntimeException(ERROR_INIT, e);
		}
		SLog.i("true?", ""+order+order.status(4L));
		// An order with status 4 is rejected as already processed only when a callback and a
		// stored user both exist; otherwise it goes on to the pay screen.
		if(order.status(4L) && (call!=null) && user!= null){
			order.message="ILLEGAL_ORDER_PROCESSED";
			call.onError(user, order);
			return;
		}
		else{
		try {
			
			// The callback and the serialized order are stored before the activity starts. Any
			// exception while starting it is only logged, and call receives nothing.
			callback = call;
			conf.put(act_final, "cur_order", order.toJSONString());
			Intent intent = new Intent();
			intent.setClass(act_final, PayActivity.class);
			act_final.startActivity(intent);
			
		} catch (Exception ex) {
			SLog.e("WandouPay", ex);
			}
		}
	}
	private void  newOrder(WandouOrder order, String username, String wdj_auth, String seckey) 
			throws Exception{
		// Runs on the worker thread. It fills appkey and notify_url, requires a username and adds
		// status 2. If post returns null, order_no keeps its previous value.
		order.appkey = cp_appkey;
		order.notify_url = notify_url;
		if(username == null) {
			throw new Exception("ILLEGAL_BUYEREMAIL_EMPTY");
		}
		order.buyer_email = username;
		order.addStatus(2L);
		JSONObject json = new JSONObject();
		json.put("appkey_id", Long.valueOf(order.appkey).longValue());
		json.put("money", order.money.longValue());
		json.put("orderDesc", order.desc);
		// With org.json, putting null removes the key, so buyer_id is never sent.
		json.put("buyer_id", null);
		json.put("orderName", order.subject);
		json.put("buyerEmail", order.buyer_email);
		json.put("out_trade_no", order.out_trade_no);
		JSONObject user = new JSONObject();
		user.put("username", ""+username);
		// Sent as a JSON string nested in the request; a null wdj_auth becomes the literal
		// "wdj_auth=null".
		user.put("cookie", "wdj_auth=" + wdj_auth);
		json.put("payAccountInfo", user.toString());
		String res = post(clientCreateOrderUrl, json.toString(), seckey);
		if(res!=null){
		JSONObject result = new JSONObject(res);
		SLog.i("createOrder",result.toString());
		// The "result" field is itself JSON text, so it is parsed a second time to reach orderId.
		result = new JSONObject(result.getString("result"));
		order.order_no = result.getLong("orderId");
		}
	}
	
	/**
	 * Marks the order FINISH on the server from a new thread. It posts what 8 with "OK" on
	 * success, or what 9 with the exception text on failure, to handler, which must not be null.
	 * The reply is checked only by post.
	 */
	public static void finishOrder(final Handler handler, final Long order_no, 
			final chargeType type, final String appkey, final String seckey){
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
		        try {
					JSONObject json = new JSONObject();
					json.put("appkey_id", appkey);
					json.put("orderId", order_no);
					json.put("tradeStatus", "FINISH");
					json.put("chargeType", type);
					SLog.i("finishOrderOnServer", json.toString());
					String res = post(clientUpdateOrderUrl, json.toString(), seckey);
					SLog.i("finishOrderOnServer", res);
					msg.what = 8;
					msg.obj = "OK";

		        }
		        catch(Exception e) {
		        	msg.what = 9;
		        	msg.obj = e.toString();
		            SLog.e("finishOrder","UpdateOrder", e);
		        }
		        msg.sendToTarget();
		        	
			}
		}).start();
		
	}
	
	public static String post(String url, String in, String sec) throws Exception {
		String signType = "MD5";
		// The envelope carries the raw JSON as content, its MD5 signature keyed with sec, the sign
		// type and a fixed version.
		String sign = MD5.sign(in, sec);
		Map map = new HashMap<String, Object>();
		map.put("content", in);
		map.put("signType", signType);
		map.put("sign", sign);
		map.put("version", "1.2.13");

		long start_time = System.currentTimeMillis();
		String res = HttpUtil.post(url, map, null);
		long end_time = System.currentTimeMillis();
		SLog.i("post", "https cost time:"+(end_time-start_time)+"ms");
        SLog.i("post-respone", res);
		
		// A signed reply must declare type rsa, pass the RSA check and hold resultStatus SUCCESS;
		// then only its inner content is returned. An unsigned reply must itself hold resultStatus
		// SUCCESS and is returned whole.
		map = JsonUtil.json2map(res);
		String res_content = (String)map.get("content");
		String res_signType = (String)map.get("signType");
		String res_sign = (String)map.get("sign");
		if (res_sign!=null&&res_sign.length()>0){
			// Locale.US keeps lower-casing independent of the device locale.
			if (!res_signType.toLowerCase(Locale.US).equals("rsa"))
				throw new Exception("ILLEGAL_SIGNTYPE_FORMAT");
			
			boolean issuccess=false;
			issuccess = Rsa.doCheck(res_content, res_sign, publicKey);
			if (issuccess){
						JSONObject json= new JSONObject(res_content);
						if (json.getString("resultStatus").equals("SUCCESS")){
							res=res_content;
						}else {
							SLog.i("post", "NotSuccess:"+json.getString("resultStatus")+","+url);
							// The whole inner content becomes the exception message, which
							// createOrder then copies into order.message.
							throw new Exception(res_content);
						}
			} else{
				throw new Exception("ILLEGAL_SIGNTYPE_FORMAT");
			}
		}else{
			JSONObject json = new JSONObject(res);
			if (!json.getString("resultStatus").equals("SUCCESS")){
				throw new Exception(json.getString("resultStatus"));
			}
		}
		return res;
	}
}
