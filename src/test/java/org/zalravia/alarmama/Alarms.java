/*
 * Test helpers shared by the alarm tests: they write alarms straight into the preferences, move
 * the Robolectric clock, read the shadow AlarmManager, and drive dialogs and the main looper.
 * Sound checks scan all live threads for SoundThread subclasses, and stopSound ends them and
 * releases AlarmAlertWakeLock's static locks so that no state carries into the next test.
 */
package org.zalravia.alarmama;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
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

/** Stores alarms as AlarmSetting does, sets the clock (read by the app) and drives the dialogs. */
public class Alarms {

	/** Stores an alarm that rings every day, with the spoken time, and lists its id. */
	public static void store(Context ctx, int id, String name, int hour, int mm, boolean on) {
		store(ctx, id, name, hour, mm, "每天", "1111111", "响铃N次", "语音报时", on);
	}

	/** In days "0" is a chosen day, Sunday first. */
	public static void store(Context ctx, int id, String name, int hour, int mm, String daysMode, String days,
			String alarmMode, String voice, boolean on) {
		// Writes the keys that AlarmSetting's save writes, so the app reads these alarms as its
		// own.
		ctx.getSharedPreferences("Alarm_Pref" + id, 0).edit()
				.putString("alarmNameTextStr", name).putInt("currhour", hour).putInt("currmm", mm)
				.putString("daysmodeSpinnerStr", daysMode).putString("daysmodeSpinnerArray", days)
				.putString("alarmmodeSpinnerStr", alarmMode).putString("whosvoiceSpinnerStr", voice)
				.putBoolean("isStarted", on).commit();
		SharedPreferences index = ctx.getSharedPreferences("alarmIndexList", 0);
		// -1 stands for an empty index: the first id is stored alone and later ids are appended
		// after a comma, so storing 0 then 2 gives 0,2.
		String list = index.getString("alarmIndexList", "-1");
		index.edit().putString("alarmIndexList", list.equals("-1") ? "" + id : list + "," + id).commit();
	}

	public static void setClock(int days, int hour, int mm) {
		// Sets the Robolectric clock that the app reads; days count from the day at() starts at.
		SystemClock.setCurrentTimeMillis(at(days, hour, mm));
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** hour:mm on 2040-01-03, a Tuesday, plus days. */
	public static long at(int days, int hour, int mm) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field first, so seconds and milliseconds are 0 and results are
		// whole minutes in the default time zone.
		c.clear();
		// Days past the end of the month roll over, since Calendar is lenient by default.
		c.set(2040, Calendar.JANUARY, 3 + days, hour, mm, 0);
		return c.getTimeInMillis();
	}

	public static List<ScheduledAlarm> scheduled(Context ctx) {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	public static List<Integer> scheduledIds(Context ctx) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ScheduledAlarm a : scheduled(ctx)) {
			// The request code of each PendingIntent, which the tests compare with alarm ids.
			ids.add(shadowOf(a.operation).getRequestCode());
		}
		return ids;
	}

	public static void media(Context ctx, String... uris) {
		for (String uri : uris) {
			// Each URI gets a 1000 ms MediaInfo so the shadow player can prepare it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	public static boolean playing(Class<? extends SoundThread> type) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// isInstance also matches subclasses of the type.
			if (type.isInstance(t) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Waits up to 5 s for the threads of the type to end; true once none is alive. */
	public static boolean ended(Class<? extends SoundThread> type) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(t)) {
				// Joins each matching thread, alive or not, for at most 5 s.
				t.join(5000);
			}
		}
		return !playing(type);
	}

	/** Stops the sound threads as SoundPlayer.stop() does, wakes them and lets the wake locks go. */
	public static void stopSound() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SoundThread) {
				((SoundThread) t).destroy();
				// The interrupt wakes a thread blocked in sleep or wait, so it can act on
				// destroy() and end before the 5 s join runs out.
				t.interrupt();
				t.join(5000);
			}
		}
		// The locks are static and created only when absent, so releasing them here lets the next
		// test acquire fresh ones.
		AlarmAlertWakeLock.release();
		AlarmAlertWakeLock.releaseCPU();
	}

	public static boolean vibrating(Context ctx) throws InterruptedException {
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration starts on another thread, so this polls up to 40 times at 50 ms, 2 s.
		for (int i = 0; i < 40 && !shadowOf(vibrator).isVibrating(); i++) {
			Thread.sleep(50);
		}
		return shadowOf(vibrator).isVibrating();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps an item of the latest dialog's list, once it is drawn. */
	public static void pick(int position) {
		// Advances the main looper by 100 ms so that delayed posts run first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(dialog()).clickOnItem(position);
		idle();
	}

	public static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	public static String rowText(ListView list, int position, int id) {
		// Builds a new row view from the adapter, so the text comes from its data even for rows
		// not laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
