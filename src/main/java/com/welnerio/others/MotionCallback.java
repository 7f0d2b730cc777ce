/*
 * Saves every motion sample that MotionSensor delivers through MotionDao; the DriverManager
 * argument is not kept.
 */
package com.welnerio.others;

import com.welnerio.Entry.MotionEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.database.local.dao.impl.MotionDao;

final class MotionCallback implements DataCallback {
	MotionCallback(DriverManager driverManager) {
	}

	public final void onData(Object data) {
		MotionDao.save((MotionEntry) data, null);
	}
}
