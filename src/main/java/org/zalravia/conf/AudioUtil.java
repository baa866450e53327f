/*
 * Reads the current volume index of the music and ring streams from the system AudioManager,
 * fetching the service from the given Context on each call.
 */
package org.zalravia.conf;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil { 
	
    public static int getSTREAMMUSICVol(Context in){
    AudioManager audioManager =
        (AudioManager)in.getSystemService(Context.AUDIO_SERVICE);
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);    
    }
    public static int getSTREAMRINGVol(Context in){
    	AudioManager audioManager =
    	        (AudioManager)in.getSystemService(Context.AUDIO_SERVICE);
    	return audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }
	

}
