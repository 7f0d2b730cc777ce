/*
 * Runs the SDK once against whatever server listens on the proxy port: it checks the key, starts
 * the automatic or hand service, replays a file of fixes on Robolectric's clock, stops the
 * service, waits for the upload and prints DriverLog.
 */
package com.welnerio.others;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the SDK in its host, no test: mvn test -Dtest=SdkHost -Dfixes=FILE [-Dport=8080]
 * [-Dhand=true] [-Dmobile=true] [-DappKey= -DuserNumber= -DidPrefix= -DidSuffix=].
 * Each line of FILE is one fix: seconds from the start, provider, latitude, longitude, speed.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHost {

	@Test
	public void run() throws Exception {
		// Wi-Fi unless -Dmobile=true; UploadTest shows that off Wi-Fi only trips are uploaded.
		AndroidHost host = new AndroidHost(!Boolean.getBoolean("mobile"));
		AndroidHost.proxyTo(Integer.getInteger("port", 8080));
		AndroidHost.trustServers();
		BlockingQueue<String> outcome = new ArrayBlockingQueue<>(1);
		DriverUtils.verifyKey(AndroidHost.listener(outcome));
		System.out.println("Key check: " + outcome.poll(30, TimeUnit.SECONDS));

		boolean hand = Boolean.getBoolean("hand");
		if (hand) {
			DriverUtils.startHandDriverService();
		} else {
			DriverUtils.startDriverService();
		}
		host.runServices();
		long now = 0;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("fixes")))) {
			// Fields split on spaces or commas; blank lines and lines of fewer than five fields
			// are skipped.
			String[] fix = line.trim().split("[\\s,]+");
			if (fix.length < 5) {
				continue;
			}
			long at = (long) (Double.parseDouble(fix[0]) * 1000);
			// Seconds become milliseconds, so 2.5 waits 2500 ms; a time earlier than the last one
			// advances nothing and keeps now where it was.
			host.advance(Math.max(0, at - now));
			now = Math.max(now, at);
			host.sendFix(fix[1], Double.parseDouble(fix[2]), Double.parseDouble(fix[3]),
					Float.parseFloat(fix[4]));
			System.out.println("Fix sent: " + line.trim());
		}
		if (hand) {
			DriverUtils.stopHandDriverService();
		} else {
			DriverUtils.stopDriverService();
		}
		host.runServices();
		try {
			host.waitForUpload();
		} catch (AssertionError e) {
			System.out.println("No upload ended");
		}
		System.out.println(AndroidHost.read(new File(FilePaths.rootPath, "DriverLog")));
	}
}
