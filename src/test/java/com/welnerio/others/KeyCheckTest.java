package com.welnerio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welnerio.callback.CallBack;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KeyCheckTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Room for one outcome: each must be polled before the next arrives, since add on a full
	 * ArrayBlockingQueue throws IllegalStateException.
	 */
	private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<>(1);

	private final CallBack listener = AndroidHost.listener(outcomes);

	@Test
	public void keyServerRefusesTheKey() throws Exception {
		new AndroidHost(true);
		StandInServer server = AndroidHost.startServers(folder.getRoot());
		try {
			DriverUtils.verifyKey(listener);
			// poll gives null if no outcome arrives within 20 s.
			String outcome = outcomes.poll(20, TimeUnit.SECONDS);
			assertTrue(outcome, outcome.startsWith("fail ") && outcome.contains("403 Key refused"));
		} finally {
			server.close();
		}
	}

	@Test
	public void passedCheckStoresApplicationIdAndReportsDriverId() throws Exception {
		new AndroidHost(true);
		VerifyKeyCallback callback = new VerifyKeyCallback(listener);
		// A result_code of 10000 counts as success and stores the applicationId the reply carries.
		callback.onResult("{\"result_code\":\"10000\",\"result\":{\"applicationId\":\"app-1\"}}");
		assertEquals("ok " + DriverUtils.getDriverId(), outcomes.poll());
		assertEquals("app-1", AppConfig.getApplicationId());

		callback.onResult("{\"result_code\":\"40001\",\"reason\":\"expired\"}");
		assertEquals("fail expired", outcomes.poll());
		callback.onResult("not json");
		assertEquals("fail json异常", outcomes.poll());
	}

	@Test
	public void driverIdFollowsTheHostSettings() throws Exception {
		new AndroidHost(true);
		String id = DriverUtils.getDriverId();
		// The ID has 32 characters, stays the same across calls and changes with idSuffix.
		assertEquals(32, id.length());
		assertEquals(id, DriverUtils.getDriverId());
		AppConfig.setIdSuffix("8");
		assertNotEquals(id, DriverUtils.getDriverId());
	}
}
