package com.es.view.a;

import android.content.Context;

/** Stand-in for the ad SDK's text table: f is the label of the ad list's footer. */
public class e {

	public static String f(Context context) {
		return "查看更多";
	}
}
