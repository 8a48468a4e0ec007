// Stand-in for the Wandoujia pay SDK's bank/credit card payment page (com.brarofen.paysdkimpl.AlipayWapActivity):
// billing is not available here, so it answers unpaid (RESULT_CANCELED) at once.
package com.brarofen.paysdkimpl;

import android.app.Activity;
import android.os.Bundle;

public class AlipayWapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
