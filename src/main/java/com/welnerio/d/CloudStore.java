/*
 * Keeps DriverUserEntry rows through DatabaseHelper until they are uploaded, and sends a file to
 * the upload server by HTTP POST. uploadFile builds the query string, streams the file as the
 * request body, reads the answer and reports to a ResultCallback; it blocks on the network, so
 * Android requires it to run off the main thread.
 */
package com.welnerio.d;

import android.content.Context;
import android.net.Uri;

import com.welnerio.Entry.DriverUserEntry;
import com.welnerio.a.UploadOptions;
import com.welnerio.callback.DataCallback;
import com.welnerio.callback.ResultCallback;
import com.welnerio.storage.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The driver-user table, and the file upload to the upload server.
 */
public final class CloudStore {

	/**
	 * Stores the driver user until it is uploaded.
	 */
	public static void save(DriverUserEntry user, DataCallback cb) {
		DatabaseHelper.save(user, cb);
	}

	public static List<DriverUserEntry> query() {
		return DatabaseHelper.query(DriverUserEntry.class, null);
	}

	public static void delete(List<DriverUserEntry> users, DataCallback cb) {
		DatabaseHelper.delete(users, cb);
	}

	/**
	 * POSTs the file under key with the token and the options' params as query parameters, on the
	 * calling thread; a 200 answer goes to cb.onResult, anything else to cb.onError.
	 */
	public static void uploadFile(Context context, String token, String key, Uri uri,
			UploadOptions options, ResultCallback cb) {
		try {
			// Every part is URL-encoded as UTF-8, so a token or key holding & or = cannot split
			// into extra parameters.
			StringBuilder url = new StringBuilder("https://uploads.example/api-v3/upload?token=")
					.append(URLEncoder.encode(token, "UTF-8")).append("&key=")
					.append(URLEncoder.encode(key, "UTF-8"));
			for (Map.Entry<String, String> param : options.params.entrySet()) {
				url.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString())
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// The file is opened from the uri's path as a plain file, so the uri must name a local
			// file.
			try (InputStream in = new FileInputStream(uri.getPath());
					OutputStream out = connection.getOutputStream()) {
				in.transferTo(out);
			}
			int code = connection.getResponseCode();
			// HttpURLConnection's getInputStream throws on error codes, so the error stream is
			// read instead; that one can be null when no body came, hence the check below.
			InputStream answer = code == 200 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (answer != null) {
				answer.transferTo(body);
				answer.close();
			}
			if (code == 200) {
				cb.onResult(body.toString("UTF-8"));
			} else {
				// A failure reads as the code, a space and the body, for example "500 " followed
				// by nothing when the server sent no body.
				cb.onError(code + " " + body.toString("UTF-8"));
			}
		} catch (Exception e) {
			// An exception's message can be null; String.valueOf turns it into the text "null"
			// rather than passing a null reason.
			cb.onError(String.valueOf(e.getMessage()));
		}
	}
}
