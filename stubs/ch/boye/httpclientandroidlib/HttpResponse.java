/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib;

/**
 * A response read whole: its status line and its body.
 */
public final class HttpResponse {

	private final StatusLine statusLine;

	private final HttpEntity entity;

	/**
	 * The library's HttpResponse is an interface, with no such constructor.
	 */
	public HttpResponse(StatusLine statusLine, HttpEntity entity) {
		this.statusLine = statusLine;
		this.entity = entity;
	}

	public StatusLine getStatusLine() {
		return statusLine;
	}

	public HttpEntity getEntity() {
		return entity;
	}
}
