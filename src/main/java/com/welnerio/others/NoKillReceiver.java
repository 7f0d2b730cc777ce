/*
 * Starts DriverService through DriverUtils whenever a broadcast arrives while the service's
 * running flag is false.
 */
package com.welnerio.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each TIME_TICK, starts DriverService again when it is not running.
 */
public class NoKillReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DriverService.running) {
			DriverUtils.startDriverService();
		}
	}
}
