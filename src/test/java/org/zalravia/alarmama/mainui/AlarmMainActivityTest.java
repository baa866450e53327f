/*
 * Robolectric tests of the main alarm list: alarms are stored through Alarms, the activity is set
 * up, and rows, row marks, toasts, schedules, the notification and preferences are checked after
 * taps and menu choices. Editing goes through AlarmSetting, which edit() builds from the intent
 * the main screen started and finish() closes, handing its result back as the system would. The
 * clock is set to 10:00 on day 0 where the order or time of the next ring matters.
 */
package org.zalravia.alarmama.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.zalravia.alarmama.AlarmBootStartActivaty;
import org.zalravia.alarmama.AlarmSetting;
import org.zalravia.alarmama.AlarmTopicSettingActivaty;
import org.zalravia.alarmama.Alarms;
import org.zalravia.alarmama.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmMainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built once per test, so pause, resume and restart act on the same activity as main.
	 */
	private final ActivityController<AlarmMainActivity> controller = Robolectric.buildActivity(AlarmMainActivity.class);
	private AlarmMainActivity main;
	private ListView list;

	private void start() {
		main = controller.setup().get();
		list = main.findViewById(R.id.genAlarmListView);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	private static int resId(View view) {
		// The resource the view's background was created from, which tells the skin or mark
		// drawable apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Opens AlarmSetting as the main screen asked for it. */
	private AlarmSetting edit() {
		// peek leaves the intent queued, so finish() can still take it for receiveResult.
		return Robolectric.buildActivity(AlarmSetting.class, shadowOf(main).peekNextStartedActivity()).setup().get();
	}

	/** Presses an entry of AlarmSetting and hands its result back as the system would. */
	private void finish(int entry) {
		AlarmSetting setting = edit();
		setting.findViewById(entry).performClick();
		assertTrue(setting.isFinishing());
		// The request intent, result code and result data are passed back as onActivityResult
		// would receive them.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(setting).getResultCode(),
				shadowOf(setting).getResultIntent());
		Alarms.idle();
	}

	private boolean notificationShown() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
				.getNotification(387) != null;
	}

	@Test
	public void startShowsStoredSkinAndListsAlarmsInOrderOfNextRing() {
		// Skin 死神 is stored before start, so the title shows head_bg_four.
		prefs("topicSettingStr").edit().putString("topicSettingStr", "死神").commit();
		Alarms.setClock(0, 10, 0);
		Alarms.store(app, 0, "开会提醒", 8, 0, "手动选择", "0111110", "响铃三次", "语音报时", true);
		Alarms.store(app, 1, "常用叫醒", 9, 0, false);
		start();
		assertEquals(R.drawable.head_bg_four, resId(main.findViewById(R.id.main_title_layout)));
		assertEquals(2, list.getChildCount());
		int[] texts = { R.id.title, R.id.listview_week_tx, R.id.listview_alarmtime_tx, R.id.listview_times_tx };
		// At 10:00 on Tuesday, alarm 1's 9:00 falls tomorrow, before alarm 0's next chosen day,
		// Saturday at 8:00, so alarm 1 is listed first.
		String[][] rows = { { "常用叫醒", "每天", "09:00", "响铃N次" }, { "开会提醒", "星期天,六", "08:00", "响铃三次" } };
		// The mark shows unselected for the alarm that is off and selected for the one that is on.
		int[] marks = { R.drawable.s0_checkbox_unselected, R.drawable.s0_checkbox_selected };
		for (int i = 0; i < 2; i++) {
			for (int t = 0; t < texts.length; t++) {
				assertEquals(rows[i][t], Alarms.rowText(list, i, texts[t]));
			}
			assertEquals(marks[i], resId(list.getChildAt(i).findViewById(R.id.startalarmbutt)));
		}
	}

	@Test
	public void addOpensSettingWithNextFreeIdAndToastsAtOneHundred() {
		Alarms.store(app, 0, "常用叫醒", 7, 0, false);
		Alarms.store(app, 2, "常用叫醒", 8, 0, false);
		start();
		main.findViewById(R.id.add_alarm_layout).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(AlarmSetting.class.getName(), request.getComponent().getClassName());
		// Ids 0 and 2 are taken, so the first free id, 1, is passed.
		assertEquals(1, request.getIntExtra("AlarmNum", -1));

		String hundred = "0";
		for (int id = 1; id < 100; id++) {
			hundred += "," + id;
		}
		// Ids 0 to 99 fill the index, so adding is refused with a toast and no screen opens.
		prefs("alarmIndexList").edit().putString("alarmIndexList", hundred).commit();
		main.findViewById(R.id.add_alarm_layout).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("The alarm must be less than 100!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startSaveAndCloseStoreAndScheduleWhileReturnStoresNothing() {
		Alarms.setClock(0, 10, 0);
		start();
		main.findViewById(R.id.add_alarm_layout).performClick();
		finish(R.id.Startly);
		assertEquals("闹钟开启", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs("Alarm_Pref0").getBoolean("isStarted", false));
		assertEquals("0", prefs("alarmIndexList").getString("alarmIndexList", null));
		// 08:00 has passed at 10:00, so the alarm first rings tomorrow.
		assertEquals(Alarms.at(1, 8, 0), Alarms.scheduled(app).get(0).triggerAtTime);

		list.performItemClick(row(0), 0, 0);
		finish(R.id.savely);
		assertEquals("闹钟保存", ShadowToast.getTextOfLatestToast());
		// Saving an alarm that is on leaves exactly one schedule, for id 0.
		assertEquals(Collections.singletonList(0), Alarms.scheduledIds(app));

		list.performItemClick(row(0), 0, 0);
		finish(R.id.closely);
		assertEquals("闹钟关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("Alarm_Pref0").getBoolean("isStarted", true));
		// Close switches the alarm off and cancels its schedule.
		assertTrue(Alarms.scheduled(app).isEmpty());

		main.findViewById(R.id.add_alarm_layout).performClick();
		AlarmSetting setting = edit();
		setting.findViewById(R.id.returnbly).performClick();
		assertTrue(setting.isFinishing());
		// Return from a new alarm leaves Alarm_Pref1 empty.
		assertTrue(prefs("Alarm_Pref1").getAll().isEmpty());
	}

	@Test
	public void tappingARowOpensTheStoredAlarm() {
		Alarms.store(app, 4, "开会提醒", 6, 45, "星期一至星期五", "1111111", "仅响铃一次", "仅震动", true);
		start();
		list.performItemClick(row(0), 0, 0);
		ListView rows = edit().findViewById(R.id.genAlarmSettingView);
		// Order of the setting rows: name, time, days, ring count, voice.
		String[] shown = { "开会提醒", "06:45", "星期一至星期五", "仅响铃一次", "仅震动" };
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], Alarms.rowText(rows, i, R.id.view_setting_value));
		}
	}

	@Test
	public void longPressDeletesTheAlarm() {
		Alarms.store(app, 0, "常用叫醒", 7, 0, false);
		Alarms.store(app, 1, "开会提醒", 9, 0, false);
		start();
		// The mark turns alarm 0 on first, so the delete must also cancel its schedule.
		row(0).findViewById(R.id.startalarmbutt).performClick();
		assertEquals(Collections.singletonList(0), Alarms.scheduledIds(app));
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		assertEquals("删 除 成 功", ShadowToast.getTextOfLatestToast());
		assertEquals("开会提醒", Alarms.rowText(list, 0, R.id.title));
		assertEquals(1, list.getAdapter().getCount());
		// Deleting removes 0 from the index and clears its preferences and schedule, leaving alarm
		// 1 as the only row.
		assertEquals("1", prefs("alarmIndexList").getString("alarmIndexList", null));
		assertNull(prefs("Alarm_Pref0").getString("alarmNameTextStr", null));
		assertTrue(Alarms.scheduled(app).isEmpty());
	}

	@Test
	public void theRowMarkSwitchesTheAlarm() {
		Alarms.setClock(0, 10, 0);
		Alarms.store(app, 3, "常用叫醒", 11, 30, false);
		start();
		View mark = row(0).findViewById(R.id.startalarmbutt);
		mark.performClick();
		assertEquals("闹钟开启", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs("Alarm_Pref3").getBoolean("isStarted", false));
		assertEquals(R.drawable.s0_checkbox_selected, resId(mark));
		// 11:30 is still ahead at 10:00, so it is scheduled for day 0.
		assertEquals(Alarms.at(0, 11, 30), Alarms.scheduled(app).get(0).triggerAtTime);

		mark.performClick();
		assertEquals("闹钟关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("Alarm_Pref3").getBoolean("isStarted", true));
		assertEquals(R.drawable.s0_checkbox_unselected, resId(mark));
		assertTrue(Alarms.scheduled(app).isEmpty());
	}

	@Test
	public void notificationShowsWhileAnAlarmIsOnAndTheSettingAllowsIt() {
		Alarms.store(app, 0, "常用叫醒", 7, 0, true);
		start();
		// The notification shows while at least one alarm is on and goes when the only one is
		// switched off.
		assertTrue(notificationShown());
		View mark = row(0).findViewById(R.id.startalarmbutt);
		mark.performClick();
		assertFalse(notificationShown());
		mark.performClick();
		assertTrue(notificationShown());

		shadowOf(main).clickMenuItem(AlarmMainActivity.SETTING);
		// Item 1 of the settings list switches the notification off; after OK, switching an alarm
		// off and on again no longer shows it.
		Alarms.pick(1);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(notificationShown());
		mark.performClick();
		mark.performClick();
		assertFalse(notificationShown());
	}

	@Test
	public void settingsAreStoredOnlyOnOk() {
		start();
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			shadowOf(main).clickMenuItem(AlarmMainActivity.SETTING);
			// The three picks toggle all three settings, which read true when absent.
			Alarms.pick(0);
			Alarms.pick(1);
			Alarms.pick(2);
			Alarms.press(button);
			// Pausing between dialogs means anything saved on pause would also show; cancel must
			// leave the settings true and OK must store them false.
			controller.pause();
			boolean stored = button == DialogInterface.BUTTON_POSITIVE;
			for (String name : Arrays.asList("autoFlyMode", "notification", "autoNotifTime")) {
				assertEquals(!stored, prefs(name).getBoolean(name, true));
			}
			controller.resume();
		}
	}

	@Test
	public void skinDialogStoresTheSkinThatTheScreensThenShow() throws Exception {
		start();
		main.findViewById(R.id.more_alarm_topic).performClick();
		// Choice 2 stores skin 圣斗士 and starts AlarmTopicSettingActivaty.
		Alarms.pick(2);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("圣斗士", prefs("topicSettingStr").getString("topicSettingStr", null));

		Intent skin = shadowOf(main).getNextStartedActivity();
		assertEquals(AlarmTopicSettingActivaty.class.getName(), skin.getComponent().getClassName());
		AlarmTopicSettingActivaty topic = Robolectric.buildActivity(AlarmTopicSettingActivaty.class, skin).setup().get();
		assertEquals("换肤中...", ShadowToast.getTextOfLatestToast());
		assertFalse(topic.isFinishing());
		// The skin screen toasts and then finishes on its own after a delay, so the test polls up
		// to 40 times at 100 ms, 4 s.
		for (int i = 0; i < 40 && !topic.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(topic.isFinishing());

		// After the restart the title shows head_bg_thir, and the setting screen shows
		// setting_bg_thir.
		controller.pause().stop().restart();
		assertEquals(R.drawable.head_bg_thir, resId(main.findViewById(R.id.main_title_layout)));
		main.findViewById(R.id.add_alarm_layout).performClick();
		assertEquals(R.drawable.setting_bg_thir, resId(edit().findViewById(R.id.alarmSettingBackgroundLy)));
	}

	@Test
	public void menuShowsAboutSendsFeedbackAndQuitsAsBackPressedTwiceDoes() {
		start();
		shadowOf(main).clickMenuItem(AlarmMainActivity.ABOUT);
		assertEquals(main.getString(R.string.info), shadowOf(Alarms.dialog()).getMessage().toString());

		shadowOf(main).clickMenuItem(AlarmMainActivity.FEEDBACK);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND mail whose first recipient is the feedback address.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		shadowOf(main).clickMenuItem(AlarmMainActivity.QUIT);
		assertTrue(main.isFinishing());

		main = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
		// A first back press only warns with a toast; a second one finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.twiceout), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void bootSchedulesTheAlarmsThatAreOnAndShowsTheNotification() {
		// With no stored alarms, the boot activity still finishes at once.
		assertTrue(Robolectric.buildActivity(AlarmBootStartActivaty.class).setup().get().isFinishing());
		Alarms.setClock(0, 10, 0);
		Alarms.store(app, 0, "常用叫醒", 11, 15, true);
		Alarms.store(app, 1, "开会提醒", 9, 0, false);
		// The boot broadcast reaches AlarmBootReceiver, which starts the boot activity as a new
		// task.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Alarms.idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmBootStartActivaty.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(Robolectric.buildActivity(AlarmBootStartActivaty.class, started).setup().get().isFinishing());
		// Only the alarm that is on gets scheduled, at 11:15 today, since that is still ahead of
		// 10:00.
		assertEquals(Collections.singletonList(0), Alarms.scheduledIds(app));
		assertEquals(Alarms.at(0, 11, 15), Alarms.scheduled(app).get(0).triggerAtTime);
		assertTrue(notificationShown());
	}
}
