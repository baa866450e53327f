/*
 * Starts or cancels every saved alarm and then closes itself, showing only an empty layout. It
 * reads the comma-separated ids from alarmIndexList and loads each alarm's Alarm_Pref<id>
 * preferences, with fallback defaults. Each alarm is started through MyAlarmManager or stopped
 * according to its isStarted flag. When at least one alarm was started and the notification
 * preference allows it, an ongoing notification is posted before finish.
 */
package org.zalravia.alarmama;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import org.zalravia.alarmama.impl.MyAlarmManager;
import org.zalravia.alarmama.mainui.AlarmMainActivity;

public class AlarmBootStartActivaty extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundDrawable(null);
		setContentView( layout );
		
        // A missing notification preference defaults to true.
        SharedPreferences settings1 = getSharedPreferences("notification", 0);

        // 是否开启了notification
        boolean notification =
            settings1.getBoolean("notification", true);

		
		String AlarmPref = "Alarm_Pref";
        SharedPreferences settings =
            getSharedPreferences("alarmIndexList", 0);

        // Holds comma-separated alarm ids, e.g. "0,2,5". The default "-1" means none are saved,
        // and the activity finishes before the loop.
        String allIndexStr =
            settings.getString("alarmIndexList", "-1");

        String listIndex[] = allIndexStr.split(",");

        if ( allIndexStr.equals("-1")) {
            finish();
            return;
        }
        String tmp = "";
        String name;
        boolean show = false;
        // Each entry must be a decimal integer for the Integer.parseInt calls below, and it also
        // names that alarm's Alarm_Pref file.
        for ( int i = 0; i < listIndex.length; i++) {
            tmp = listIndex[i];
            name = AlarmPref + tmp;

            settings = getSharedPreferences(name, 0);

            // Every value read below falls back to a default when the alarm's preferences lack it,
            // so a missing entry still yields a full set of arguments.
            String alarmNameTextStr = "\u5e38\u7528\u53eb\u9192";
            alarmNameTextStr =
                settings.getString("alarmNameTextStr", alarmNameTextStr);
            int hour = settings.getInt("currhour", 0);
            int mm = settings.getInt("currmm", 0);
            String daysmodeSpinnerStr = "\u6bcf\u5929";
            daysmodeSpinnerStr =
                settings.getString("daysmodeSpinnerStr",
                        daysmodeSpinnerStr);
            // Outside manual days mode, days stays all false. Only that mode fills it, from a
            // seven-character string that defaults to all ones.
            boolean days[] = new boolean[7];
            if (daysmodeSpinnerStr.equals("\u624b\u52a8\u9009\u62e9")) {
                String daysInt = "1111111";
                daysInt =
                    settings.getString("daysmodeSpinnerArray", daysInt);
                days = AlarmSetting.toArrayFromDaysStr(daysInt);
            }
            String alarmmodeSpinnerStr = "\u54cd\u94c3N\u6b21";
            alarmmodeSpinnerStr =
                settings.getString("alarmmodeSpinnerStr",
                        alarmmodeSpinnerStr);

            String intervalModesStr = "\u6bcf\u6b21\u95f4\u9694\u4e00\u5206\u949f";
            intervalModesStr =
                settings.getString("intervalModesStr", intervalModesStr);

            // A missing isStarted counts as stopped, so that alarm is cancelled below.
            Boolean isStarted =
                settings.getBoolean("isStarted", false);

            String uriStr = "android.resource://org.zalravia.alarmama/raw/def_music";
            uriStr =
                settings.getString("android.intent.extra.ringtone.PICKED_URI", uriStr);

            String whosvoiceSpinnerStr = "\u8bed\u97f3\u62a5\u65f6";
            whosvoiceSpinnerStr =
                settings.getString(
                        "whosvoiceSpinnerStr", whosvoiceSpinnerStr);

            float vol = settings.getFloat("vol", 0.9f);

            int musicId_ = settings.getInt("musicId", 0);

            if ( isStarted) {
                // show becomes true once any saved alarm is started and stays true for the rest of
                // the loop.
                show = isStarted;
                MyAlarmManager.instance()
                    .startThisAlarm(alarmmodeSpinnerStr, daysmodeSpinnerStr,
                                    whosvoiceSpinnerStr,
                                    intervalModesStr, uriStr,
                                    days, Integer.parseInt(tmp),
                                    hour, mm,
                                    alarmNameTextStr, vol,this,musicId_);
            } else {
                // Stopped alarms are cancelled by id, so a flag cleared elsewhere, such as by
                // AlarmAlert, takes effect here.
                MyAlarmManager.instance()
                    .stopThisAlarm(Integer.parseInt(tmp), this);
            } 
        }
        	

		if ( notification && show ) {
		    showNotification();
		}

		finish();
		
	}
	
    protected void showNotification() {

        NotificationManager nm =
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification n =
            new Notification(R.drawable.clocknotif, "",
                    System.currentTimeMillis());
        // FLAG_ONGOING_EVENT keeps the notification from being removed by the user's clear action.
        n.flags = Notification.FLAG_ONGOING_EVENT;
        Intent i = new Intent(this, AlarmMainActivity.class);
        // NEW_TASK with CLEAR_TOP brings an existing AlarmMainActivity to the top of its task
        // instead of stacking another copy.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // 387 is both the PendingIntent request code and the notification id. Each call therefore
        // replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes the same
        // PendingIntent.
        int id = 387;
        PendingIntent contentIntent =
            PendingIntent.getActivity(this, id, i, flag);
        n.setLatestEventInfo(
                this,
                "\u95f9\u949f\u5df2\u5f00\u542f",
                "",
                contentIntent);

        nm.notify(id, n);
    }
}
