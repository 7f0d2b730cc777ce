/*
 * CloudStore.uploadFile calls onResult with the body text on HTTP 200 and onError with a reason
 * otherwise.
 */
package com.welnerio.callback;

/**
 * Receives a server's answer body, or the reason a request failed.
 */
public interface ResultCallback {

	void onResult(Object result);

	void onError(String error);
}
