/*
 * Performs one blocking HTTP GET on its own thread and reports to the ResultCallback from that
 * thread.
 */
package com.welnerio.others;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.welnerio.callback.ResultCallback;

final class HttpGetThread extends Thread {

	private final String url;

	private final ResultCallback callback;

	HttpGetThread(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(request);
			int code = response.getStatusLine().getStatusCode();
			// Only status 200 counts as success and delivers the body as a string; any other
			// status, and any exception from the request or from reading the body, goes to onError
			// instead.
			if (code == 200) {
				String body = EntityUtils.toString(response.getEntity());
				this.callback.onResult(body);
			} else {
				this.callback.onError("网络访问失败,错误代码：" + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.callback.onError(e.getMessage());
		}
	}
}
