// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.MSG: error codes and exception text to user messages.
package com.brarofen.paydef;

public class MSG {

	private static final String[][] MSGS = {
		{ "USER_CANCEL_LOGIN", "用户取消登录" },
		{ "USER_CANCEL_PAY", "用户取消支付" },
		{ "ILLEGAL_ORDER_PROCESSED", "订单已经处理过" },
		{ "ILLEGAL_BUYEREMAIL_EMPTY", "请先登录" },
		{ "REQUIRE_RECREATE_ORDER", "登录成功，请重新下单" },
		{ "ILLEGAL_SIGNTYPE_FORMAT", "签名校验失败" },
		{ "UnknownHostException", "网络连接失败，请检查网络" },
		{ "ConnectException", "网络连接失败，请检查网络" },
		{ "SocketTimeoutException", "网络超时，请稍后重试" },
		{ "SSL", "无法建立https安全连接" },
		{ "JSONException", "服务器返回数据错误" },
	};

	/**
	 * 错误码或异常信息 → 提示信息，不认识的原样返回
	 */
	public static String trans(String msg) {
		if (msg == null)
			return "";
		for (String[] m : MSGS) {
			if (msg.contains(m[0]))
				return m[1];
		}
		return msg;
	}

	/**
	 * 日志里的 reason：去掉异常类名，最多 128 个字符
	 */
	public static String trim(String msg) {
		if (msg == null)
			return "";
		int i = msg.indexOf("Exception: ");
		if (i >= 0)
			msg = msg.substring(i + "Exception: ".length());
		msg = msg.trim();
		return msg.length() > 128 ? msg.substring(0, 128) : msg;
	}
}
