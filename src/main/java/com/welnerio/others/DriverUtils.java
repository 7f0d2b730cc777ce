/*
 * Holds the location state machine and app-wide static helpers. onData receives each fix and,
 * using DriverManager's flags, decides whether to drop it, arm or disarm the empty timer, stop the
 * service, switch to busy polling, or start or stop a trip, and which recorder method stores the
 * point. The static helpers share one application Context from setContext, which must be called
 * first because none of them checks it for null. They start and stop services by intent action,
 * write the text log, check connectivity, and lazily open one encrypted database keyed with the
 * signing certificate's SHA-1.
 */
package com.welnerio.others;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welnerio.callback.CallBack;
import com.welnerio.callback.DataCallback;
import com.welnerio.callback.ResultCallback;
import com.welnerio.database.local.dao.impl.TripDao;
import com.welnerio.storage.DatabaseHelper;
import com.welnerio.storage.TextFileWriter;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import net.sqlcipher.database.SQLiteDatabase;

public class DriverUtils implements DataCallback {

	private DriverManager driverManager;

	/**
	 * Non-null only between registerTimeTick and unregisterTimeTick; unregisterTimeTick uses it to
	 * do nothing when no receiver is registered.
	 */
	private static NoKillReceiver timeTickReceiver;

	private static Context appContext;

	private static SQLiteDatabase database;

	DriverUtils(DriverManager driverManager) {
		this.driverManager = driverManager;
	}

	@Override
	public final void onData(Object data) {

		try {
			Location location = (Location) data;
			// While enterIdle or enterBusy has set paused, fixes are discarded until the location
			// thread clears it five seconds later.
			if (driverManager.paused) {
				DriverUtils.writeLog("暂停中");
				return;
			}

			// A null fix during a trip arms the five-minute empty timer once; the flag keeps
			// further null fixes from restarting it, so five minutes with no real fix ends the
			// trip.
			if (location == null) {
				if (driverManager.tripActive
						&& !DriverManager.emptyTimerArmed) {
					driverManager.emptyTimer.cancel();
					driverManager.emptyTimer.start();

					DriverManager.emptyTimerArmed = true;
				}
				return;
			}

			if (DriverManager.emptyTimerArmed) {
				driverManager.emptyTimer.cancel();
				DriverManager.emptyTimerArmed = false;
			}

			// In idle mode an indoor fix stops the service and a speed above 2.235 m/s starts a
			// trip at once. Otherwise a move of more than 134.1 m from the last idle fix switches
			// to busy polling with the 100 s idle timer; for example, a fix 150 m away at 1 m/s
			// takes the busy path.
			if (driverManager.idleMode) {
				if (DriverUtils
						.isIndoor(location.getProvider())) {
					DriverUtils.writeLog("闲时在家，开始休眠");
					DriverUtils.stopDriverService();

					return;
				} else if (location.getSpeed() > 2.235) {
					driverManager.startTrip(System.currentTimeMillis());

					DriverUtils.writeLog("闲时速度满足，开启行程");
				} else {
					if (DriverManager.lastLocation != null) {
						float dis = location
								.distanceTo(DriverManager.lastLocation);
						if (dis > 134.1) {

							DriverUtils.writeLog("距离满足，切换为忙时");

							// Kept so that a trip started later from busy mode is dated from when
							// busy mode began, not from the fix that passed the speed check.
							driverManager.idleStartTime = System
									.currentTimeMillis();
							driverManager.sensorListener.startSampling();
							driverManager.idleTimer.start();
							driverManager.enterBusy();
						}
					}
				}

				DriverManager.lastLocation = location;
				driverManager.recorder
						.recordIdleGpsPoint(location);
			} else {
				// Busy but not yet in a trip: an indoor fix needs more than 10 m/s to start a trip
				// and an outdoor one more than 2.235 m/s; either way the idle timer is cancelled
				// so it can't fall back to idle.
				if (!driverManager.tripActive) {
					DriverManager.lastLocation = location;

					if (DriverUtils.isIndoor(location
							.getProvider())) {
						if (location.getSpeed() > 10) {
							driverManager.idleTimer.cancel();
							driverManager
									.startTrip(driverManager.idleStartTime);

							DriverUtils.writeLog("室内忙时速度满足，开启行程");
						}
					} else {
						if (location.getSpeed() > 2.235) {
							driverManager.idleTimer.cancel();
							driverManager
									.startTrip(driverManager.idleStartTime);

							DriverUtils.writeLog("室外忙时速度满足，开启行程");
						}
					}

					driverManager.recorder
							.recordIdleGpsPoint(location);

					return;
				}

				// Inside a trip only steps under 100 m add to tripDistance; a 40 m step is added
				// and a 250 m jump is not, yet both become the new reference point.
				if (DriverManager.lastLocation != null) {
					float distance = location
							.distanceTo(DriverManager.lastLocation);

					if (distance < 100) {
						DriverManager.tripDistance += distance;

					}
					DriverManager.lastLocation = location;
				}

				// A fix faster than 2.235 m/s restarts the five-minute stop timer; a slower fix
				// ends the trip at once if it counts as indoor.
				if (location.getSpeed() > 2.235) {
					driverManager.tripStopTimer.cancel();
					driverManager.tripStopTimer.start();
				} else if (DriverManager.lastLocation != null) {
					if (DriverUtils.isIndoor(DriverManager.lastLocation
							.getProvider())) {

						DriverUtils.writeLog("小速度内在家，结束行程");

						driverManager.stopTrip();
						driverManager.tripStopTimer.cancel();
					}
				}

				driverManager.recorder.saveTripProgress(
						DriverManager.tripDistance);

				driverManager.recorder.recordGpsPoint(location);
			}
		} catch (Exception ex) {
			// Any exception, including a ClassCastException when data is not a Location, is logged
			// and the fix is dropped.
			DriverUtils.writeLog("处理定位数据异常->" + ex.getMessage());
		}
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Registers a new receiver for the per-minute time-tick broadcast on the application context
	 * and keeps it so that unregisterTimeTick can remove it.
	 */
	static void registerTimeTick() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		timeTickReceiver = new NoKillReceiver();
		appContext.getApplicationContext().registerReceiver(timeTickReceiver,
				filter);
	}

