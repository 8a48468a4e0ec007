// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.WandouOrder: an order, its status bits
// (1 出错, 2 已创建, 4 已支付, 16 用户取消) and its JSON form kept by PayActivity between runs.
package com.brarofen.paydef;

import org.json.JSONException;
import org.json.JSONObject;

public class WandouOrder {
	public String subject;
	public String desc;
	/** 金额，单位：分 */
	public Long money;
	public Long order_no;
	public String appkey;
	public String notify_url;
	public String buyer_email;
	public String out_trade_no;
	public String message;
	private long status = 0;

	public WandouOrder(String subject, String desc, Long money) {
		this.subject = subject;
		this.desc = desc;
		this.money = money;
	}

	public void addStatus(Long bit) {
		status |= bit.longValue();
	}

	public boolean status(Long bit) {
		return (status & bit.longValue()) != 0;
	}

	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put("subject", subject);
			json.put("desc", desc);
			json.put("money", money);
			json.put("order_no", order_no);
			json.put("appkey", appkey);
			json.put("notify_url", notify_url);
			json.put("buyer_email", buyer_email);
			json.put("out_trade_no", out_trade_no);
			json.put("message", message);
			json.put("status", status);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	public void fromJSONString(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		subject = json.optString("subject", null);
		desc = json.optString("desc", null);
		money = json.has("money") ? Long.valueOf(json.getLong("money")) : null;
		order_no = json.has("order_no") ? Long.valueOf(json.getLong("order_no")) : null;
		appkey = json.optString("appkey", null);
		notify_url = json.optString("notify_url", null);
		buyer_email = json.optString("buyer_email", null);
		out_trade_no = json.optString("out_trade_no", null);
		message = json.optString("message", null);
		status = json.optLong("status", 0);
	}
}
