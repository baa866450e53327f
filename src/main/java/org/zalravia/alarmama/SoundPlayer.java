/*
 * Starts one playback thread per alarm kind. The kinds are spoken time from SoundPool clips
 * (PlayThread), music from a URI (MusicPlayThread), vibration only (ShakeThread), and music plus
 * spoken time (MusicAndReportTimePlayThread). Every sound variant first sets the music and ring
 * streams to a share of their maximum. It then hands the thread the CommonConst default volumes
 * along with the player and clips. stop() releases the pool and player and then destroys the
 * thread.
 */
package org.zalravia.alarmama;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import org.zalravia.conf.CommonConst;

/**
 * Each play() call starts one playback thread and keeps only the latest in myThread, so stop() ends
 * only that one.
 */
public class SoundPlayer {
    /**
     * Made by each sound variant of play(); the vibration variant leaves it as it was.
     */
    private MediaPlayer mMediaPlayer;
    private SoundThread myThread=null;
    /**
     * Made only by the spoken-time variants; stop() releases whichever pool was made last.
     */
    private  SoundPool soundPool = null;
    public SoundPlayer(){
    }
    public void play(final Context in,final int inCounts,final long interval,final boolean normal,float vol) {
    	Log.v("start", "soundAlarmCore:");
    	// Up to 100 simultaneous streams on the music stream; the last argument is the sample-rate
    	// quality.
    	soundPool =   new SoundPool(100,AudioManager.STREAM_MUSIC, 100);  
        // Any vol at or below 0.1, and NaN too, since the test is negated, becomes 0.9.
        if(!(vol>0.1f))vol=0.9f;
	    AudioManager mgr = (AudioManager)in.getSystemService(Context.AUDIO_SERVICE);
	     // A configured default, not the device's current level, handed to the thread with the
	     // ring value.
	     int streamNow=CommonConst.defMusicVol;
	     // The product is truncated: a maximum of 15 at vol 0.5 gives (int)7.5 = 7.
	     int streamVolume = (int) (mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*vol);
	     mgr.setStreamVolume(AudioManager.STREAM_MUSIC,streamVolume,0);	
	     int streamRingNow=CommonConst.defRingVol;
	     int streamVolumeRing=(int) (mgr.getStreamMaxVolume(AudioManager.STREAM_RING)*vol);
	     mgr.setStreamVolume(AudioManager.STREAM_RING,streamVolumeRing,0);
	     float clipVolume=0.6f;
	     Log.v(String.valueOf(streamVolume),"STREAM_MUSIC");
	     mMediaPlayer=new MediaPlayer();
	     // SoundPool.load returns a sample id at once while decoding goes on in the background.
	     int now=soundPool.load(in, R.raw.now, 1);
	     int just=soundPool.load(in, R.raw.just, 1);
	     int hour=soundPool.load(in, R.raw.hour, 1);
	     int min=soundPool.load(in, R.raw.minute, 1);
	     int one=soundPool.load(in, R.raw.one, 1);
	     int two=soundPool.load(in, R.raw.two, 1);
	     int three=soundPool.load(in, R.raw.thrie, 1);
	     int four=soundPool.load(in, R.raw.four, 1);
	     int five=soundPool.load(in, R.raw.five, 1);
	     int six=soundPool.load(in, R.raw.six, 1);
	     int seven=soundPool.load(in, R.raw.seven, 1);
	     int eight=soundPool.load(in, R.raw.eight, 1);
	     int nine=soundPool.load(in, R.raw.night, 1);
	     int ten=soundPool.load(in, R.raw.ten, 1);
	     int zero=soundPool.load(in, R.raw.zero, 1);
	     // Indexed by digit value: clockInt[7] is the id loaded from R.raw.seven, and index 10 is
	     // ten.
	     int[] clockInt=new int[]{zero,one,two,three,four,five,six,seven,eight,nine,ten};
	     myThread=new PlayThread(inCounts,mMediaPlayer,soundPool,clipVolume,now,clockInt,hour,just,zero,min,interval,streamNow,streamRingNow,in,normal);
	     myThread.start();
     }
    /**
     * Each resource is released only if some play() variant made it; for a ShakeThread, destroy()
     * blocks until its run() has ended.
     */
    public void stop() {
    	Log.v("stop", "SoundPlayer stop:");
		 if (soundPool != null) {
			 soundPool.release();
		 }
    	if (mMediaPlayer != null) {
			mMediaPlayer.release();
		 } 
    	if(myThread!=null){
    		myThread.destroy();
    	}
    }
    
