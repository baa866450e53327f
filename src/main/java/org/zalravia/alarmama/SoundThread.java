package org.zalravia.alarmama;

/**
 * A playback thread started by SoundPlayer; SoundPlayer.stop() ends it through destroy().
 */
public abstract class SoundThread extends Thread {
	public abstract void destroy();
}
