// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.LoginCallBack.
package com.brarofen.paydef;

public interface LoginCallBack {
	/** type：3 普通或自动登录，4 注册后登录 */
	void onSuccess(User user, int type);

	void onError(int returnCode, String info);
}