	static void unregisterTimeTick() {
		if (timeTickReceiver == null)
			return;
		appContext.getApplicationContext().unregisterReceiver(timeTickReceiver);
		timeTickReceiver = null;
	}

	public static void startDriverService() {
		Intent intent = new Intent("com.welnerio.others.DriverService");
		intent.setPackage(appContext.getPackageName());
		appContext.startService(intent);
	}

	public static void stopDriverService() {
		Intent intent = new Intent("com.welnerio.others.DriverService");
		intent.setPackage(appContext.getPackageName());
		appContext.stopService(intent);
	}

	public static void startHandDriverService() {
		Intent intent = new Intent("com.welnerio.hand.HandDriverService");
		intent.setPackage(appContext.getPackageName());
		appContext.startService(intent);
	}

	public static void stopHandDriverService() {
		Intent intent = new Intent("com.welnerio.hand.HandDriverService");
		intent.setPackage(appContext.getPackageName());
		appContext.stopService(intent);
	}

	/**
	 * Starts the upload service only when a network is connected and available and the triping
	 * preference is false; the trip count is only logged.
	 */
	static void uploadTripsIfOnline() {

		ConnectivityManager mgr = (ConnectivityManager) appContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();

		if (!(info != null && info.isConnected() && info.isAvailable()))
			return;

		boolean triping = DriverUtils.getPrefs().getBoolean("triping", false);

		if (triping)
			return;

		int size = TripDao.count();

		DriverUtils.writeLog("Trip条数" + size);

		Intent intent = new Intent("com.welnerio.others.UploadDriverDataService");
		intent.setPackage(appContext.getPackageName());
		appContext.startService(intent);
	}

