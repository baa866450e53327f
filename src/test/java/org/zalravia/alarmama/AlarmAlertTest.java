/*
 * Robolectric tests of the ringing path: an alarm is stored and scheduled through MyAlarmManager,
 * its PendingIntent is sent, and the AlarmAlert activity that results is built and checked for
 * skipping, sound, snooze and dismiss. Playback runs on SoundThread subclasses, so tests poll or
 * join, and each test ends with Alarms.stopSound to end them and let the wake locks go. A media
 * info provider records every source the shadow MediaPlayer opens, and wasPlayed searches that
 * record. Speaker runs the playback threads directly over its own SoundPool to check the order of
 * the spoken clips.
 */
package org.zalravia.alarmama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.zalravia.alarmama.impl.MyAlarmManager;
import org.zalravia.conf.CommonConst;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {
	private static final String PICKED = "content://media/external/audio/media/9";
	/**
	 * Order matters: Speaker passes indices 0 to 10 as the digit clips, 11 as now, 12 as just, 13
	 * as hour and 14 as minute, and spoken() names the clips by these resources.
	 */
	private static final int[] CLIPS = { R.raw.zero, R.raw.one, R.raw.two, R.raw.thrie, R.raw.four, R.raw.five,
			R.raw.six, R.raw.seven, R.raw.eight, R.raw.night, R.raw.ten, R.raw.now, R.raw.just, R.raw.hour,
			R.raw.minute };
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because the provider is called from playback threads while the tests read the
	 * list.
	 */
	private final List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());
	private final SharedPreferences alarm = app.getSharedPreferences("Alarm_Pref3", 0);
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
	/**
	 * Read by schedule(), so a test that changes it must do so before ring().
	 */
	private String interval = "每次间隔一分钟";
	private ActivityController<AlarmAlert> shown;

	@Before
	public void setUp() {
		// 7:00 on day 0, the same minute that schedule() sets for the alarm, so a fired alarm
		// rings on that day.
		Alarms.setClock(0, 7, 0);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				// 1000 ms long with no preparation delay, so prepare() succeeds at once for any
				// source.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	@After
	public void stopSound() throws InterruptedException {
		Alarms.stopSound();
	}

	/** Stores alarm 3 as on and schedules it at 7:00 as the app does. */
	private void schedule(String daysMode, boolean[] days, String voice) {
		alarm.edit().putBoolean("isStarted", true).commit();
		MyAlarmManager.instance().startThisAlarm("响铃N次", daysMode, voice, interval, PICKED, days, 3, 7, 0, "早会",
				0.5f, app, 1);
	}

	private AlarmAlert ring(String daysMode, boolean[] days, String voice) throws Exception {
		schedule(daysMode, days, voice);
		return fire();
	}

	/** Sends the scheduled alarm and opens the alert that CallAlarm starts. */
	private AlarmAlert fire() throws Exception {
		// Cleared so that the next started activity is the one this firing produces, not one left
		// by an earlier step.
		shadowOf(app).clearNextStartedActivities();
		// Every scheduled alarm is sent, not just alarm 3.
		for (ScheduledAlarm scheduled : Alarms.scheduled(app)) {
			scheduled.operation.send();
		}
		// Runs the main looper so the broadcast is received and the alert activity is started.
		Alarms.idle();
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals(3, alert.getIntExtra("id", -1));
		// setup() takes the activity through create, start and resume; shown keeps the controller
		// for later lifecycle steps.
		shown = Robolectric.buildActivity(AlarmAlert.class, alert).setup();
		return shown.get();
	}

	private boolean wasPlayed(String uri) {
		// Builds the DataSource the same way the provider received it, so equal URIs compare
		// equal.
		return played.contains(DataSource.toDataSource(app, Uri.parse(uri)));
	}

	private boolean keyguardEnabled() {
		return shadowOf(keyguard.newKeyguardLock("test")).isEnabled();
	}

	@Test
	public void skipsADayNotChosenAndAnAlarmSwitchedOff() throws Exception {
		boolean[] mondayOnly = { false, true, false, false, false, false, false };
		// Day 0 is Tuesday, so an alarm chosen only for Monday (index 1, Sunday first) finishes at
		// once, while a weekday alarm keeps ringing.
		assertTrue(ring("手动选择", mondayOnly, "语音报时").isFinishing());
		assertFalse(ring("星期一至星期五", null, "语音报时").isFinishing());
		// The weekday alarm's sound is stopped before it fires again; five days after Tuesday is
		// Sunday, outside its days.
		Alarms.stopSound();
		Alarms.setClock(5, 7, 0); // Sunday
		assertTrue(fire().isFinishing());

		schedule("每天", null, "语音报时");
		// Switched off after scheduling, so the alarm still fires but the alert finishes without
		// starting a PlayThread.
		alarm.edit().putBoolean("isStarted", false).commit();
		assertTrue(fire().isFinishing());
		assertFalse(Alarms.playing(PlayThread.class));
	}

	@Test
	public void ringsWithTheNameAndTheSoundOfItsVoiceMode() throws Exception {
		boolean[] tuesday = { false, false, true, false, false, false, false };
		AlarmAlert alert = ring("手动选择", tuesday, "动漫主题铃声");
		assertFalse(alert.isFinishing());
		// The title joins the AlarmNameStr string, a space and the name given in schedule().
		assertEquals(alert.getString(R.string.AlarmNameStr) + " 早会",
				((TextView) alert.findViewById(R.id.titleNameTextView)).getText().toString());
		assertTrue(Alarms.playing(MusicAndReportTimePlayThread.class));
		assertTrue(wasPlayed(SoundPlayer.getUriFromId(1)));
		Alarms.stopSound();

		// With the spoken time off, the same voice mode plays through MusicPlayThread alone; the
		// setting stays off for the rest of this test.
		app.getSharedPreferences("autoNotifTime", 0).edit().putBoolean("autoNotifTime", false).commit();
		ring("每天", null, "动漫主题铃声");
		assertTrue(Alarms.playing(MusicPlayThread.class));
		assertFalse(Alarms.playing(MusicAndReportTimePlayThread.class));
		Alarms.stopSound();

		// Cleared so that PICKED can only have been opened by this ring.
		played.clear();
		ring("每天", null, "自选铃声");
		assertTrue(Alarms.playing(MusicPlayThread.class));
		assertTrue(wasPlayed(PICKED));
		Alarms.stopSound();

		ring("每天", null, "语音报时");
		assertTrue(Alarms.playing(PlayThread.class));
		assertTrue(wasPlayed("android.resource://org.zalravia.alarmama/raw/def_music"));
		Alarms.stopSound();

		alert = ring("每天", null, "仅震动");
		assertTrue(Alarms.vibrating(app));
		// Dismissing must end the vibration thread; ended waits up to 5 s for it.
		alert.findViewById(R.id.btn_DeleteAlarm).performClick();
		assertTrue(Alarms.ended(ShakeThread.class));
	}

	@Test
	public void aPickedSoundThatCannotBeOpenedGivesWayToTheBundledTune() throws Exception {
		// Opening PICKED now throws, as it would for a deleted file.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(PICKED)), new IOException("deleted"));
		// Runs with the spoken time on and then off, covering both music threads.
		for (boolean report : new boolean[] { true, false }) {
			app.getSharedPreferences("autoNotifTime", 0).edit().putBoolean("autoNotifTime", report).commit();
			played.clear();
			ring("每天", null, "自选铃声");
			// The bundled tune is opened on the playback thread after the failure, so the test
			// polls up to 100 times at 50 ms, about 5 s.
			for (int i = 0; i < 100 && !wasPlayed(CommonConst.def_music); i++) {
				Thread.sleep(50);
			}
			assertTrue(wasPlayed(CommonConst.def_music));
			Alarms.stopSound();
		}
	}

	@Test
	public void oneTimeAlarmSwitchesItselfOffAndAirplaneModeGoesOffUnlessSetNotTo() throws Exception {
		ring("单次闹钟", null, "语音报时");
		assertFalse(alarm.getBoolean("isStarted", true));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The airplane-mode broadcast is the last one sent, and its state extra is false.
		Intent airplane = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, airplane.getAction());
		assertFalse(airplane.getBooleanExtra("state", true));

		// With autoFlyMode false and earlier broadcasts cleared, no broadcast from this ring may
		// be an airplane-mode change.
		app.getSharedPreferences("autoFlyMode", 0).edit().putBoolean("autoFlyMode", false).commit();
		shadowOf(app).clearBroadcastIntents();
		ring("每天", null, "语音报时");
		assertTrue(alarm.getBoolean("isStarted", false));
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			assertFalse(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction()));
		}
	}

	@Test
	public void snoozeRingsAgainAfterTheIntervalAndStopsTheSound() throws Exception {
		String[] intervals = { "每次间隔三十秒钟", "无间隔(连续响铃)" };
		// The 30-second interval snoozes for 30 s and the continuous mode for a minute, which (i +
		// 1) * 30000 below encodes: 30000 ms for i 0 and 60000 ms for i 1.
		String[] toasts = { "闹钟将在30秒后再响", "闹钟将在1分钟后再响" };
		for (int i = 0; i < intervals.length; i++) {
			interval = intervals[i];
			// Volume 3 and restricted input are set before ringing, so the checks after the snooze
			// show both were put back.
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
			shadowOf(keyguard).setinRestrictedInputMode(true);
			AlarmAlert alert = ring("每天", null, "语音报时");
			// The daily repeat is cancelled and the alarm switched off, so afterwards the only
			// scheduled alarm and the isStarted flag both come from the snooze.
			MyAlarmManager.instance().stopThisAlarm(3, app);
			alarm.edit().putBoolean("isStarted", false).commit();
			long snoozed = Alarms.now();
			alert.findViewById(R.id.btn_DelayAlarm).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(alert.isFinishing());
			assertTrue(alarm.getBoolean("isStarted", false));
			assertEquals(1, Alarms.scheduled(app).size());
			assertEquals(snoozed + (i + 1) * 30000, Alarms.scheduled(app).get(0).triggerAtTime);
			// Interval 0 marks a one-shot alarm, not a repeating one.
			assertEquals(0, Alarms.scheduled(app).get(0).interval);
			shown.pause().stop();
			assertTrue(keyguardEnabled());
			assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// The snoozed alarm rings again with the same extras.
			Intent extras = fire().getIntent();
			assertEquals("早会", extras.getStringExtra("alarmNameTextStr"));
			assertEquals(interval, extras.getStringExtra("intervalModesStr"));
			assertEquals(PICKED, extras.getStringExtra("android.intent.extra.ringtone.PICKED_URI"));
			Alarms.stopSound();
		}
	}

	@Test
	public void snoozesOfTwoAlarmsBothRing() throws Exception {
		AlarmAlert first = ring("每天", null, "语音报时");
		MyAlarmManager.instance().stopThisAlarm(3, app);
		// Alarm 0 is marked on so that its alert, built from a copy of the first alert's intent
		// with id 0, stays open.
		app.getSharedPreferences("Alarm_Pref0", 0).edit().putBoolean("isStarted", true).commit();
		AlarmAlert second = Robolectric.buildActivity(AlarmAlert.class, new Intent(first.getIntent()).putExtra("id", 0))
				.setup().get();
		first.findViewById(R.id.btn_DelayAlarm).performClick();
		second.findViewById(R.id.btn_DelayAlarm).performClick();
		shadowOf(app).clearNextStartedActivities();
		// Both snoozes must still be scheduled, and sending them all should start one alert for
		// each id.
		for (ScheduledAlarm scheduled : Alarms.scheduled(app)) {
			scheduled.operation.send();
		}
		Alarms.idle();
		List<Integer> rung = new ArrayList<Integer>();
		for (Intent alert; (alert = shadowOf(app).getNextStartedActivity()) != null;) {
			rung.add(alert.getIntExtra("id", -1));
		}
		// Sorted so that the check does not depend on the order in which the alarms were sent.
		Collections.sort(rung);
		assertEquals(Arrays.asList(0, 3), rung);
	}

	@Test
	public void dismissStopsTheSoundRestoresTheVolumesAndLetsTheWakeLocksGo() throws Exception {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		app.getSharedPreferences("autoNotifTime", 0).edit().putBoolean("autoNotifTime", false).commit();
		AlarmAlert alert = ring("每天", null, "动漫主题铃声");
		// The latest wake lock created is taken as the alert's screen lock, and it must be held
		// while ringing.
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screen.isHeld());

		alert.findViewById(R.id.btn_DeleteAlarm).performClick();
		assertTrue(alert.isFinishing());
		// Dismissing lets that lock go and puts the music and ring volumes back to 3 and 2.
		assertFalse(screen.isHeld());
		assertTrue(keyguardEnabled());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	/** A playback thread over its own pool, with the clips loaded as SoundPlayer loads them. */
	private class Speaker {
		final SoundPool pool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		final MediaPlayer player = new MediaPlayer();
		final int[] ids = new int[CLIPS.length];
		SoundThread thread;

		Speaker(boolean withMusic) {
			for (int i = 0; i < CLIPS.length; i++) {
				ids[i] = pool.load(app, CLIPS[i], 1);
			}
			// The first 11 ids, zero to ten, are the digit clips; the other clips are passed by
			// index.
			int[] clockInt = Arrays.copyOf(ids, 11);
			thread = withMusic
					? new MusicAndReportTimePlayThread(1, player, pool, 0.6f, ids[11], clockInt, ids[13], ids[12],
							ids[0], ids[14], 0, 0, 0, app, SoundPlayer.getUriFromId(0))
					: new PlayThread(1, player, pool, 0.6f, ids[11], clockInt, ids[13], ids[12], ids[0], ids[14], 0,
							0, 0, app, true);
		}

		/** Starts the thread and waits until it has read the clock and started the music. */
		Speaker start() throws InterruptedException {
			thread.start();
			// Busy-waits in 5 ms steps; without this, the next setClock could move the clock
			// before the thread reads it.
			while (!player.isPlaying()) {
				Thread.sleep(5);
			}
			return this;
		}

		/** The clips played, in the order of their priorities, which fall clip by clip. */
		List<String> spoken() throws InterruptedException {
			// Waits up to 60 s for the thread to finish speaking.
			thread.join(60000);
			ShadowSoundPool shadow = shadowOf(pool);
			TreeMap<Integer, String> byPriority = new TreeMap<Integer, String>();
			for (int i = 0; i < ids.length; i++) {
				for (ShadowSoundPool.Playback p : shadow.getResourcePlaybacks(CLIPS[i])) {
					// Keys are negated priorities, so the TreeMap's ascending order puts the
					// highest priority first; one clip played at two priorities gets two entries,
					// as ten does for 14:30.
					byPriority.put(-p.priority, app.getResources().getResourceEntryName(CLIPS[i]));
				}
			}
			return new ArrayList<String>(byPriority.values());
		}
	}

	@Test
	public void playbackThreadsSpeakTheHourAndTheMinute() throws Exception {
		// Each Speaker reads the clock when started, so the clock is moved between starts;
		// withMusic also speaks 21:05.
		Alarms.setClock(0, 8, 0);
		Speaker eight = new Speaker(false).start();
		Alarms.setClock(0, 14, 30);
		Speaker halfPastTwo = new Speaker(false).start();
		Alarms.setClock(0, 21, 5);
		Speaker fivePastNine = new Speaker(false).start();
		Speaker withMusic = new Speaker(true).start();

		assertEquals(Arrays.asList("now", "eight", "hour", "just"), eight.spoken());
		// 14:30 is spoken as ten four, hour, thrie ten, minute and 21:05 as two ten one, hour,
		// zero five, minute, while a full hour such as 8:00 ends with just instead of minutes.
		assertEquals(Arrays.asList("now", "ten", "four", "hour", "thrie", "ten", "minute"), halfPastTwo.spoken());
		List<String> nine = Arrays.asList("now", "two", "ten", "one", "hour", "zero", "five", "minute");
		assertEquals(nine, fivePastNine.spoken());
		assertEquals(nine, withMusic.spoken());
	}
}
