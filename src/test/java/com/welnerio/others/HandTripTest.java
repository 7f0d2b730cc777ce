/*
 * Starts the hand-started service, sends two network fixes 2 s apart, waits for motion rows, stops
 * it and checks that one trip with autoStart 0 holds both points.
 */
package com.welnerio.others;

import static org.junit.Assert.assertEquals;

import com.welnerio.Entry.TripEntry;
import com.welnerio.a.GpsPointStore;
import com.welnerio.database.local.dao.impl.MotionDao;
import com.welnerio.database.local.dao.impl.TripDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandTripTest {

	@Test
	public void tripByHandKeepsEveryFixAndItsDistance() throws Exception {
		AndroidHost host = new AndroidHost(false);
		AndroidHost.proxyTo(1);
		DriverUtils.startHandDriverService();
		host.runServices();
		host.sendFix("network", 30.0, 120.0, 0f);
		host.advance(2_000);
		// 0.0009° of latitude is about 100 m, the trip distance the assertion expects within 1 m.
		host.sendFix("network", 30.0009, 120.0, 0f);
		host.waitFor(() -> MotionDao.query().size() > 0);
		DriverUtils.stopHandDriverService();
		host.runServices();

		List<TripEntry> trips = TripDao.query();
		assertEquals(1, trips.size());
		assertEquals(0, trips.get(0).getAutoStart());
		assertEquals(100, trips.get(0).getDistance(), 1);
		assertEquals(2, GpsPointStore.query().size());
		assertEquals(String.valueOf(AppConfig.getTripId()), GpsPointStore.query().get(0).getTripId());
		DriverUtils.closeDatabase();
	}
}
