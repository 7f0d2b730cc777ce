/*
 * Runs once after the manager is built. After a 2 s delay, if stored trips exist it clears the
 * triping preference, marks the last trip in the list as stopped, tries an upload and waits 10 s
 * more; otherwise it only tries the upload. Then, if DriverService is running, it requests
 * location updates every 60 s on its own looper.
 */
package com.welnerio.others;

import android.os.Looper;

import com.welnerio.Entry.TripEntry;
import com.welnerio.database.local.dao.impl.TripDao;

import java.util.List;

final class LocationStarter extends Thread {

	private DriverManager driverManager;

	LocationStarter(DriverManager driverManager) {
		this.driverManager = driverManager;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		List<TripEntry> list = TripDao.getTrips();

		if (list.size() > 0) {

			DriverUtils.getPrefs()
					.edit()
					.putBoolean("triping",
							false).commit();

			TripEntry lastTrip = list.get(list.size() - 1);

			lastTrip.setStoped(1);
			TripDao.update(lastTrip);

			DriverUtils.uploadTripsIfOnline();

			try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} else {
			DriverUtils.uploadTripsIfOnline();
		}

		if (DriverService.running) {
			Looper.prepare();
			this.driverManager.locationRequester.requestUpdates(60000L);
			Looper.loop();
		}
	}
}
