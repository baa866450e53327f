package org.zalravia.alarmama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.zalravia.alarmama.impl.MyAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {
	private static final String PICKED = "content://media/external/audio/media/9";
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		// 2040-01-03 is a Tuesday.
		Alarms.setClock(0, 7, 0);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	@After
	public void stopSound() throws InterruptedException {
		Alarms.stopSound();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	/** Stores alarm 3 as on and schedules it as the app does. */
	private void schedule(String daysMode, boolean[] days, String alarmMode, String voice, String interval) {
		prefs("Alarm_Pref3").edit().putBoolean("isStarted", true).commit();
		MyAlarmManager.instance().startThisAlarm(alarmMode, daysMode, voice, interval, PICKED, days, 3, 7, 0,
				"早会", 0.5f, app, 1);
	}

	private AlarmAlert ring(String daysMode, boolean[] days, String alarmMode, String voice, String interval) {
		schedule(daysMode, days, alarmMode, voice, interval);
		return fire();
	}

	/** Sends the alarm that AlarmManager holds for alarm 3 and opens the alert that CallAlarm starts. */
	private AlarmAlert fire() {
		for (ScheduledAlarm alarm : Alarms.scheduled(app)) {
			try {
				alarm.operation.send();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		Alarms.idle();
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals(3, alert.getIntExtra("id", -1));
		return Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
	}

	private boolean wasPlayed(String uri) {
		return played.contains(DataSource.toDataSource(app, Uri.parse(uri)));
	}

	@Test
	public void skipsADayNotChosenAndAnAlarmSwitchedOff() throws Exception {
		boolean[] mondayOnly = { false, true, false, false, false, false, false };
		assertTrue(ring("手动选择", mondayOnly, "响铃N次", "语音报时", "每次间隔一分钟").isFinishing());
		assertFalse(ring("星期一至星期五", null, "响铃N次", "语音报时", "每次间隔一分钟").isFinishing());
		Alarms.stopSound();
		Alarms.setClock(5, 7, 0);
		assertTrue(fire().isFinishing());

		schedule("每天", null, "响铃N次", "语音报时", "每次间隔一分钟");
		prefs("Alarm_Pref3").edit().putBoolean("isStarted", false).commit();
		assertTrue(fire().isFinishing());
		assertFalse(Alarms.playing(PlayThread.class));
	}

	@Test
	public void ringsWithTheNameAndTheSoundOfItsVoiceMode() throws Exception {
		boolean[] tuesday = { false, false, true, false, false, false, false };
		AlarmAlert alert = ring("手动选择", tuesday, "响铃N次", "动漫主题铃声", "每次间隔一分钟");
		assertFalse(alert.isFinishing());
		assertEquals(alert.getString(R.string.AlarmNameStr) + " 早会",
				((TextView) alert.findViewById(R.id.titleNameTextView)).getText().toString());
		assertTrue(Alarms.playing(MusicAndReportTimePlayThread.class));
		assertTrue(wasPlayed(SoundPlayer.getUriFromId(1)));
		Alarms.stopSound();

		prefs("autoNotifTime").edit().putBoolean("autoNotifTime", false).commit();
		ring("每天", null, "响铃N次", "动漫主题铃声", "每次间隔一分钟");
		assertTrue(Alarms.playing(MusicPlayThread.class));
		assertFalse(Alarms.playing(MusicAndReportTimePlayThread.class));
		Alarms.stopSound();

		played.clear();
		ring("每天", null, "响铃N次", "自选铃声", "每次间隔一分钟");
		assertTrue(Alarms.playing(MusicPlayThread.class));
		assertTrue(wasPlayed(PICKED));
		Alarms.stopSound();

		ring("每天", null, "响铃N次", "语音报时", "每次间隔一分钟");
		assertTrue(Alarms.playing(PlayThread.class));
		assertTrue(wasPlayed("android.resource://org.zalravia.alarmama/raw/def_music"));
		Alarms.stopSound();

		ring("每天", null, "响铃N次", "仅震动", "每次间隔一分钟");
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		for (int i = 0; i < 40 && !shadowOf(vibrator).isVibrating(); i++) {
			Thread.sleep(50);
		}
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void oneTimeAlarmSwitchesItselfOffAndAirplaneModeGoesOffUnlessSetNotTo() {
		ring("单次闹钟", null, "仅响铃一次", "语音报时", "每次间隔一分钟");
		assertFalse(prefs("Alarm_Pref3").getBoolean("isStarted", true));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent airplane = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, airplane.getAction());
		assertFalse(airplane.getBooleanExtra("state", true));

		prefs("autoFlyMode").edit().putBoolean("autoFlyMode", false).commit();
		shadowOf(app).clearBroadcastIntents();
		ring("每天", null, "响铃N次", "语音报时", "每次间隔一分钟");
		assertTrue(prefs("Alarm_Pref3").getBoolean("isStarted", false));
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			assertFalse(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction()));
		}
	}

	@Test
	public void snoozeRingsAgainAfterTheIntervalAndStopsTheSound() {
		String[] intervals = { "每次间隔三十秒钟", "无间隔(连续响铃)", "每次间隔五分钟" };
		String[] toasts = { "闹钟将在30秒后再响", "闹钟将在1分钟后再响", "闹钟将在5分钟后再响" };
		long[] delays = { 30000, 60000, 300000 };
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		for (int i = 0; i < intervals.length; i++) {
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
			AlarmAlert alert = ring("每天", null, "响铃N次", "语音报时", intervals[i]);
			MyAlarmManager.instance().stopThisAlarm(3, app);
			prefs("Alarm_Pref3").edit().putBoolean("isStarted", false).commit();
			long snoozed = Alarms.now();
			alert.findViewById(R.id.btn_DelayAlarm).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(alert.isFinishing());
			assertTrue(prefs("Alarm_Pref3").getBoolean("isStarted", false));
			ScheduledAlarm snooze = Alarms.scheduled(app).get(0);
			assertEquals(1, Alarms.scheduled(app).size());
			assertEquals(snoozed + delays[i], snooze.triggerAtTime);
			Intent extras = shadowOf(snooze.operation).getSavedIntent();
			assertEquals("早会", extras.getStringExtra("alarmNameTextStr"));
			assertEquals(intervals[i], extras.getStringExtra("intervalModesStr"));
			assertEquals(PICKED, extras.getStringExtra("android.intent.extra.ringtone.PICKED_URI"));
			assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// The snoozed alarm rings again with the same extras.
			fire().finish();
			MyAlarmManager.instance().stopThisAlarm(3, app);
		}
	}

	@Test
	public void dismissStopsTheSoundRestoresTheVolumesAndLetsTheWakeLocksGo() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		prefs("autoNotifTime").edit().putBoolean("autoNotifTime", false).commit();
		AlarmAlert alert = ring("每天", null, "响铃N次", "动漫主题铃声", "每次间隔一分钟");
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screen.isHeld());
		assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.5f),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		alert.findViewById(R.id.btn_DeleteAlarm).performClick();
		assertTrue(alert.isFinishing());
		assertFalse(screen.isHeld());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}
}
