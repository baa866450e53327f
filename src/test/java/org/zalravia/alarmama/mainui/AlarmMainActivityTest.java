package org.zalravia.alarmama.mainui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	@Test
	public void startShowsStoredSkinAndListsAlarmsInOrderOfNextRing() {
		app.getSharedPreferences("topicSettingStr", 0).edit().putString("topicSettingStr", "死神").commit();
		int[] later = Alarms.inHours(2);
		int[] sooner = Alarms.inHours(1);
		Alarms.store(app, 0, "开会提醒", later[0], later[1], "手动选择", "0111110", "响铃三次", "语音报时", true);
		Alarms.store(app, 1, "常用叫醒", sooner[0], sooner[1], "每天", "1111111", "响铃N次", "语音报时", false);

		AlarmMainActivity activity = start();

		assertEquals(R.drawable.head_bg_four,
				shadowOf(activity.findViewById(R.id.main_title_layout).getBackground()).getCreatedFromResId());
		ListView list = activity.findViewById(R.id.genAlarmListView);
		assertEquals(2, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("常用叫醒", text(first, R.id.title));
		assertEquals("每天", text(first, R.id.listview_week_tx));
		assertEquals(String.format("%02d:%02d", sooner[0], sooner[1]), text(first, R.id.listview_alarmtime_tx));
		assertEquals("响铃N次", text(first, R.id.listview_times_tx));
		assertEquals(R.drawable.s0_checkbox_unselected,
				shadowOf(first.findViewById(R.id.startalarmbutt).getBackground()).getCreatedFromResId());
		View second = list.getChildAt(1);
		assertEquals("开会提醒", text(second, R.id.title));
		assertEquals("星期天,六", text(second, R.id.listview_week_tx));
		assertEquals(String.format("%02d:%02d", later[0], later[1]), text(second, R.id.listview_alarmtime_tx));
		assertEquals("响铃三次", text(second, R.id.listview_times_tx));
		assertEquals(R.drawable.s0_checkbox_selected,
				shadowOf(second.findViewById(R.id.startalarmbutt).getBackground()).getCreatedFromResId());
	}
}
