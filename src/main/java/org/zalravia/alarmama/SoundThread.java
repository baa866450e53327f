/*
 * Base type for the threads that play an alarm's sound; each subclass defines how destroy() stops
 * its playback, and all share a helper that readies a MediaPlayer.
 */
package org.zalravia.alarmama;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import org.zalravia.conf.CommonConst;

/**
 * A playback thread started by SoundPlayer; SoundPlayer.stop() ends it through destroy().
 */
public abstract class SoundThread extends Thread {
	public abstract void destroy();

	/** Sets the player to the bundled tune, looped and prepared. */
	static void prepareBundledTune(Context ctx, MediaPlayer player) throws IOException {
		// reset() returns the player to its idle state, which setDataSource needs even if the
		// player was used or failed before.
		player.reset();
		player.setDataSource(ctx, Uri.parse(CommonConst.def_music));
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.prepare();
		player.setLooping(true);
	}
}
