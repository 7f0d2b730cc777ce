/*
 * Turns any record into one JSON object string, walking the fields BaseEntry.fields lists,
 * inherited ones first.
 */
package com.welnerio.b.a;

import com.welnerio.Entry.BaseEntry;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a record as one JSON object, its field names as keys. Null fields are left out, and so
 * are NaN and infinite numbers, which JSON can't hold.
 */
public final class JsonSerializer {

	public String serialize(Object record) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : BaseEntry.fields(record.getClass())) {
				Object value = field.get(record);
				// A boxed Float or Double holding NaN or an infinity fails isFinite and is put as
				// null, which drops the key; every non-number value, strings included, passes.
				boolean finite = !(value instanceof Number)
						|| Double.isFinite(((Number) value).doubleValue());
				json.put(field.getName(), finite ? value : null);
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
