/*
 * Hands the host app either the key check's result or the reason it failed.
 */
package com.welnerio.callback;

import com.welnerio.others.OKSetUpResult;

/**
 * The host app's listener for the key check.
 */
public interface CallBack {

	void onSuccess(OKSetUpResult result);

	void onFail(String reason);
}
