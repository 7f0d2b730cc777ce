/*
 * Five-minute countdown restarted by startTrip and by each fast fix during a trip; if it runs out,
 * the trip is stopped and logged.
 */
package com.welnerio.others;

import android.os.CountDownTimer;

final class TripStopTimer extends CountDownTimer {

	private DriverManager driverManager;

	TripStopTimer(DriverManager driverManager,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.driverManager = driverManager;
	}

	public final void onFinish() {
		this.driverManager.stopTrip();

		DriverUtils.writeLog("行程停止条件满足，行程停止");
	}

	public final void onTick(long millisUntilFinished) {
	}
}
