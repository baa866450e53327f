package org.zalravia.alarmama.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;
import org.zalravia.alarmama.AlarmSetting;
import org.zalravia.alarmama.AlarmTopicSettingActivaty;
import org.zalravia.alarmama.Alarms;
import org.zalravia.alarmama.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmMainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private AlarmMainActivity start() {
		return Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView list(AlarmMainActivity main) {
		return main.findViewById(R.id.genAlarmListView);
	}

	private static View row(AlarmMainActivity main, int position) {
		ListView list = list(main);
		return list.getAdapter().getView(position, null, list);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	/** Opens AlarmSetting as the main screen asked for it. */
	private AlarmSetting edit(AlarmMainActivity main) {
		return Robolectric.buildActivity(AlarmSetting.class, shadowOf(main).peekNextStartedActivity()).setup().get();
	}

	/** Opens AlarmSetting, presses one of its bottom entries and hands its result back to the main screen. */
	private void finish(AlarmMainActivity main, int entry) {
		AlarmSetting setting = edit(main);
		Intent request = shadowOf(main).getNextStartedActivity();
		setting.findViewById(entry).performClick();
		assertTrue(setting.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		Alarms.idle();
	}

	private boolean notificationShown() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
				.getNotification(387) != null;
	}

	private static void assertRow(View row, String name, String days, int[] time, String mode, int mark) {
		assertEquals(name, text(row, R.id.title));
		assertEquals(days, text(row, R.id.listview_week_tx));
		assertEquals(String.format("%02d:%02d", time[0], time[1]), text(row, R.id.listview_alarmtime_tx));
		assertEquals(mode, text(row, R.id.listview_times_tx));
		assertEquals(mark, shadowOf(row.findViewById(R.id.startalarmbutt).getBackground()).getCreatedFromResId());
	}

	@Test
	public void startShowsStoredSkinAndListsAlarmsInOrderOfNextRing() {
		prefs("topicSettingStr").edit().putString("topicSettingStr", "死神").commit();
		int[] later = Alarms.inHours(2);
		int[] sooner = Alarms.inHours(1);
		Alarms.store(app, 0, "开会提醒", later[0], later[1], "手动选择", "0111110", "响铃三次", "语音报时", true);
		Alarms.store(app, 1, "常用叫醒", sooner[0], sooner[1], "每天", "1111111", "响铃N次", "语音报时", false);

		AlarmMainActivity activity = start();

		assertEquals(R.drawable.head_bg_four,
				shadowOf(activity.findViewById(R.id.main_title_layout).getBackground()).getCreatedFromResId());
		ListView list = list(activity);
		assertEquals(2, list.getChildCount());
		assertRow(list.getChildAt(0), "常用叫醒", "每天", sooner, "响铃N次", R.drawable.s0_checkbox_unselected);
		assertRow(list.getChildAt(1), "开会提醒", "星期天,六", later, "响铃三次", R.drawable.s0_checkbox_selected);
	}

	@Test
	public void addOpensSettingWithNextFreeIdAndToastsAtOneHundred() {
		Alarms.store(app, 0, "常用叫醒", 7, 0, "每天", "1111111", "响铃N次", "语音报时", false);
		Alarms.store(app, 2, "常用叫醒", 8, 0, "每天", "1111111", "响铃N次", "语音报时", false);
		AlarmMainActivity main = start();
		main.findViewById(R.id.add_alarm_layout).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(AlarmSetting.class.getName(), request.getComponent().getClassName());
		assertEquals(1, request.getIntExtra("AlarmNum", -1));

		StringBuilder hundred = new StringBuilder("0");
		for (int id = 1; id < 100; id++) {
			hundred.append(',').append(id);
		}
		prefs("alarmIndexList").edit().putString("alarmIndexList", hundred.toString()).commit();
		main.findViewById(R.id.add_alarm_layout).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("The alarm must be less than 100!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startSaveAndCloseStoreAndScheduleWhileReturnStoresNothing() {
		Alarms.setClock(0, 10, 0);
		AlarmMainActivity main = start();
		main.findViewById(R.id.add_alarm_layout).performClick();
		finish(main, R.id.Startly);
		assertEquals("闹钟开启", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs("Alarm_Pref0").getBoolean("isStarted", false));
		assertEquals("0", prefs("alarmIndexList").getString("alarmIndexList", null));
		assertEquals("08:00", text(row(main, 0), R.id.listview_alarmtime_tx));
		ScheduledAlarm alarm = Alarms.scheduled(app).get(0);
		// 08:00 has passed at 10:00, so the alarm first rings tomorrow.
		assertEquals(Alarms.at(1, 8, 0), alarm.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(0, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));

		list(main).performItemClick(row(main, 0), 0, 0);
		finish(main, R.id.savely);
		assertEquals("闹钟保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList(0), Alarms.scheduledIds(app));

		list(main).performItemClick(row(main, 0), 0, 0);
		finish(main, R.id.closely);
		assertEquals("闹钟关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("Alarm_Pref0").getBoolean("isStarted", true));
		assertTrue(Alarms.scheduled(app).isEmpty());

		main.findViewById(R.id.add_alarm_layout).performClick();
		AlarmSetting setting = edit(main);
		setting.findViewById(R.id.returnbly).performClick();
		assertTrue(setting.isFinishing());
		assertTrue(prefs("Alarm_Pref1").getAll().isEmpty());
		assertEquals("0", prefs("alarmIndexList").getString("alarmIndexList", null));
	}

	@Test
	public void tappingARowOpensTheStoredAlarm() {
		Alarms.store(app, 4, "开会提醒", 6, 45, "星期一至星期五", "1111111", "仅响铃一次", "仅震动", true);
		AlarmMainActivity main = start();
		list(main).performItemClick(row(main, 0), 0, 0);
		ListView rows = edit(main).findViewById(R.id.genAlarmSettingView);
		assertEquals("开会提醒", Alarms.rowText(rows, 0, R.id.view_setting_value));
		assertEquals("06:45", Alarms.rowText(rows, 1, R.id.view_setting_value));
		assertEquals("星期一至星期五", Alarms.rowText(rows, 2, R.id.view_setting_value));
		assertEquals("仅响铃一次", Alarms.rowText(rows, 3, R.id.view_setting_value));
		assertEquals("仅震动", Alarms.rowText(rows, 4, R.id.view_setting_value));
	}

	@Test
	public void longPressDeletesTheAlarm() {
		Alarms.store(app, 0, "常用叫醒", 7, 0, "每天", "1111111", "响铃N次", "语音报时", false);
		Alarms.store(app, 1, "开会提醒", 9, 0, "每天", "1111111", "响铃N次", "语音报时", true);
		AlarmMainActivity main = start();
		ListView list = list(main);
		View first = row(main, 0);
		first.findViewById(R.id.startalarmbutt).performClick();
		assertEquals(Collections.singletonList(0), Alarms.scheduledIds(app));
		list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
		assertEquals("删 除 成 功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("开会提醒", text(row(main, 0), R.id.title));
		assertEquals("1", prefs("alarmIndexList").getString("alarmIndexList", null));
		assertNull(prefs("Alarm_Pref0").getString("alarmNameTextStr", null));
		assertTrue(Alarms.scheduled(app).isEmpty());
	}

	@Test
	public void theRowMarkSwitchesTheAlarm() {
		Alarms.setClock(0, 10, 0);
		Alarms.store(app, 3, "常用叫醒", 11, 30, "每天", "1111111", "响铃N次", "语音报时", false);
		AlarmMainActivity main = start();
		View mark = row(main, 0).findViewById(R.id.startalarmbutt);
		mark.performClick();
		assertEquals("闹钟开启", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs("Alarm_Pref3").getBoolean("isStarted", false));
		assertEquals(R.drawable.s0_checkbox_selected, shadowOf(mark.getBackground()).getCreatedFromResId());
		// 11:30 is still ahead at 10:00, so the alarm rings today.
		assertEquals(Alarms.at(0, 11, 30), Alarms.scheduled(app).get(0).triggerAtTime);

		mark.performClick();
		assertEquals("闹钟关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("Alarm_Pref3").getBoolean("isStarted", true));
		assertEquals(R.drawable.s0_checkbox_unselected, shadowOf(mark.getBackground()).getCreatedFromResId());
		assertTrue(Alarms.scheduled(app).isEmpty());
	}

	@Test
	public void notificationShowsWhileAnAlarmIsOnAndTheSettingAllowsIt() {
		Alarms.store(app, 0, "常用叫醒", 7, 0, "每天", "1111111", "响铃N次", "语音报时", true);
		AlarmMainActivity main = start();
		assertTrue(notificationShown());
		View mark = row(main, 0).findViewById(R.id.startalarmbutt);
		mark.performClick();
		assertFalse(notificationShown());
		mark.performClick();
		assertTrue(notificationShown());

		shadowOf(main).clickMenuItem(AlarmMainActivity.SETTING);
		Alarms.pick(1);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(notificationShown());
		mark.performClick();
		mark.performClick();
		assertFalse(notificationShown());
	}

	@Test
	public void settingsAreStoredOnlyOnOk() {
		ActivityController<AlarmMainActivity> controller = Robolectric.buildActivity(AlarmMainActivity.class).setup();
		AlarmMainActivity main = controller.get();
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			shadowOf(main).clickMenuItem(AlarmMainActivity.SETTING);
			Alarms.pick(0);
			Alarms.pick(1);
			Alarms.pick(2);
			Alarms.press(button);
			controller.pause();
			boolean stored = button == DialogInterface.BUTTON_POSITIVE;
			assertEquals(!stored, prefs("autoFlyMode").getBoolean("autoFlyMode", true));
			assertEquals(!stored, prefs("notification").getBoolean("notification", true));
			assertEquals(!stored, prefs("autoNotifTime").getBoolean("autoNotifTime", true));
			controller.resume();
		}
	}

	@Test
	public void skinDialogStoresTheSkinThatTheScreensThenShow() throws Exception {
		ActivityController<AlarmMainActivity> controller = Robolectric.buildActivity(AlarmMainActivity.class).setup();
		AlarmMainActivity main = controller.get();
		main.findViewById(R.id.more_alarm_topic).performClick();
		Alarms.pick(2);
		Alarms.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("圣斗士", prefs("topicSettingStr").getString("topicSettingStr", null));

		Intent skin = shadowOf(main).getNextStartedActivity();
		assertEquals(AlarmTopicSettingActivaty.class.getName(), skin.getComponent().getClassName());
		AlarmTopicSettingActivaty topic = Robolectric.buildActivity(AlarmTopicSettingActivaty.class, skin).setup().get();
		assertEquals("换肤中...", ShadowToast.getTextOfLatestToast());
		assertFalse(topic.isFinishing());
		for (int i = 0; i < 40 && !topic.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(topic.isFinishing());

		controller.pause().stop().restart();
		assertEquals(R.drawable.head_bg_thir,
				shadowOf(main.findViewById(R.id.main_title_layout).getBackground()).getCreatedFromResId());
		main.findViewById(R.id.add_alarm_layout).performClick();
		assertEquals(R.drawable.setting_bg_thir,
				shadowOf(edit(main).findViewById(R.id.alarmSettingBackgroundLy).getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuShowsAboutSendsFeedbackAndQuits() {
		AlarmMainActivity main = start();
		shadowOf(main).clickMenuItem(AlarmMainActivity.ABOUT);
		assertEquals(main.getString(R.string.info), shadowOf(Alarms.dialog()).getMessage().toString());

		shadowOf(main).clickMenuItem(AlarmMainActivity.FEEDBACK);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));

		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(AlarmMainActivity.QUIT);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backPressedTwiceQuits() {
		AlarmMainActivity main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.twiceout), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
