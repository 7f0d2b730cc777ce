/*
 * Reads the key-verification response that verifyKey fetches and reports the outcome to the
 * caller's CallBack.
 */
package com.welnerio.others;

import com.welnerio.callback.CallBack;
import com.welnerio.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyKeyCallback implements ResultCallback {

	private final CallBack callback;

	VerifyKeyCallback(CallBack callback) {
		this.callback = callback;
	}

	@Override
	public final void onResult(Object result) {
		try {
			JSONObject object = new JSONObject(result.toString());
			String code = object.getString("result_code");
			// Only result_code 10000 succeeds: it stores result.applicationId and returns the
			// driver id. Any other code passes reason to onFail, and unparseable JSON or a missing
			// field fails with a fixed message.
			if ("10000".equals(code)) {
				String appId = object.getJSONObject("result").getString(
						"applicationId");

				AppConfig.setApplicationId(appId);

				OKSetUpResult r = new OKSetUpResult();
				r.setDriver_id(DriverUtils.getDriverId());

				callback.onSuccess(r);
			} else {
				callback.onFail(object.getString("reason"));
			}
		} catch (JSONException e) {
			callback.onFail("json异常");
		}
	}

	@Override
	public final void onError(String error) {
		this.callback.onFail(error);
	}
}
