/*
 * Stand-in for the httpclientandroidlib library, which no package registry serves: only the members
 * the SDK calls, doing the GET through the JDK's HttpURLConnection.
 */
package ch.boye.httpclientandroidlib.client;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;

import java.io.IOException;

public interface HttpClient {

	/**
	 * The library's execute accepts any HttpUriRequest, not only HttpGet.
	 */
	HttpResponse execute(HttpGet request) throws IOException;
}
