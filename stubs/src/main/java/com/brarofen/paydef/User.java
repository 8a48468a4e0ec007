// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.User: the signed-in store account.
package com.brarofen.paydef;

public class User {
	private long uid;
	private String nick;
	private String username;// 邮箱
	private String token;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
