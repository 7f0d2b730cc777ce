/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib.client.methods;

public final class HttpGet {

	private final String uri;

	public HttpGet(String uri) {
		this.uri = uri;
	}

	/**
	 * The library's getURI returns a java.net.URI.
	 */
	public String getURI() {
		return uri;
	}
}
