/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib;

/**
 * A response body.
 */
public final class HttpEntity {

	private final byte[] content;

	public HttpEntity(byte[] content) {
		this.content = content;
	}

	/**
	 * Returns bytes; the library's getContent returns an InputStream.
	 */
	public byte[] getContent() {
		return content;
	}
}
