// Stand-in for the Wandoujia pay SDK's phone-card payment (com.brarofen.paysdkimpl.ShenzhouActivity):
// billing is not available here, so it answers unpaid (RESULT_CANCELED) at once.
package com.brarofen.paysdkimpl;

import android.app.Activity;
import android.os.Bundle;

public class ShenzhouActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
