/*
 * Plays the alarm music for 25 seconds, then speaks the current time by firing SoundPool clips one
 * after another, and repeats that cycle a set number of times with a pause between. The
 * constructor only attaches the music Uri to the given MediaPlayer. run() prepares, plays and
 * announces, then calls itself after the pause while the volatile count stays above zero.
 * destroy() zeroes that count so no further cycle starts, and sets the music and ring volumes back
 * to the levels passed in. A full wake lock is held while sounding and a CPU lock while waiting.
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

public class MusicAndReportTimePlayThread extends SoundThread {
	/**
	 * Cycles still to play; volatile so a destroy() on another thread is seen by the running loop.
	 */
	private volatile int myCountsInThread;
	private MediaPlayer mMediaPlayer;
	private SoundPool soundPool; //SE用のplayer
	private float streamVolume; //SE用のplayerのボリューム値
	/**
	 * Sample IDs. now opens each announcement, and clockInt is indexed by digit value 0 to 10,
	 * with index 10 played after a tens digit. hour follows the hour, min follows the minutes,
	 * just replaces the minutes at :00, and zero comes before single-digit minutes.
	 */
	private int now;
	private int[] clockInt;
	private int hour;
	private int just;
	private int zero;
	private int min;
	/**
	 * Pause in milliseconds between cycles.
	 */
	private long myInterval;
	/**
	 * Stream levels that destroy() sets the music and ring streams back to.
	 */
	private int streamNow;
	private Context ctx;
	private int streamRingNow;
	private boolean normal;
	public MusicAndReportTimePlayThread(int myCountsIn,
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
		    String musicUri) {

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

		try {
			// Errors are only printed here; a player that cannot prepare later falls back in
			// run().
			mMediaPlayer.setDataSource(in, Uri.parse(musicUri));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set here because the stream type has to be chosen before prepare() in run().
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void destroy(){
		Log.v("destroy","PlayThread destroy:");
		this.myCountsInThread = 0;
		AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// Flag 0 changes the level without showing the volume UI.
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamNow, 0);
		mgr.setStreamVolume(AudioManager.STREAM_RING,streamRingNow,0);
		if (AlarmSetting.isTestPlaying){
			AlarmSetting.isTestPlaying = false;
		}
	}

	public void run() {
		// A zero count returns before any lock is taken; any exception thrown inside, including
		// InterruptedException from sleep, drops to the cleanup below.
		try{
		// runメソッド（スレッドを開始すると何をするか）
		if(myCountsInThread == 0)return;
			try{
				// Lock errors are swallowed so the alarm still sounds without it.
				AlarmAlertWakeLock.acquire(ctx);
			}catch(Exception e){

			}

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			Date date = c.getTime();
			// The time is read at the start of the cycle, so the spoken time is about 26 s old
			// when heard.
			int hh = date.getHours();
			int mm = date.getMinutes();
			

			try {
				// On later cycles this follows the stop() below, which prepare() accepts.
				mMediaPlayer.prepare();
				mMediaPlayer.setLooping(true);
			} catch (Exception e) {
				// The chosen music can't be opened or played, so the bundled tune rings instead.
				prepareBundledTune(ctx, mMediaPlayer);
			}
			mMediaPlayer.start();
			sleep(25000);
			mMediaPlayer.stop();
			// Priorities fall from 9 to 1 through the clips, so when SoundPool runs short of
			// streams the earlier clips are kept.
			soundPool.play(now, streamVolume, streamVolume, 9, 0, 1.0f);
			sleep(1500);
			//時音声--------------------------------------------------------------------
			if (hh > 20){
				//21:00-23:00---------------------------------------------
			    soundPool.play(clockInt[2], streamVolume, streamVolume, 8, 0, 1.0f);
			    sleep(500);
			    soundPool.play(clockInt[10], streamVolume, streamVolume, 7, 0, 1.0f);
			    // Example: 22 plays clockInt[2], clockInt[10], then clockInt[2] for the remainder.
			    hh = hh -20;
	    		sleep(800);
			    soundPool.play(clockInt[hh], streamVolume, streamVolume, 6, 0, 1.0f);

			}else if(hh > 10){
				//11:00-20:00--------------------------------------------
				if (hh == 20){
				    // 20 plays clockInt[2] and then clockInt[10] after subtracting 10; 11 to 19
				    // play clockInt[10] then the units, so 15 gives clockInt[10], clockInt[5].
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

			// Hours 0 to 10 play a single clip, clockInt[hh].
			sleep(800);
		    soundPool.play(hour, streamVolume, streamVolume, 5, 0, 1.0f);

		    //分音声-----------------------------------------------------------------------------
		    String mmStr = String.valueOf(mm);
		    // The digits come from the decimal string: one char means 0 to 9, two chars give tens
		    // then units.
		    String subStr = mmStr.substring(0,1);
		    int i = Integer.parseInt(subStr);
		    boolean sayMin = true;
			sleep(800);
		    // At :00 only just plays and min is suppressed; 7 gives zero, clockInt[7], min.
		    if(mmStr.length() == 1 && i == 0){
			    soundPool.play(just, streamVolume, streamVolume, 4, 0, 1.0f);
			    sayMin = false;
		    }else if (mmStr.length() == 1 && i != 0){
				    soundPool.play(zero, streamVolume, streamVolume, 4, 0, 1.0f);
					sleep(500);
				    soundPool.play(clockInt[i], streamVolume, streamVolume, 3, 0, 1.0f);
			    }else{
				    // Example: 35 gives clockInt[3] then clockInt[10] here, and clockInt[5] below.
				    soundPool.play(clockInt[i], streamVolume, streamVolume, 4, 0, 1.0f);
					sleep(500);
				    soundPool.play(clockInt[10], streamVolume, streamVolume, 3, 0, 1.0f);
			    }
			sleep(600);

			if (mmStr.length() > 1 ){
				i = Integer.parseInt(mmStr.substring(1,2));
				// A units digit of 0 stays silent, so 40 ends at clockInt[10] before min.
				if (i != 0){
					soundPool.play(clockInt[i], streamVolume, streamVolume, 2, 0, 1.0f);
				}
			}
	    	sleep(800);
        
			if(sayMin)soundPool.play(min, streamVolume, streamVolume, 1, 0, 1.0f);

				sleep(500);
			this.myCountsInThread--;
			if(myCountsInThread > 0){
				// Swap the full lock for a CPU-only lock for the pause, then recurse; each
				// completed cycle's frame runs the cleanup below as it unwinds.
				AlarmAlertWakeLock.release();
				AlarmAlertWakeLock.acquireCPU(ctx);
				sleep(myInterval);
				run();
			}
		}catch(Exception e){
			Log.v("run exception","PlayThread run:");
			AlarmSetting.isTestPlaying = false;
		}
			// Drops both locks and clears the test flag once this frame is done.
			AlarmAlertWakeLock.release();
			AlarmAlertWakeLock.releaseCPU();
			if (AlarmSetting.isTestPlaying){
				AlarmSetting.isTestPlaying = false;
			}
	}
}
