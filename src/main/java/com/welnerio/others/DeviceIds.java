/*
 * Derives repeatable ids from strings.
 */
package com.welnerio.others;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Ids derived from the host's settings.
 */
final class DeviceIds {

	/**
	 * The lowercase hex MD5 digest of text.
	 */
	static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8))) {
				// %02x keeps leading zeros and prints negative bytes as two digits, so 10 becomes
				// 0a and -1 becomes ff, giving 32 characters in all.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The same user id always gives the same installation id.
	 */
	static String getInstallationId(String userId) {
		// A name-based UUID of the bytes, so the same id comes back without being stored.
		return UUID.nameUUIDFromBytes(userId.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
