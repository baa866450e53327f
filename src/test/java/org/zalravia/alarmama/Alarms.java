package org.zalravia.alarmama;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Stores alarms in preferences with the keys AlarmSetting writes them under.
 */
public class Alarms {

	/** Stores one alarm and adds its id to alarmIndexList. days is AlarmSetting's string, "0" a chosen day. */
	public static void store(Context ctx, int id, String name, int hour, int mm, String daysMode, String days,
			String alarmMode, String voice, boolean on) {
		ctx.getSharedPreferences("Alarm_Pref" + id, 0).edit()
				.putString("alarmNameTextStr", name).putInt("currhour", hour).putInt("currmm", mm)
				.putString("daysmodeSpinnerStr", daysMode).putString("daysmodeSpinnerArray", days)
				.putString("alarmmodeSpinnerStr", alarmMode).putString("intervalModesStr", "每次间隔一分钟")
				.putString("whosvoiceSpinnerStr", voice).putFloat("vol", 0.5f).putInt("musicId", 1)
				.putString("android.intent.extra.ringtone.PICKED_URI", "content://media/song/7")
				.putBoolean("isStarted", on).commit();
		SharedPreferences index = ctx.getSharedPreferences("alarmIndexList", 0);
		String list = index.getString("alarmIndexList", "-1");
		index.edit().putString("alarmIndexList", list.equals("-1") ? "" + id : list + "," + id).commit();
	}

	/** The time of day hours from now, as {hour, minute}. */
	public static int[] inHours(int hours) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.HOUR_OF_DAY, hours);
		return new int[] { c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) };
	}

	/** Sets the clock to the given time of day on 2026-12-15 (a Tuesday). */
	public static long setClock(int hour, int mm) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.DECEMBER, 15, hour, mm, 0);
		android.os.SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
		return c.getTimeInMillis();
	}
}
