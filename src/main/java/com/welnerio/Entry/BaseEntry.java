/*
 * Holds the columns every stored record shares and lists a record class's instance fields by
 * reflection, which DatabaseHelper and JsonSerializer use as column names, JSON keys and value
 * slots.
 */
package com.welnerio.Entry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * What every record has: its row id (null until it is stored), the driver id and a timestamp.
 * Its fields are the table's columns and the JSON keys.
 */
public abstract class BaseEntry {

	private Integer id;

	private String driverId;

	private long timestamp;

	public Integer getId() { return id; }

	public void setId(Integer id) { this.id = id; }

	public String getDriverId() { return driverId; }

	public void setDriverId(String driverId) { this.driverId = driverId; }

	public long getTimestamp() { return timestamp; }

	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

	/**
	 * The record's fields, this class's first, each made accessible.
	 */
	public static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		// Recursing first puts inherited fields ahead of declared ones, so GPSEntry lists
		// BaseEntry's fields, then IdleGPSEntry's, then tripId; the recursion ends at Object,
		// whose superclass is null.
		if (type.getSuperclass() != null) {
			fields.addAll(fields(type.getSuperclass()));
		}
		for (Field field : type.getDeclaredFields()) {
			// Static fields are skipped, so constants never become columns or keys.
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
