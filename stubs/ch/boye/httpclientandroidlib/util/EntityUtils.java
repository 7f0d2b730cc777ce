/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.nio.charset.StandardCharsets;

public final class EntityUtils {

	/**
	 * The body as UTF-8 text.
	 */
	public static String toString(HttpEntity entity) {
		// Always UTF-8; the library honors the Content-Type charset, defaulting to ISO-8859-1.
		return new String(entity.getContent(), StandardCharsets.UTF_8);
	}
}
