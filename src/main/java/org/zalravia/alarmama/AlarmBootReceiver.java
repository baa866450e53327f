/*
 * Reacts to a broadcast by starting one activity.
 */
package org.zalravia.alarmama;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the boot broadcast and starts AlarmBootStartActivaty, which schedules the stored alarms
 * again.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, AlarmBootStartActivaty.class);
		// A receiver's context is not an activity, and Android requires NEW_TASK to start an
		// activity from it.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
