package com.welnerio.others;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.welnerio.callback.CallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StandInServer;

/**
 * The host's part under Robolectric: the app that calls the SDK, and Android around it (signing
 * certificate, network, services, clock, location fixes).
 */
final class AndroidHost {

	final Application app = RuntimeEnvironment.getApplication();

	private final LocationManager locationManager = app.getSystemService(LocationManager.class);

	/**
	 * One controller per resolved class name: a second start reuses the created service and only
	 * calls onStartCommand again, and a stop removes and destroys it.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	AndroidHost(boolean wifi) throws IOException {
		DriverUtils.setContext(app);
		// The SDK's folder, which its services set, for the SDK's calls made before any service.
		com.welnerio.storage.TextFileWriter.setRootPath(FilePaths.rootPath);
		PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		// If /host-cert.der is missing from the classpath, cert is null and readAllBytes throws
		// NullPointerException.
		try (InputStream cert = AndroidHost.class.getResourceAsStream("/host-cert.der")) {
			info.signatures = new Signature[] { new Signature(cert.readAllBytes()) };
		}
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0,
						true, NetworkInfo.State.CONNECTED));
		// Each setting can be overridden by a system property, as SdkHost documents; the default
		// userNumber 42 is why upload archives start with 42_ and the cloud row's userId ends in
		// 42.
		AppConfig.setAppKey(System.getProperty("appKey", "host-app-key"));
		AppConfig.setUserNumber(System.getProperty("userNumber", "42"));
		AppConfig.setIdPrefix(System.getProperty("idPrefix", "host"));
		AppConfig.setIdSuffix(System.getProperty("idSuffix", "7"));
	}

	/**
	 * Starts the servers' stand-in on a free local port, keeping uploads in dir, and points the
	 * JVM's proxy settings at it.
	 */
	static StandInServer startServers(File dir) throws Exception {
		StandInServer server = new StandInServer(0, dir.toPath());
		server.start();
		proxyTo(server.getPort());
		trustServers();
		return server;
	}

	/**
	 * Makes the device trust the stand-in's certificate, as one its user installed.
	 */
	static void trustServers() throws Exception {
		TrustManagerFactory trust = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(StandInServer.keyStore());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		// Only the trust managers change, so server certificates are checked against
		// StandInServer.keyStore, for every HttpsURLConnection opened afterwards anywhere in the
		// JVM.
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	static void proxyTo(int port) {
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	/**
	 * Runs each service the SDK started or stopped, resolved through the manifest, as Android would.
	 */
	void runServices() throws ReflectiveOperationException {
		// Drains Robolectric's queue until it gives null; resolveService gives null for a service
		// the manifest does not declare, and this line then throws.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class),
						intent).create();
				services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		// Stops run after all queued starts, so a service started and stopped in one round is
		// still created and started before it is destroyed; stopping one never started here does
		// nothing.
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<?> service = services.remove(
					app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
			if (service != null) {
				service.destroy();
			}
		}
	}

	/**
	 * Advances the main looper's clock, running the timers that fall due.
	 */
	void advance(long millis) throws ReflectiveOperationException {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
		runServices();
	}

	/**
	 * Sends one fix once the SDK listens to its provider, and waits until the SDK has handled it:
	 * a marker posted behind the fix has run, or the fix ended the listening thread.
	 */
	void sendFix(String provider, double latitude, double longitude, float speed)
			throws Exception {
		waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners(provider).isEmpty());
		Object listener = shadowOf(locationManager).getLocationUpdateListeners(provider).get(0);
		// Robolectric's record of the first listener keeps the looper its callbacks run on in a
		// field named looper; the marker below is posted to that looper, behind the fix.
		Field field = listener.getClass().getDeclaredField("looper");
		field.setAccessible(true);
		Looper looper = (Looper) field.get(listener);
		Location fix = new Location(provider);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setSpeed(speed);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(fix);
		CountDownLatch handled = new CountDownLatch(1);
		// A looper handles messages in order, so countDown runs only after the fix queued ahead of
		// it has been handled.
		new Handler(looper).post(handled::countDown);
		// If the SDK ends its listening thread on this fix, the marker never runs, so a dead
		// thread also ends the wait.
		waitFor(() -> handled.getCount() == 0 || !looper.getThread().isAlive());
	}

	/**
	 * Waits up to 20 s for the condition, running the started services meanwhile.
	 */
	void waitFor(BooleanSupplier condition) throws Exception {
		// 200 rounds of 100 ms give the 20 s; services run every round since the awaited state may
		// depend on one the SDK has just started.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			runServices();
		}
		// Checked once more after the last sleep, so a condition turning true in the final round
		// still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * Waits until the upload chain has ended, which closes the database.
	 */
	void waitForUpload() throws Exception {
		// If DriverUtils's static database field is already null on entry, the wait ends at once.
		Field database = DriverUtils.class.getDeclaredField("database");
		database.setAccessible(true);
		waitFor(() -> {
			try {
				return database.get(null) == null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * A host app's key-check listener, putting "ok DRIVER_ID" or "fail REASON" into outcomes.
	 */
	static CallBack listener(BlockingQueue<String> outcomes) {
		return new CallBack() {
			@Override
			public void onSuccess(OKSetUpResult result) {
				outcomes.add("ok " + result.getDriver_id());
			}

			@Override
			public void onFail(String reason) {
				outcomes.add("fail " + reason);
			}
		};
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
