/*
 * Reads and writes the SDK's settings in the preferences DriverUtils.getPrefs returns, one key per
 * setting. Setters are public only for what the host app supplies; the rest are package-private
 * for the SDK's own classes.
 */
package com.welnerio.others;

/**
 * Settings kept in the WelneRio preferences. The host app sets the app key, the user number and
 * the driver id's prefix and suffix; the SDK keeps the rest.
 */
public final class AppConfig {

	public static void setAppKey(String appKey) {
		// commit writes synchronously, so the value is saved before the setter returns.
		DriverUtils.getPrefs().edit().putString("appKey", appKey).commit();
	}

	static String getAppKey() {
		return DriverUtils.getPrefs().getString("appKey", "");
	}

	public static void setUserNumber(String userNumber) {
		DriverUtils.getPrefs().edit().putString("userNumber", userNumber).commit();
	}

	static String getUserNumber() {
		return DriverUtils.getPrefs().getString("userNumber", "");
	}

	public static void setIdPrefix(String idPrefix) {
		DriverUtils.getPrefs().edit().putString("idPrefix", idPrefix).commit();
	}

	static String getIdPrefix() {
		return DriverUtils.getPrefs().getString("idPrefix", "");
	}

	public static void setIdSuffix(String idSuffix) {
		DriverUtils.getPrefs().edit().putString("idSuffix", idSuffix).commit();
	}

	static String getIdSuffix() {
		return DriverUtils.getPrefs().getString("idSuffix", "");
	}

	static void setApplicationId(String applicationId) {
		DriverUtils.getPrefs().edit().putString("applicationId", applicationId).commit();
	}

	static String getApplicationId() {
		return DriverUtils.getPrefs().getString("applicationId", "");
	}

	/**
	 * A trip is known by its start time.
	 */
	static void setTripStartTime(long startTime) {
		// The start time is stored under the key tripId, so getTripId returns the current trip's
		// start time, or 0 when none was stored.
		DriverUtils.getPrefs().edit().putLong("tripId", startTime).commit();
	}

	static long getTripId() {
		return DriverUtils.getPrefs().getLong("tripId", 0);
	}

	/**
	 * True while DriverService records trips, false while HandDriverService does.
	 */
	public static void setAutoStart(boolean autoStart) {
		DriverUtils.getPrefs().edit().putBoolean("autoStart", autoStart).commit();
	}

	static boolean isAutoStart() {
		// Defaults to true, so before either service has run the SDK counts as recording
		// automatically.
		return DriverUtils.getPrefs().getBoolean("autoStart", true);
	}
}