    /**
     * Music from any URI string; unlike the spoken-time variants it loads no clips and sets no
     * clip volume.
     */
    public void play(final Context in,final int alertCounts,final long interval,final String url,float vol) {
    	Log.v("start", "soundMusicCore:");
        if(!(vol>0.1f))vol=0.9f;
	    Uri u=Uri.parse(url);
	    mMediaPlayer=new MediaPlayer();
	    AudioManager mgr = (AudioManager)in.getSystemService(Context.AUDIO_SERVICE);
	     int streamNow=CommonConst.defMusicVol;
	     int streamVolume = (int) (mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*vol);
	     mgr.setStreamVolume(AudioManager.STREAM_MUSIC,streamVolume,0);	
	     int streamRingNow=CommonConst.defRingVol;
	     int streamVolumeRing=(int) (mgr.getStreamMaxVolume(AudioManager.STREAM_RING)*vol);
	     mgr.setStreamVolume(AudioManager.STREAM_RING,streamVolumeRing,0);
	     myThread=new MusicPlayThread(alertCounts,mMediaPlayer,interval,streamNow,streamRingNow,in,u);
	     myThread.start();
     }
    
    /**
     * Vibration only: touches no volume, player or pool.
     */
    public void play(Context context,int alertCounts,long interval){
    	myThread=new ShakeThread(context,alertCounts,interval);
   	 	myThread.start();
    }
    
    /**
     * Same clip setup as the spoken-time variant, but its thread also gets the music URI; the
     * receiver is an AlarmAlert, passed on as the context.
     */
    public void play(final AlarmAlert in,final int inCounts,final long interval,final String uri,float vol,boolean autoReport) {
    	Log.v("start", "soundAlarmCore:");
    	soundPool =   new SoundPool(100,AudioManager.STREAM_MUSIC, 100);  
        if(!(vol>0.1f))vol=0.9f;
	    AudioManager mgr = (AudioManager)in.getSystemService(Context.AUDIO_SERVICE);
	     int streamNow=CommonConst.defMusicVol;
	     int streamVolume = (int) (mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*vol);
	     mgr.setStreamVolume(AudioManager.STREAM_MUSIC,streamVolume,0);
	     int streamRingNow=CommonConst.defRingVol;
	     int streamVolumeRing=(int) (mgr.getStreamMaxVolume(AudioManager.STREAM_RING)*vol);
	     mgr.setStreamVolume(AudioManager.STREAM_RING,streamVolumeRing,0);
	     float clipVolume=0.6f;
	     Log.v(String.valueOf(streamVolume),"STREAM_MUSIC");
	     mMediaPlayer=new MediaPlayer();
	     int now=soundPool.load(in, R.raw.now, 1);
	     int just=soundPool.load(in, R.raw.just, 1);
	     int hour=soundPool.load(in, R.raw.hour, 1);
	     int min=soundPool.load(in, R.raw.minute, 1);
	     int one=soundPool.load(in, R.raw.one, 1);
	     int two=soundPool.load(in, R.raw.two, 1);
	     int three=soundPool.load(in, R.raw.thrie, 1);
	     int four=soundPool.load(in, R.raw.four, 1);
	     int five=soundPool.load(in, R.raw.five, 1);
	     int six=soundPool.load(in, R.raw.six, 1);
	     int seven=soundPool.load(in, R.raw.seven, 1);
	     int eight=soundPool.load(in, R.raw.eight, 1);
	     int nine=soundPool.load(in, R.raw.night, 1);
	     int ten=soundPool.load(in, R.raw.ten, 1);
	     int zero=soundPool.load(in, R.raw.zero, 1);
	     int[] clockInt=new int[]{zero,one,two,three,four,five,six,seven,eight,nine,ten};
	     myThread=new MusicAndReportTimePlayThread(inCounts,mMediaPlayer,soundPool,clipVolume,now,clockInt,hour,just,zero,min,interval,streamNow,streamRingNow,in,uri);
	     myThread.start();
     }
    /**
     * Turns a built-in tune number into its resource URI and reuses the URI variant.
     */
    public void play(final Context in,final int inCounts,final long interval,final int musicId,float vol) {
    	Log.v("start", "soundMusicCore:");
    	play(in,inCounts,interval,getUriFromId(musicId),vol);
     }
    /**
     * Built-in tune number variant of the music-plus-spoken-time player.
     */
    public void play(final AlarmAlert in,final int inCounts,final long interval,final int musicId,float vol,boolean autoReport) {
    	play(in,inCounts,interval,getUriFromId(musicId),vol,autoReport);
     }
    //android.resource://<package name>/<raw resource location eg: R.raw.song1>
    public static String getUriFromId(int i){
    	// 0 to 7 pick tuijianaa to tuijianhh in order, so 3 gives tuijiandd; any other value,
    	// negatives included, falls back to tuijianaa.
    	return i==0?"android.resource://org.zalravia.alarmama/raw/tuijianaa":(
        		i==1?"android.resource://org.zalravia.alarmama/raw/tuijianbb":(
        		i==2?"android.resource://org.zalravia.alarmama/raw/tuijiancc":(
        		i==3?"android.resource://org.zalravia.alarmama/raw/tuijiandd":(
        		i==4?"android.resource://org.zalravia.alarmama/raw/tuijianee":(
        		i==5?"android.resource://org.zalravia.alarmama/raw/tuijianff":(
        		i==6?"android.resource://org.zalravia.alarmama/raw/tuijiangg":(
        		i==7?"android.resource://org.zalravia.alarmama/raw/tuijianhh":"android.resource://org.zalravia.alarmama/raw/tuijianaa")))))));
    }
}
