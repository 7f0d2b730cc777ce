/*
 * Holds one driver user's ids and device description as text columns of the DriverUserEntry table;
 * CloudStore saves, lists and deletes these rows, and only userId has a getter of its own.
 */
package com.welnerio.Entry;

/**
 * The driver user and the device's sensors.
 */
public class DriverUserEntry extends BaseEntry {

	private String userId;
	private String groupId;
	private String attributes;
	private String installationId;
	private String applicationId;
	private String deviceInfo;

	public String getUserId() { return userId; }

	public void setUserId(String userId) { this.userId = userId; }

	public void setGroupId(String groupId) { this.groupId = groupId; }

	public void setAttributes(String attributes) { this.attributes = attributes; }

	public void setInstallationId(String installationId) { this.installationId = installationId; }

	public void setApplicationId(String applicationId) { this.applicationId = applicationId; }

	public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }
}
