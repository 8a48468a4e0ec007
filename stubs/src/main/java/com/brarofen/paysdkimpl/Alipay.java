// Stand-in for the Wandoujia pay SDK's Alipay plugin (com.brarofen.paysdkimpl.Alipay): billing is not
// available here, so the Alipay button always answers unpaid (MSG_ALIPAY_PAY_FAILED).
package com.brarofen.paysdkimpl;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public class Alipay {

	private Activity activity;
	private Handler payHandler;

	public void set(Activity act, Handler payHandler) {
		this.activity = act;
		this.payHandler = payHandler;
	}

	public View.OnClickListener alipayButton() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(activity, "支付宝暂不可用", Toast.LENGTH_SHORT).show();
				payHandler.obtainMessage(PayActivity.MSG_ALIPAY_PAY_FAILED, "ALIPAY_UNAVAILABLE").sendToTarget();
			}
		};
	}
}
