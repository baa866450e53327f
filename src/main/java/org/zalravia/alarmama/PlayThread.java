/*
 * Plays one of two built-in tunes and speaks the current time through SoundPool clips, repeating
 * for a set count with a pause between. The normal flag chooses both the tune and how long it
 * plays. Count handling and locks follow the same pattern as the music-and-time player: the
 * volatile count is zeroed by destroy(), which also restores the saved stream levels, and run()
 * recurses after each pause while the count stays positive. Each spoken clip gets a priority one
 * lower than the one before, from 9 for the opening clip down to 1 for the last.
 */
package org.zalravia.alarmama;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.zalravia.conf.CommonConst;

public class PlayThread extends SoundThread {
	/**
	 * Cycles still to play; volatile so destroy() from another thread stops the recursion.
	 */
	private volatile int myCountsInThread;
	private MediaPlayer mMediaPlayer;
	private SoundPool soundPool; //SE用のplayer
	private float streamVolume; //SE用のplayerのボリューム値
	/**
	 * Sample IDs: clockInt holds the digits 0 to 10 by value; now, hour, just, zero and min are
	 * the fixed words around them.
	 */
	private int now;
	private int[] clockInt;
	private int hour;
	private int just;
	private int zero;
	private int min;
	private long myInterval;
	private int streamNow;
	private Context ctx;
	private int streamRingNow;
	/**
	 * Chooses which tune is set and whether the music is cut before the announcement or left
	 * playing under it.
	 */
	private boolean normal;
	public PlayThread(int myCountsIn,
		    MediaPlayer mMediaPlayerIn,
		    SoundPool soundPoolIn,
		    float streamVolumeIn,
		    int nowIn,
		    int[] clockIntIn,
		    int hourIn,
		    int justIn,
		    int zeroIn,
		    int minIn,
		    long intervalIn,
		    int streamNowIn,
		    int streamRingNowIn,
		    Context in,
		    boolean normal) {

		// コンストラクタ(インスタンスが生成された時に、まず一番最初に実行)
		this.myCountsInThread = myCountsIn;
		this.mMediaPlayer = mMediaPlayerIn;
		this.soundPool = soundPoolIn;
		this.streamVolume = streamVolumeIn;
		this.now = nowIn ;
		this.clockInt = clockIntIn;
		this.hour = hourIn;
		this.just = justIn;
		this.zero = zeroIn;
		this.min = minIn;
		this.myInterval =  intervalIn;
		this.streamNow = streamNowIn;
		this.ctx = in;
		this.streamRingNow = streamRingNowIn;
		this.normal = normal;

		try {
			// normal picks the built-in raw resource; otherwise CommonConst.def_music2 is parsed
			// as the Uri. Failures are only printed, and the stream type below must still come
			// before prepare().
			if(normal){
				mMediaPlayer.setDataSource(in, Uri.parse(CommonConst.def_music));
			}else{
				mMediaPlayer.setDataSource(in, Uri.parse(CommonConst.def_music2));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stream type must be fixed before prepare() runs in run().
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void destroy(){
		Log.v("destroy","PlayThread destroy:");
		// Zero makes the next count check skip the rest; the levels set below are the ones given
		// at construction.
		this.myCountsInThread = 0;
		AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamNow, 0);
		mgr.setStreamVolume(AudioManager.STREAM_RING,streamRingNow,0);
		if (AlarmSetting.isTestPlaying){
			AlarmSetting.isTestPlaying = false;
		}
	}

	public void run() {
		Log.v("run","PlayThread run:");
		// A zero count returns before any lock; exceptions, including InterruptedException from
		// sleep, jump to the cleanup at the end.
		try{
		// runメソッド（スレッドを開始すると何をするか）
		if(myCountsInThread == 0)return;
			Log.v("start run","PlayThread run:");
			try{
				// Lock errors are ignored so the alarm still sounds.
				AlarmAlertWakeLock.acquire(ctx);
			}catch(Exception e){

			}

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			Date date = c.getTime();
			// Hour 0 to 23 and minute read at the start of the cycle, before the music plays.
			int hh = date.getHours();
			int mm = date.getMinutes();
			

			try {
				// A prepare failure is swallowed and start() still runs; later cycles prepare
				// again after the earlier stop().
				mMediaPlayer.prepare();
			} catch (Exception e) {
			}
			mMediaPlayer.start();
			sleep(1000);
			// With normal the music is cut after 1 s, before the time is spoken. Otherwise it
			// plays 6 s and keeps going under the announcement until the stop() 4 s after it.
			if(normal){
				mMediaPlayer.stop();
			}else{
				sleep(5000);
			}
			// Clips play with falling priority, 9 down to 1.
			soundPool.play(now, streamVolume, streamVolume, 9, 0, 1.0f);
			sleep(1500);
			//時音声--------------------------------------------------------------------
			if (hh > 20){
				//21:00-23:00---------------------------------------------
			    soundPool.play(clockInt[2], streamVolume, streamVolume, 8, 0, 1.0f);
			    sleep(500);
			    soundPool.play(clockInt[10], streamVolume, streamVolume, 7, 0, 1.0f);
			    // Example: 23 plays clockInt[2], clockInt[10], then clockInt[3].
			    hh = hh -20;
	    		sleep(800);
			    soundPool.play(clockInt[hh], streamVolume, streamVolume, 6, 0, 1.0f);

			}else if(hh > 10){
				//11:00-20:00--------------------------------------------
				if (hh == 20){
				    // 20 plays clockInt[2], then clockInt[10] after subtracting 10; 13 plays
				    // clockInt[10], then clockInt[3].
				    soundPool.play(clockInt[2], streamVolume, streamVolume, 8, 0, 1.0f);
				}else{
				    soundPool.play(clockInt[10], streamVolume, streamVolume, 8, 0, 1.0f);
				}
			    hh = hh -10;
	    		sleep(800);
			    soundPool.play(clockInt[hh], streamVolume, streamVolume, 7, 0, 1.0f);

			} else {
				//hh 0:00-10:00------------------------------------------------------
			    soundPool.play(clockInt[hh], streamVolume, streamVolume, 8, 0, 1.0f);
			}

			// Hours 0 to 10 played a single clip clockInt[hh] above.
			sleep(800);
		    soundPool.play(hour, streamVolume, streamVolume, 5, 0, 1.0f);

		    //分音声-----------------------------------------------------------------------------
		    String mmStr = String.valueOf(mm);
		    // First char of the minute string: the whole value when it is one digit, the tens
		    // digit otherwise.
		    String subStr = mmStr.substring(0,1);
		    int i = Integer.parseInt(subStr);
		    boolean sayMin = true;
			sleep(800);
		    // :00 says just and drops min; 5 plays zero, clockInt[5], min; 48 plays clockInt[4],
		    // clockInt[10], clockInt[8], min.
		    if(mmStr.length() == 1 && i == 0){
			    soundPool.play(just, streamVolume, streamVolume, 4, 0, 1.0f);
			    sayMin = false;
		    }else if (mmStr.length() == 1 && i != 0){
				    soundPool.play(zero, streamVolume, streamVolume, 4, 0, 1.0f);
					sleep(500);
				    soundPool.play(clockInt[i], streamVolume, streamVolume, 3, 0, 1.0f);
			    }else{
				    soundPool.play(clockInt[i], streamVolume, streamVolume, 4, 0, 1.0f);
					sleep(500);
				    soundPool.play(clockInt[10], streamVolume, streamVolume, 3, 0, 1.0f);
			    }
			sleep(600);

			if (mmStr.length() > 1 ){
				i = Integer.parseInt(mmStr.substring(1,2));
				// Units 0 is silent, so 30 ends on clockInt[10] then min.
				if (i != 0){
					soundPool.play(clockInt[i], streamVolume, streamVolume, 2, 0, 1.0f);
				}
			}
	    	sleep(800);
        
			if(sayMin)soundPool.play(min, streamVolume, streamVolume, 1, 0, 1.0f);

				sleep(500);
			this.myCountsInThread--;
			// The non-normal tune is stopped only here, after the 4 s tail.
			if(!normal){
				sleep(4000);
				mMediaPlayer.stop();
			}
			if(myCountsInThread > 0){
				// The full lock is swapped for a CPU lock during the pause before the next cycle.
				AlarmAlertWakeLock.release();
				AlarmAlertWakeLock.acquireCPU(ctx);
				sleep(myInterval);
				run();
			}
		}catch(Exception e){
			Log.v("run exception","PlayThread run:");
			AlarmSetting.isTestPlaying = false;
		}
			// Every frame that finished a cycle drops both locks and clears the test flag as it
			// unwinds.
			AlarmAlertWakeLock.release();
			AlarmAlertWakeLock.releaseCPU();
			if (AlarmSetting.isTestPlaying){
				AlarmSetting.isTestPlaying = false;
			}
	}
}
