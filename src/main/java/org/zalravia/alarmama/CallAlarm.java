/*
 * Forwards an alarm broadcast's extras unchanged to a new AlarmAlert activity.
 */
package org.zalravia.alarmama;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallAlarm extends BroadcastReceiver {

	@Override 
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context,AlarmAlert.class);
		Bundle bundle = intent.getExtras();
		i.putExtras(bundle);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须加入此标志,不然会出错(android deafult)
		// Combined with NEW_TASK, this starts the alert in a new task even if one already exists.
		i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		context.startActivity(i);
	}
}
