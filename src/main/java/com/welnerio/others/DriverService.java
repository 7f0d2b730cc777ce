/*
 * Keeps the automatic trip recorder alive for the service's lifetime; the static running flag lets
 * NoKillReceiver tell whether to start it again.
 */
package com.welnerio.others;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Records trips on its own: DriverManager runs while the service lives.
 */
public class DriverService extends Service {

	static boolean running = false;

	private DriverManager driverManager;

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		AppConfig.setAutoStart(true);
		DriverUtils.registerTimeTick();
		driverManager = new DriverManager(this);
	}

	@Override
	public void onDestroy() {
		// running is cleared first, so a tick that arrives during shutdown already sees the
		// service as stopped.
		running = false;
		driverManager.destroy();
		DriverUtils.unregisterTimeTick();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
