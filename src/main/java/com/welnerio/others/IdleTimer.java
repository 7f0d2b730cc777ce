/*
 * 100-second countdown started when idle mode switches to busy polling; unless a trip start
 * cancels it first, it stops motion sampling and returns to idle polling.
 */
package com.welnerio.others;

import android.os.CountDownTimer;

final class IdleTimer extends CountDownTimer {
	private DriverManager driverManager;

	IdleTimer(DriverManager driverManager,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.driverManager = driverManager;
	}

	public final void onFinish() {
		this.driverManager.sensorListener.stopSampling();

		DriverUtils.writeLog("忙时100个低于2.2235，切换为闲时");

		this.driverManager.enterIdle();
	}

	public final void onTick(long millisUntilFinished) {
	}
}
