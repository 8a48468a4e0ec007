// Stand-in for CWAC's com.commonsware.cwac.parcel.ParcelHelper: resource ids looked up by name in the app's
// package; layout names get the prefix ("wdj" → wdj_login_layout), view ids don't. A missing name throws.
package com.commonsware.cwac.parcel;

import android.content.Context;

public class ParcelHelper {

	private final String prefix;
	private final Context ctxt;

	public ParcelHelper(String prefix, Context ctxt) {
		this.prefix = prefix;
		this.ctxt = ctxt;
	}

	public int getLayoutId(String name) {
		return getIdentifier(name.startsWith(prefix) ? name : prefix + "_" + name, "layout");
	}

	public int getItemId(String name) {
		return getIdentifier(name, "id");
	}

	private int getIdentifier(String name, String type) {
		int id = ctxt.getResources().getIdentifier(name, type, ctxt.getPackageName());
		if (id == 0)
			throw new RuntimeException("Unable to find resource " + type + "/" + name);
		return id;
	}
}
