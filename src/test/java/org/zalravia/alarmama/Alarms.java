package org.zalravia.alarmama;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stores alarms with the keys AlarmSetting writes, sets the clock and drives the dialogs.
 */
public class Alarms {

	/** Stores one alarm and adds its id to alarmIndexList; in days "0" is a chosen day, Sunday first. */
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

	/** Sets the clock to hour:mm on 2040-01-03, a Tuesday, plus days, and returns it. */
	public static long setClock(int days, int hour, int mm) {
		long t = at(days, hour, mm);
		SystemClock.setCurrentTimeMillis(t);
		return t;
	}

	/** The time as the app reads it. */
	public static long now() {
		return System.currentTimeMillis();
	}

	/** hour:mm on 2040-01-03 plus days. */
	public static long at(int days, int hour, int mm) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2040, Calendar.JANUARY, 3 + days, hour, mm, 0);
		return c.getTimeInMillis();
	}

	public static List<ScheduledAlarm> scheduled(Context ctx) {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Request codes of the alarms scheduled with AlarmManager. */
	public static List<Integer> scheduledIds(Context ctx) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ScheduledAlarm a : scheduled(ctx)) {
			ids.add(shadowOf(a.operation).getRequestCode());
		}
		return ids;
	}

	/** Lets the media player play the given sources. */
	public static void media(Context ctx, String... uris) {
		for (String uri : uris) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	/** Whether a sound thread of that class is running. */
	public static boolean playing(Class<? extends SoundThread> type) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(t) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends the sound threads still running, as SoundPlayer.stop() does, wakes them from their sleep
	 * and lets the wake locks go. ShakeThread.destroy() suspends its thread, which is left so.
	 */
	public static void stopSound() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SoundThread) {
				((SoundThread) t).destroy();
				t.interrupt();
				if (!(t instanceof ShakeThread)) {
					t.join(5000);
				}
			}
		}
		AlarmAlertWakeLock.release();
		AlarmAlertWakeLock.releaseCPU();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps item position of the latest dialog's list, once it is drawn. */
	public static void pick(int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(dialog()).clickOnItem(position);
		idle();
	}

	/** Presses a button of the latest dialog. */
	public static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Text of a view in the row at position of a list, as the list's adapter binds it. */
	public static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
