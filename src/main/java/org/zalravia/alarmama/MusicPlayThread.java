/*
 * Plays an alarm tune in 30-second bursts a set number of times, with a pause between bursts and
 * no time announcement. The constructor attaches the Uri to the given MediaPlayer. run() prepares,
 * plays, stops, then calls itself after the pause while alertCounts is above zero, holding a wake
 * lock while sounding and a CPU lock while waiting. destroy() zeroes the count and restores the
 * saved stream volumes. run() also frees the player and restores those volumes when it ends.
 */
package org.zalravia.alarmama;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class MusicPlayThread extends SoundThread {
	/**
	 * Bursts still to play; volatile because destroy() runs on another thread.
	 */
	private volatile int alertCounts;
	private MediaPlayer mMediaPlayer;
	private long interval;
	private int streamNow;
	private int streamRingNow;
	private Context ctx;
	private Uri u;
	
	   //アラームを止める
	public void destroy(){
		// The running burst is not cut short; the zero is seen at the next count check or on
		// re-entry.
		alertCounts = 0;
		AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamNow, 0);
		mgr.setStreamVolume(AudioManager.STREAM_RING,streamRingNow,0);
		if (AlarmSetting.isTestPlaying){
			AlarmSetting.isTestPlaying = false;
		}
	}


   public MusicPlayThread(int alertCountsIn,
            MediaPlayer mMediaPlayerIn, 
            long intervalIn,
            int streamNowIn,
            int streamRingNowIn,
            Context in,
            Uri u) {

	      // コンストラクタ(インスタンスが生成された時に、まず一番最初に実行)
         this.alertCounts = alertCountsIn;
         this.mMediaPlayer = mMediaPlayerIn;
         this.interval =  intervalIn;
         this.streamNow = streamNowIn;
         this.ctx = in;
		this.streamRingNow = streamRingNowIn;
		this.u = u;

		try {
			mMediaPlayer.setDataSource(ctx, u);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
   }


   public void run() {
	   try{
	      // runメソッド（スレッドを開始すると何をするか）
	      if(alertCounts == 0){
			   // A zero count on entry frees the player and returns without taking any lock.
			   mMediaPlayer.release();
			   return;
	      }
	      try{
				AlarmAlertWakeLock.acquire(ctx);
	    	  }catch(Exception e){
	    		  
	    	  }
	      // Decremented before playing, so a count of 3 gives play, pause, play, pause, play.
	      alertCounts--;
		  try {
			  mMediaPlayer.prepare();
			  mMediaPlayer.setLooping(true);
		  } catch (Exception e) {
			  // The chosen music can't be opened or played, so the bundled tune rings instead.
			  prepareBundledTune(ctx, mMediaPlayer);
		  }
		  mMediaPlayer.start();
	      sleep(30000);
		  mMediaPlayer.stop();
	      if(alertCounts > 0){
				AlarmAlertWakeLock.release();
				AlarmAlertWakeLock.acquireCPU(ctx);
	    	  	// The full lock is swapped for a CPU-only lock during the pause.
	    	  	sleep(interval);
	    	  	run();
	    	  }
	   }catch(Exception e){
	    	  // After a failure the burst is retried after the usual pause while the count is
	    	  // above zero.
	    	  if(alertCounts > 0){
					try {
						sleep(interval);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	    	  	run();
	    	  }
		   e.printStackTrace();

	   }

		   // Reached as each frame unwinds: frees the player, drops both locks and restores both
		   // volumes as destroy() does.
		   mMediaPlayer.release();
			AlarmAlertWakeLock.release();
			AlarmAlertWakeLock.releaseCPU();
				AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
				mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamNow, 0);
				mgr.setStreamVolume(AudioManager.STREAM_RING,streamRingNow,0);

				if (AlarmSetting.isTestPlaying)AlarmSetting.isTestPlaying = false;
   }
}
