/*
 * Runs DriverService the way Android would, on a mobile network with requests sent to port 1, and
 * feeds it GPS fixes at longitude 120.0 between clock advances, then checks stored points, trips
 * and the DriverLog text. Each test starts from reset static flags and ends by stopping the
 * service and closing the database.
 */
package com.welnerio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;

import com.welnerio.Entry.GPSEntry;
import com.welnerio.Entry.TripEntry;
import com.welnerio.a.GpsPointStore;
import com.welnerio.a.IdleGpsPointStore;
import com.welnerio.database.local.dao.impl.TripDao;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DriverService started as Android starts it, driven by GPS fixes off Wi-Fi and the main clock.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomaticTripTest {

	private AndroidHost host;

	@Before
	public void start() throws Exception {
		// DriverManager's static fields outlive a test in the same JVM, so they are reset before
		// each new host.
		DriverManager.lastLocation = null;
		DriverManager.emptyTimerArmed = false;
		host = new AndroidHost(false);
		AndroidHost.proxyTo(1);
	}

	@After
	public void stop() throws Exception {
		// The stop only queues the intent; runServices destroys the service before the database is
		// closed.
		DriverUtils.stopDriverService();
		host.runServices();
		DriverUtils.closeDatabase();
	}

	private void fix(long afterMillis, double latitude, float speed) throws Exception {
		host.advance(afterMillis);
		host.sendFix("gps", latitude, 120.0, speed);
	}

	private String log() throws Exception {
		return AndroidHost.read(new File(FilePaths.rootPath, "DriverLog"));
	}

	/**
	 * The idle location threads started since before that still run.
	 */
	private static long idleThreads(Set<Thread> before) {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread instanceof IdleLocationThread && !before.contains(thread))
				.count();
	}

	private void startService() throws Exception {
		DriverUtils.startDriverService();
		host.runServices();
		assertTrue(DriverService.running);
	}

	@Test
	public void fastFixStartsTripAndFiveSlowMinutesStopIt() throws Exception {
		startService();
		fix(0, 30.0, 1f);
		// A slow fix with no trip running is kept as one idle point.
		assertEquals(1, IdleGpsPointStore.query().size());
		fix(60_000, 30.0, 10f);
		long tripId = AppConfig.getTripId();
		// One degree of latitude is about 111.2 km, so the steps of 0.00036° and 0.00027° are
		// about 40 m and 30 m; the expected 70 m matches those two alone, without the 0.00225°
		// step of about 250 m in 2 s between them.
		fix(2_000, 30.00036, 10f);
		fix(2_000, 30.00261, 10f);
		fix(2_000, 30.00288, 1f);

		List<GPSEntry> points = GpsPointStore.query();
		assertEquals(3, points.size());
		assertEquals(String.valueOf(tripId), points.get(2).getTripId());
		TripEntry trip = TripDao.getTrips().get(0);
		assertEquals(70, trip.getDistance(), 1);
		assertEquals(0, trip.getStoped());
		assertEquals(1, trip.getAutoStart());

		// TripDao.query lists no trip 297 s after the slow fix and one after 301 s, so the
		// five-minute limit of 300 s falls between.
		host.advance(297_000);
		assertEquals(0, TripDao.query().size());
		host.advance(4_000);
		assertEquals(1, TripDao.query().size());
		assertTrue(log().contains("行程停止条件满足，行程停止"));
	}

	@Test
	public void fiveMinutesWithoutFixesStopTheTripAndStoppingTheServiceEndsOne() throws Exception {
		startService();
		fix(0, 30.0, 10f);
		host.waitFor(() -> !shadowOf(host.app.getSystemService(LocationManager.class))
				.getLocationUpdateListeners("gps").isEmpty());
		// With the provider off no fixes arrive, and the test waits for the SDK to arm its empty
		// timer before moving the clock.
		shadowOf(host.app.getSystemService(LocationManager.class)).setProviderEnabled("gps", false);
		host.waitFor(() -> DriverManager.emptyTimerArmed);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		host.advance(301_000);
		assertEquals(1, TripDao.query().size());
		assertTrue(log().contains("5分钟空，行程停止"));
		// Both timers end the trip; of their two idle threads, only the one that listens last stays.
		host.waitFor(() -> idleThreads(before) == 1);

		shadowOf(host.app.getSystemService(LocationManager.class)).setProviderEnabled("gps", true);
		fix(60_000, 30.0, 10f);
		// Threads alive before the stop, so only idle threads started by ending this second trip
		// are counted.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		DriverUtils.stopDriverService();
		host.runServices();
		assertEquals(2, TripDao.query().size());
		// Ending the trip starts an idle thread, which must not listen once the service has stopped.
		assertEquals(1, idleThreads(running));
		host.waitFor(() -> idleThreads(running) == 0);
	}

	@Test
	public void busyModeWithoutTripReturnsToIdleAfterHundredSeconds() throws Exception {
		startService();
		fix(0, 30.0, 1f);
		fix(60_000, 30.002, 1f);
		fix(2_000, 30.0021, 1f);
		// 101 s in busy mode with no trip passes the hundred seconds of the test name, so the log
		// shows the switch back to idle.
		host.advance(101_000);
		assertTrue(log().contains("忙时100个低于2.2235，切换为闲时"));
		fix(60_000, 30.0022, 1f);
		// All four slow fixes, before and after busy mode, end up as idle points, and no trip is
		// saved.
		assertEquals(4, IdleGpsPointStore.query().size());
		assertEquals(0, TripDao.count());
	}

	@Test
	public void openTripOfAnEarlierRunIsClosedOnStart() throws Exception {
		TripEntry open = new TripEntry();
		open.setStoped(0);
		TripDao.save(open);
		startService();
		// TripDao.query leaves out open trips, as the first test shows while its trip runs, so one
		// row here means the earlier run's trip was closed.
		host.waitFor(() -> TripDao.query().size() == 1);
	}

	@Test
	public void timeTickRestartsTheServiceOnlyWhenItIsNotRunning() throws Exception {
		Intent tick = new Intent(Intent.ACTION_TIME_TICK);
		DriverService.running = true;
		new NoKillReceiver().onReceive(host.app, tick);
		// While DriverService.running is true the tick queues no start; once false it queues one
		// whose action is the service's class name.
		assertEquals(null, shadowOf(host.app).getNextStartedService());
		DriverService.running = false;
		new NoKillReceiver().onReceive(host.app, tick);
		assertEquals("com.welnerio.others.DriverService",
				shadowOf(host.app).getNextStartedService().getAction());
	}
}
