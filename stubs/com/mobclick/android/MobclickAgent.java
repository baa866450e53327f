package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the analytics and update SDK's MobclickAgent: the calls the app makes, with no
 * service behind them, so they do nothing.
 */
public class MobclickAgent {

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	/**
	 * Empty here, unlike the real agent, which records the session's pause.
	 */
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
