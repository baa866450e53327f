package org.zalravia.alarmama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.zalravia.conf.CommonConst;

@RunWith(RobolectricTestRunner.class)
public class SpokenTimeTest {
	private static final String[] NAMES = { "zero", "one", "two", "thrie", "four", "five", "six", "seven", "eight",
			"night", "ten", "now", "just", "hour", "minute" };
	private static final int[] CLIPS = { R.raw.zero, R.raw.one, R.raw.two, R.raw.thrie, R.raw.four, R.raw.five,
			R.raw.six, R.raw.seven, R.raw.eight, R.raw.night, R.raw.ten, R.raw.now, R.raw.just, R.raw.hour,
			R.raw.minute };
	private final Application app = RuntimeEnvironment.getApplication();

	/** A playback thread over its own pool, with the clips loaded as SoundPlayer loads them. */
	private static class Speaker {
		final SoundPool pool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		final MediaPlayer player = new MediaPlayer();
		final int[] ids = new int[CLIPS.length];
		SoundThread thread;

		Speaker(Application app, boolean withMusic) {
			for (int i = 0; i < CLIPS.length; i++) {
				ids[i] = pool.load(app, CLIPS[i], 1);
			}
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
			while (!player.isPlaying()) {
				Thread.sleep(5);
			}
			return this;
		}

		/** The clips played, in the order of their priorities, which fall clip by clip. */
		List<String> spoken() throws InterruptedException {
			thread.join(60000);
			ShadowSoundPool shadow = shadowOf(pool);
			TreeMap<Integer, String> byPriority = new TreeMap<Integer, String>();
			for (int i = 0; i < ids.length; i++) {
				for (ShadowSoundPool.Playback p : shadow.getResourcePlaybacks(CLIPS[i])) {
					byPriority.put(-p.priority, NAMES[i]);
				}
			}
			return new ArrayList<String>(byPriority.values());
		}
	}

	@Test
	public void playbackThreadsSpeakTheHourAndTheMinute() throws Exception {
		Alarms.media(app, CommonConst.def_music, SoundPlayer.getUriFromId(0));
		Alarms.setClock(0, 8, 0);
		Speaker eight = new Speaker(app, false).start();
		Alarms.setClock(0, 14, 30);
		Speaker halfPastTwo = new Speaker(app, false).start();
		Alarms.setClock(0, 21, 5);
		Speaker fivePastNine = new Speaker(app, false).start();
		Speaker withMusic = new Speaker(app, true).start();

		assertEquals(Arrays.asList("now", "eight", "hour", "just"), eight.spoken());
		assertEquals(Arrays.asList("now", "ten", "four", "hour", "thrie", "ten", "minute"), halfPastTwo.spoken());
		List<String> nine = Arrays.asList("now", "two", "ten", "one", "hour", "zero", "five", "minute");
		assertEquals(nine, fivePastNine.spoken());
		assertEquals(nine, withMusic.spoken());
	}
}
