package org.zalravia.alarmama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmBootReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootSchedulesTheAlarmsThatAreOnAndShowsTheNotification() {
		Alarms.setClock(0, 10, 0);
		Alarms.store(app, 0, "常用叫醒", 11, 15, "每天", "1111111", "响铃N次", "语音报时", true);
		Alarms.store(app, 1, "开会提醒", 9, 0, "每天", "1111111", "响铃N次", "语音报时", false);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Alarms.idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmBootStartActivaty.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(Robolectric.buildActivity(AlarmBootStartActivaty.class, started).setup().get().isFinishing());

		assertEquals(Collections.singletonList(0), Alarms.scheduledIds(app));
		assertEquals(Alarms.at(0, 11, 15), Alarms.scheduled(app).get(0).triggerAtTime);
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(387));
	}
}
