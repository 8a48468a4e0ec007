// Stand-in for the Wandoujia pay SDK's help page (com.brarofen.paysdkimpl.HelpActivity): shows where help is.
package com.brarofen.paysdkimpl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("帮助与反馈：" + WandouPayImpl.help_url);
		setContentView(tv);
	}
}
