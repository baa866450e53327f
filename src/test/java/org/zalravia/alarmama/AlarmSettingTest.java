/*
 * Robolectric tests of AlarmSetting opened for alarm 5. Each row of its settings list is tapped,
 * its dialogs are answered through Alarms, the shown value is read back and, after the save
 * button, the values stored in Alarm_Pref5 are checked. tap and the dialog helpers run the main
 * looper after each action, so dialogs and posted updates are in place before the next step.
 */
package org.zalravia.alarmama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalravia.conf.CommonConst;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AlarmSetting setting;
	private ListView rows;

	@Before
	public void open() {
		// AlarmNum 5 makes this screen edit alarm 5, whose preferences saved() reads.
		setting = Robolectric.buildActivity(AlarmSetting.class,
				new Intent(app, AlarmSetting.class).putExtra("AlarmNum", 5)).setup().get();
		rows = setting.findViewById(R.id.genAlarmSettingView);
	}

	@After
	public void stopSound() throws InterruptedException {
		Alarms.stopSound();
	}

	private void tap(int row) {
		// The row view comes fresh from the adapter, and idle() lets any dialog the click opens
		// appear.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
		Alarms.idle();
	}

	private String shown(int row) {
		return Alarms.rowText(rows, row, R.id.view_setting_value);
	}

	private SharedPreferences saved() {
		setting.findViewById(R.id.savely).performClick();
		return app.getSharedPreferences("Alarm_Pref5", 0);
	}

	@Test
	public void nameIsPresetOrTypedAndCutAtTheLimit() {
		tap(0);
		// Choice 1 is a preset name; choice 3 opens a text field instead.
		Alarms.pick(1);
		assertEquals("特殊叫醒", shown(0));

		tap(0);
		Alarms.pick(3);
		EditText input = (EditText) shadowOf(Alarms.dialog()).getView();
		// Nine characters go past the limit: a toast appears and the field keeps the first eight,
		// as the shown name proves.
		input.append("一二三四五六七八九");
		assertEquals(setting.getString(R.string.edit_content_limit), ShadowToast.getTextOfLatestToast());
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("一二三四五六七八", shown(0));

		// The same input goes to a second dialog.
		tap(0);
		Alarms.pick(3);
		input.setText("早起");
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("早起", shown(0));
		assertEquals("早起", saved().getString("alarmNameTextStr", null));
	}

	@Test
	public void timeDaysRingCountAndVolumeAreShownAndStored() {
		tap(1);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 6:05 is shown zero-padded as 06:05.
		picker.updateTime(6, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("06:05", shown(1));

		// Choices 0, 1 and 3 set a fixed label; choice 2 opens a day picker, hence null.
		String[] modes = { "每天", "星期一至星期五", null, "单次闹钟" };
		for (int mode : new int[] { 1, 3, 0 }) {
			tap(2);
			Alarms.pick(mode);
			assertEquals(modes[mode], shown(2));
		}
		tap(2);
		// Choice 2 opens the day list, where items 0 and 3, Sunday and Wednesday, are ticked.
		Alarms.pick(2);
		Alarms.pick(0);
		Alarms.pick(3);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("星期天,三", shown(2));

		tap(3);
		// The ring count takes two picks, count 1 and then interval 4; count 0, ring once, needs
		// no interval.
		Alarms.pick(1);
		Alarms.pick(4);
		assertEquals("响铃三次每次间隔五分钟", shown(3));
		tap(3);
		Alarms.pick(0);
		assertEquals("仅响铃一次", shown(3));

		shadowOf(setting).clickMenuItem(AlarmSetting.SEEK);
		SeekBar volume = (SeekBar) shadowOf(Alarms.dialog()).getView();
		// setProgress alone does not call the listener, so onStopTrackingTouch is called by hand;
		// progress 40 is stored as vol 0.4.
		volume.setProgress(40);
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);

		SharedPreferences stored = saved();
		assertEquals(0.4f, stored.getFloat("vol", 0), 0.001f);
		assertEquals(6, stored.getInt("currhour", -1));
		assertEquals(5, stored.getInt("currmm", -1));
		assertEquals("手动选择", stored.getString("daysmodeSpinnerStr", null));
		// Chosen days are marked with 0, Sunday first: 0110111 has 0 at positions 0 and 3.
		assertEquals("0110111", stored.getString("daysmodeSpinnerArray", null));
		assertEquals("仅响铃一次", stored.getString("alarmmodeSpinnerStr", null));
		// The interval from the earlier pick stays stored even after ring-once is chosen.
		assertEquals("每次间隔五分钟", stored.getString("intervalModesStr", null));
	}

	@Test
	public void voicePreviewsTheTuneTheSpokenTimeAndTheVibration() throws Exception {
		// Registers the bundled tune and tune 2 with the shadow player so the previews can prepare
		// them.
		Alarms.media(app, CommonConst.def_music, SoundPlayer.getUriFromId(2));
		tap(4);
		// Kept because later dialogs become the latest one, and this dialog's OK is pressed at the
		// end.
		AlertDialog voice = Alarms.dialog();
		// Choice 1 previews the spoken time and choice 4 the vibration.
		Alarms.pick(1);
		assertTrue(Alarms.playing(PlayThread.class));

		Alarms.pick(4);
		assertTrue(Alarms.vibrating(app));

		// Choice 0 opens a tune list; picking tune 2 starts its preview, and OK on that list stops
		// it.
		Alarms.pick(0);
		Alarms.pick(2);
		assertTrue(Alarms.playing(MusicPlayThread.class));
		assertTrue(AlarmSetting.isTestPlaying);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(false, AlarmSetting.isTestPlaying);

		voice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Alarms.idle();
		assertEquals("动漫主题铃声", shown(4));
		SharedPreferences stored = saved();
		assertEquals("动漫主题铃声", stored.getString("whosvoiceSpinnerStr", null));
		// musicId keeps the index of the tune picked, 2.
		assertEquals(2, stored.getInt("musicId", -1));
	}

	/** Picks a voice choice, answers its picker with result, saves; gives the row and the stored sound. */
	private String picked(int choice, String action, Intent result) {
		tap(4);
		Alarms.pick(choice);
		// The choice opens a picker activity, whose action is checked before the result is handed
		// back.
		Intent picker = shadowOf(setting).getNextStartedActivity();
		assertEquals(action, picker.getAction());
		shadowOf(setting).receiveResult(picker, Activity.RESULT_OK, result);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		return shown(4) + " " + saved().getString("android.intent.extra.ringtone.PICKED_URI", null);
	}

	@Test
	public void pickedRingtoneOrSongBecomesTheSound() {
		String ringtone = "content://settings/system/ringtone/3";
		// Choice 2 asks the ringtone picker and choice 3 the content chooser.
		assertEquals("自选铃声 " + ringtone, picked(2, RingtoneManager.ACTION_RINGTONE_PICKER,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(ringtone))));
		String song = "content://media/external/audio/media/9";
		assertEquals("自选歌曲 " + song, picked(3, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.parse(song))));
		// The ringtone picker's silent choice keeps the sound.
		assertEquals("自选铃声 " + song, picked(2, RingtoneManager.ACTION_RINGTONE_PICKER, new Intent()));
	}
}
