/*
 * Vibrates the device in rounds for an alarm until the round count runs out or destroy() is
 * called. Each round holds the full wake lock, vibrates for 20 seconds and then cancels. If rounds
 * remain, it swaps to the CPU-only lock, waits interval ms and calls run() again. Both the natural
 * end and destroy() clear AlarmSetting.isTestPlaying.
 */
package org.zalravia.alarmama;

import android.content.Context;
import android.os.Vibrator;

public  class ShakeThread extends SoundThread {
	private Context ctx;
	private volatile int alertCounts;	
	private long interval;
	private Vibrator mVibrator;
	
	public ShakeThread(Context in,int alertCountsIn,long intervalIn){
		ctx=in;
		mVibrator=(Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE); 
		alertCounts=alertCountsIn;
		interval=intervalIn;
	}
	public void destroy(){
		mVibrator.cancel();
		// Zeroing the count keeps run() from starting another round. The interrupt ends the sleep
		// of this one, and join() waits until run() has let its wake locks go.
		alertCounts=0;
		this.interrupt();
		try {
			this.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(AlarmSetting.isTestPlaying){
			AlarmSetting.isTestPlaying=false;
		 }
	}

   public void run() {
       try {
	           	if(alertCounts==0){
	           		mVibrator.cancel();
	           		return;
	           	}
	           	AlarmAlertWakeLock.acquire(ctx);   
	           	// The count drops before each round, so a count of 3 gives three rounds (3→2, 2→1,
	           	// 1→0) and a count of 0 gives none.
	           	alertCounts--;				
	           	// With repeat 0 the pattern loops from its start: wait 2 s, vibrate 2 s, until
	           	// cancel().
	           	long[] pattern = {2000,2000};   
	           	int repeat = 0;
	           	mVibrator.vibrate(pattern, repeat);
	           	sleep(20000);
	           	mVibrator.cancel();
	           	if(alertCounts>0){
	           		AlarmAlertWakeLock.release();
	           		AlarmAlertWakeLock.acquireCPU(ctx);
	           		sleep(interval);
	           		run();
	    		}
       } catch (Exception e) {
       	// An interrupt from destroy() finds alertCounts already 0, so only other failures wait and
       	// retry.
       	if(alertCounts>0){
      		 try {
			sleep(interval);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
      		 run();
       	}
       e.printStackTrace();
       }
       mVibrator.cancel();
	   AlarmAlertWakeLock.release();
	   AlarmAlertWakeLock.releaseCPU();
	   if(AlarmSetting.isTestPlaying){
			AlarmSetting.isTestPlaying=false;
		}
   }
}
