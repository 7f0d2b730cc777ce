/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the GET through the JVM's proxy settings and reads the whole answer, an error body too.
 */
public final class DefaultHttpClient implements HttpClient {

	@Override
	public HttpResponse execute(HttpGet request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getURI()).openConnection();
		try {
			int code = connection.getResponseCode();
			InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] content = body == null ? new byte[0] : body.readAllBytes();
			return new HttpResponse(new StatusLine(code), new HttpEntity(content));
		} finally {
			// The body is read whole before disconnecting, unlike the library, whose entity
			// streams from the open connection.
			connection.disconnect();
		}
	}
}
