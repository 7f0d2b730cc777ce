/*
 * Carries the driver id; only the SDK's package can set it, and the host app only reads it.
 */
package com.welnerio.others;

/**
 * What a passed key check hands the host app.
 */
public final class OKSetUpResult {

	private String driver_id;

	public String getDriver_id() {
		return driver_id;
	}

	void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}
}
