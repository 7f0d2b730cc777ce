package com.welnerio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnerio.Entry.DriverUserEntry;
import com.welnerio.Entry.GPSEntry;
import com.welnerio.Entry.IdleGPSEntry;
import com.welnerio.Entry.MotionEntry;
import com.welnerio.Entry.MotionExtractEntry;
import com.welnerio.Entry.TripEntry;
import com.welnerio.a.GpsPointStore;
import com.welnerio.a.IdleGpsPointStore;
import com.welnerio.d.CloudStore;
import com.welnerio.database.local.dao.impl.MotionDao;
import com.welnerio.database.local.dao.impl.TripDao;
import com.welnerio.storage.MotionExtractStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	private static final String[] TABLES = { "Trip", "GpsPoint", "Driver", "IdleGpsPoint",
			"MotionExtract", "Motion" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AndroidHost host;

	/**
	 * Two trips, one stopped and one default, two motion rows and one row in each other table;
	 * only the stopped trip is expected to be uploaded, while the other stays.
	 */
	private void store(boolean wifi) throws Exception {
		host = new AndroidHost(wifi);
		TripEntry trip = new TripEntry();
		trip.setStoped(1);
		TripDao.save(trip);
		TripDao.save(new TripEntry());
		GpsPointStore.save(new GPSEntry(), null);
		CloudStore.save(new DriverUserEntry(), null);
		IdleGpsPointStore.save(new IdleGPSEntry(), null);
		MotionExtractStore.save(new MotionExtractEntry(), null);
		MotionDao.save(new MotionEntry(), null);
		MotionDao.save(new MotionEntry(), null);
	}

	/**
	 * Starts the upload as the SDK does, with the servers' stand-in up or down, and waits for its end.
	 */
	private void upload(boolean serversUp) throws Exception {
		StandInServer server = serversUp ? AndroidHost.startServers(folder.getRoot()) : null;
		if (server == null) {
			// With no server, the proxy points at port 1, where none was started.
			AndroidHost.proxyTo(1);
		}
		try {
			DriverUtils.uploadTripsIfOnline();
			host.runServices();
			// The upload ends by closing the database, which waitForUpload waits for.
			host.waitForUpload();
		} finally {
			if (server != null) {
				server.close();
			}
		}
	}

	private String[] archive(String table) throws Exception {
		// Archive names start with the userNumber 42, the table name and _v2_; exactly one archive
		// per table is expected.
		File[] files = folder.getRoot().listFiles((dir, name) -> name.startsWith("42_" + table + "_v2_"));
		assertEquals(table, 1, files.length);
		try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(files[0]))) {
			return new String(in.readAllBytes(), "UTF-8").split("\n");
		}
	}

	@Test
	public void onWifiEveryTableIsUploadedAndDeleted() throws Exception {
		store(true);
		upload(true);
		// Six files, one for each name in TABLES.
		assertEquals(6, folder.getRoot().list().length);
		for (String table : TABLES) {
			assertTrue(archive(table)[0].startsWith("{\"id\":"));
		}
		assertEquals(2, archive("Motion").length);
		assertEquals(1, archive("Trip").length);
		// Only the stopped trip was sent; the open one is still stored.
		assertEquals(1, TripDao.count());
		assertEquals(0, GpsPointStore.query().size() + CloudStore.query().size()
				+ IdleGpsPointStore.query().size() + MotionExtractStore.query().size()
				+ MotionDao.query().size());
		// The SDK's local archive folder is empty once the upload has ended.
		assertEquals(0, new File(FilePaths.archiveDir).list().length);
		DriverUtils.closeDatabase();
	}

	@Test
	public void offWifiOnlyTripsAreUploaded() throws Exception {
		store(false);
		upload(true);
		assertEquals(1, archive("Trip").length);
		// Off Wi-Fi the Trip archive is the only file, and the GPS point stays.
		assertEquals(1, folder.getRoot().list().length);
		assertEquals(1, TripDao.count());
		assertEquals(1, GpsPointStore.query().size());
		DriverUtils.closeDatabase();
	}

	@Test
	public void withTheServersDownEveryRowStays() throws Exception {
		store(true);
		upload(false);
		// With nothing reachable every row stays, the stopped trip among them; the open one is not
		// listed by TripDao.query.
		assertEquals(1, TripDao.query().size());
		assertEquals(2, MotionDao.query().size());
		assertEquals(4, GpsPointStore.query().size() + CloudStore.query().size()
				+ IdleGpsPointStore.query().size() + MotionExtractStore.query().size());
		DriverUtils.closeDatabase();
	}
}
