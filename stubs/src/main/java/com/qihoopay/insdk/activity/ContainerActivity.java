package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoopay.insdk.matrix.Matrix;

/**
 * Stand-in for the 360 SDK's container Activity (com.qihoopay.insdk.activity.ContainerActivity).
 * It shows nothing: it answers the Intent's function at once (as Matrix does) and finishes.
 * Login: RESULT_OK with the extra "code" (the authorization code). Pay: RESULT_CANCELED unless paid.
 */
public class ContainerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		org.json.JSONObject json = Matrix.answer(getIntent());
		Intent data = new Intent();
		if (json.has("data")) {
			data.putExtra("code", json.optJSONObject("data").optString("code"));
		}
		setResult(json.optInt("errno") == 0 ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
