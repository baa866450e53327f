package com.es.common;

import android.util.Log;

/** Stand-in for the ad SDK's log helper: c writes a debug line, e an error line. */
public class i {

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
