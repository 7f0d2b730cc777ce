/*
 * Waits five seconds, clears the manager's paused flag, then, unless the manager was destroyed,
 * runs a looper on this thread that requests location updates every 2000 ms.
 */
package com.welnerio.others;

import android.os.Looper;

final class BusyLocationThread extends Thread {

	private DriverManager driverManager;

	BusyLocationThread(DriverManager driverManager) {
		this.driverManager = driverManager;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(5000L);
			this.driverManager.paused = false;
			if (!this.driverManager.destroyed) {
				Looper.prepare();
				this.driverManager.locationRequester.requestUpdates(2000L);
				Looper.loop();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