	/**
	 * Opens, appends one line with a time suffix, and closes the DriverLog file on every call.
	 */
	public static void writeLog(String text) {
		TextFileWriter workLog = new TextFileWriter("DriverLog", true);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		text = text + "--->" + sdf.format(new Date()) + "\n";
		workLog.write(text);
		workLog.close();
	}

	/**
	 * Indoor means Wi-Fi is the active network and the fix did not come from the GPS provider; a
	 * network-provider fix on mobile data counts as outdoor.
	 */
	static boolean isIndoor(String provider) {
		return DriverUtils.isWifiConnected() && !LocationManager.GPS_PROVIDER.equals(provider);
	}

	static boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	public static String getDriverId() {
		return DeviceIds.hash((AppConfig.getIdPrefix() + AppConfig.getIdSuffix()));
	}

	static SharedPreferences getPrefs() {
		return appContext.getApplicationContext().getSharedPreferences(
				"WelneRio", Context.MODE_PRIVATE);
	}

	/**
	 * Null-safe; purge drops the cancelled tasks from the timer's queue.
	 */
	public static void cancelTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * SHA-1 of the first signing certificate's DER encoding, formatted by toHex; it is both the
	 * client_id sent by verifyKey and the database password, so a build with a different signature
	 * supplies a different password.
	 */
	public static String getCertSha1() {
		PackageManager pm = appContext.getPackageManager();
		String packageName = appContext.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Signature[] signatures = packageInfo.signatures;
		byte[] cert = signatures[0].toByteArray();
		ByteArrayInputStream input = new ByteArrayInputStream(cert);
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		String hexString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(c.getEncoded());
			hexString = DriverUtils.toHex(publicKey);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}

		return hexString;
	}

	/**
	 * Gives two uppercase hex digits per byte, joined by colons. Integer.toHexString sign-extends
	 * negative bytes, so -1 gives ffffffff and only the last two characters are kept; {10, -1}
	 * becomes 0A:FF.
	 */
	private static String toHex(byte[] buffer) {
		StringBuilder strBuf = new StringBuilder(buffer.length << 1);
		for (int i = 0; i < buffer.length; i++) {
			String str = Integer.toHexString(buffer[i]);
			int len = str.length();
			if (len == 1) {
				str = ("0" + str);
			}
			if (len > 2) {
				str = str.substring(len - 2, len);
			}
			strBuf.append(str.toUpperCase());
			if (i < buffer.length - 1) {
				strBuf.append(':');
			}
		}
		return strBuf.toString();
	}

	/**
	 * Opened on the first call after loading the SQLCipher native libraries; later calls return
	 * the same connection until closeDatabase clears it.
	 */
	public synchronized static SQLiteDatabase getDatabase() {
		if (DriverUtils.database == null) {
			SQLiteDatabase.loadLibs(appContext);
			DatabaseHelper dbHelper = new DatabaseHelper(appContext,
					"welnerio.db", null, 1);
			DriverUtils.database = dbHelper.getWritableDatabase(DriverUtils
					.getCertSha1());
		}
		return DriverUtils.database;
	}

	public synchronized static void closeDatabase() {
		if (DriverUtils.database != null) {
			database.close();
			SQLiteDatabase.releaseMemory();
			DriverUtils.database = null;
		}
	}

	/**
	 * Returns at once; the callback runs on the new thread, not the caller's.
	 */
	public static void httpGet(String url, ResultCallback cb) {
		new HttpGetThread(url, cb).start();
	}

	/**
	 * The result arrives asynchronously through VerifyKeyCallback.
	 */
	public static void verifyKey(CallBack listener) {

		String url = "https://api.example/v3/key-verify?app_key="
				+ AppConfig.getAppKey() + "&from=android&client_id=" + getCertSha1();

		httpGet(url, new VerifyKeyCallback(listener));
	}
}
