/*
 * Slow counterpart of the busy handoff: after five seconds it clears paused and, unless the
 * manager was destroyed, loops here requesting location updates every 60000 ms.
 */
package com.welnerio.others;

import android.os.Looper;

final class IdleLocationThread extends Thread {

	private DriverManager driverManager;

	IdleLocationThread(DriverManager driverManager) {
		this.driverManager = driverManager;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(5000);

			this.driverManager.paused = false;
			if (!this.driverManager.destroyed) {
				Looper.prepare();
				this.driverManager.locationRequester.requestUpdates(60000L);
				Looper.loop();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
