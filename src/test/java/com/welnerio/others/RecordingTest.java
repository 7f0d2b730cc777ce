/*
 * Drives the SDK's recorders directly, with no service: TripTracker writes a trip, a trip point,
 * an idle point and a cloud row, MotionSensor saves shake counts, and writeLog appends to
 * DriverLog; each result is read back through its store.
 */
package com.welnerio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.welnerio.Entry.GPSEntry;
import com.welnerio.Entry.MotionExtractEntry;
import com.welnerio.Entry.TripEntry;
import com.welnerio.a.GpsPointStore;
import com.welnerio.a.IdleGpsPointStore;
import com.welnerio.b.a.JsonSerializer;
import com.welnerio.d.CloudStore;
import com.welnerio.database.local.dao.impl.TripDao;
import com.welnerio.storage.MotionExtractStore;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

	@After
	public void close() {
		DriverUtils.closeDatabase();
	}

	private static Location fix(double latitude) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(116.4);
		location.setSpeed(12.5f);
		return location;
	}

	@Test
	public void tripRecordsReadBackThroughTheStores() throws Exception {
		AndroidHost host = new AndroidHost(false);
		TripTracker tracker = new TripTracker(host.app, "driver-1");
		// The start time 1000 becomes the trip ID that the GPS point carries.
		tracker.startTrip(1000L);
		tracker.recordGpsPoint(fix(39.9));
		tracker.recordIdleGpsPoint(fix(39.8));
		tracker.saveTripProgress(1800);
		// Progress replaces the distance rather than adding to it: 2500 remains, not 4300.
		tracker.saveTripProgress(2500);
		tracker.stopTrip();

		List<TripEntry> trips = TripDao.query();
		assertEquals(1, trips.size());
		assertEquals(2500, trips.get(0).getDistance(), 0.001);
		assertEquals(1, trips.get(0).getAutoStart());
		assertEquals(1, TripDao.getTrips().size());
		List<GPSEntry> points = GpsPointStore.query();
		assertEquals(1, points.size());
		assertEquals("1000", points.get(0).getTripId());
		assertEquals(1, IdleGpsPointStore.query().size());
		assertEquals(1, CloudStore.query().size());
		// The userId follows the default userNumber 42 set by AndroidHost.
		assertTrue(new JsonSerializer().serialize(CloudStore.query().get(0))
				.contains("\"userId\":\"orangins42\""));

		TripDao.delete(trips, null);
		assertEquals(0, TripDao.count());
	}

	@Test
	public void everyThreeHundredthSampleSavesTheShakeCount() throws Exception {
		AndroidHost host = new AndroidHost(true);
		MotionSensor sensor = new MotionSensor(host.app, "driver-1", null);
		// An identity rotation matrix, passed with 9.8 on the z axis for the first 299 samples.
		float[] upright = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		sensor.motion.setAccelerationZ(9.8f);
		// The first 299 samples save nothing; the 300th, taken with x at 3 and z at 12, saves one
		// extract with a shake count of 1.
		for (int i = 0; i < 299; i++) {
			sensor.processSamples(upright);
		}
		assertEquals(0, MotionExtractStore.query().size());
		sensor.motion.setAccelerationX(3f);
		sensor.motion.setAccelerationZ(12f);
		sensor.processSamples(upright);
		List<MotionExtractEntry> extracts = MotionExtractStore.query();
		assertEquals(1, extracts.size());
		assertEquals(1, extracts.get(0).getMotionExtract());
	}

	@Test
	public void driverLogAppendsLinesWithTheirTime() throws Exception {
		new AndroidHost(true);
		File log = new File(FilePaths.rootPath, "DriverLog");
		// Deleted first, since writeLog appends and earlier runs may have left lines.
		log.delete();
		DriverUtils.writeLog("one");
		DriverUtils.writeLog("two");
		String[] lines = AndroidHost.read(log).split("\n");
		assertEquals(2, lines.length);
		// Each line is the text, then ---> and the local time to the second.
		assertTrue(lines[1], lines[1].matches("two--->\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
