/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib;

/**
 * Lacks the library's reason phrase and protocol version.
 */
public final class StatusLine {

	private final int statusCode;

	public StatusLine(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
