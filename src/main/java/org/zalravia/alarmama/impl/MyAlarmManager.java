/*
 * Schedules and cancels a daily repeating wake-up broadcast to CallAlarm through the system
 * AlarmManager, using one shared instance. startThisAlarm packs the alarm's settings into intent
 * extras and registers a PendingIntent under request code id, while stopThisAlarm rebuilds a
 * PendingIntent with the same component and id and passes it to cancel.
 */
package org.zalravia.alarmama.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

import org.zalravia.alarmama.CallAlarm;

public class MyAlarmManager {
	private static MyAlarmManager manager = new MyAlarmManager();

	private MyAlarmManager() {
	}

	public static MyAlarmManager instance() {
		return manager;
	}
	/**
	 * Only the target component and request code id are set here; the extras added when starting
	 * are left out.
	 */
	public void stopThisAlarm(int id,Context ctx) {
		Intent intent = new Intent(ctx, CallAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(ctx, id, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		
		
	}
	
	public void startThisAlarm(String alarmmodeSpinnerStr,
			String daysmodeSpinnerStr, String whosvoiceSpinnerStr,
			String intervalModesStr, String uri, boolean[] days, int id,int hour,int mm,String alarmNameTextStr,float vol,Context ctx,int musicId) {
		// Builds today's date at hour:mm:00.000 and moves it one day ahead if that moment has
		// already passed, e.g. now 08:30 with hour 7 and mm 0 gives 07:00 tomorrow.
		Calendar c = Calendar.getInstance(); // 当前日期         
		
		c.setTimeInMillis(System.currentTimeMillis());
		
		Date nowDate= c.getTime();     
		 
		 c.set(Calendar.HOUR_OF_DAY, hour);    
		 c.set(Calendar.MINUTE, mm);
		 c.set(Calendar.SECOND, 0);
		 c.set(Calendar.MILLISECOND, 0);
		 Date inputDate=c.getTime();  
		 
		 // before is strict, so a time equal to now to the millisecond stays on today.
		 if(inputDate.before(nowDate)){
			 c.add(Calendar.DATE, 1); 
		 }
		
		
		Intent intent = new Intent(ctx, CallAlarm.class);

		Bundle mBundle = new Bundle();  
		mBundle.putString("alarmmodeSpinnerStr", alarmmodeSpinnerStr);  
		mBundle.putString("daysmodeSpinnerStr", daysmodeSpinnerStr);
		mBundle.putString("whosvoiceSpinnerStr", whosvoiceSpinnerStr);
		mBundle.putString("intervalModesStr", intervalModesStr);
		mBundle.putString("android.intent.extra.ringtone.PICKED_URI", uri);
		mBundle.putInt("musicId", musicId);
		mBundle.putString("alarmNameTextStr", alarmNameTextStr);
		mBundle.putBooleanArray("daysmodeSpinnerArray", days);
		mBundle.putFloat("vol", vol);
		mBundle.putInt("id", id);
		
		intent.putExtras(mBundle);
		
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same id first, so the new
		// extras replace the old ones.
		PendingIntent sender = PendingIntent.getBroadcast(ctx, id, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 每天（24小时）给定的现在时间提醒一次。
		 
	        AlarmManager	am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// Fires first at c and then every 24 hours; the days array is only carried in the extras
		// and does not change this schedule.
		am.setRepeating(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
}
