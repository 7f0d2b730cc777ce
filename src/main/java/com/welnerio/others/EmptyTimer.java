/*
 * Five-minute countdown armed by a null fix during a trip; on expiry it stops the trip and clears
 * the armed flag so that it can be armed again.
 */
package com.welnerio.others;

import android.os.CountDownTimer;

final class EmptyTimer extends CountDownTimer {

	private DriverManager driverManager;

	EmptyTimer(DriverManager driverManager,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.driverManager = driverManager;
	}

	public final void onFinish() {
		this.driverManager.stopTrip();
		DriverManager.emptyTimerArmed = false;
		DriverUtils.writeLog("5分钟空，行程停止");
	}

	public final void onTick(long millisUntilFinished) {
	}
}
