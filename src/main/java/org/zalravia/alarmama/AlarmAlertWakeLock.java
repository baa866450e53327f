/*
 * Keeps at most one screen wake lock and one CPU wake lock in static fields shared by the whole
 * process, guarded by synchronized methods. Acquiring while a lock is held does nothing. Releasing
 * clears the field, so the next acquire creates and acquires a fresh lock.
 */
package org.zalravia.alarmama;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wake locks of a ringing alarm: acquire() holds one that turns the screen on, acquireCPU() a
 * partial one. Each release lets its lock go, if held.
 */
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock screenLock;
	private static PowerManager.WakeLock cpuLock;

	public static synchronized void acquire(Context ctx) {
		if (screenLock == null)
			screenLock = newLock(ctx, PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP);
	}

	public static synchronized void acquireCPU(Context ctx) {
		if (cpuLock == null)
			cpuLock = newLock(ctx, PowerManager.PARTIAL_WAKE_LOCK);
	}

	public static synchronized void release() {
		if (screenLock != null) {
			screenLock.release();
			screenLock = null;
		}
	}

	public static synchronized void releaseCPU() {
		if (cpuLock != null) {
			cpuLock.release();
			cpuLock = null;
		}
	}

	private static PowerManager.WakeLock newLock(Context ctx, int flags) {
		PowerManager.WakeLock lock = ((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).newWakeLock(flags,
				"alarmama:AlarmAlert");
		// Acquired without a timeout, so the lock stays held until release() or releaseCPU() lets
		// it go.
		lock.acquire();
		return lock;
	}
}
