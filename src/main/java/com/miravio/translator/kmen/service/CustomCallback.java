package com.miravio.translator.kmen.service;

import com.miravio.translator.kmen.share.RSApplication;
import com.miravio.translator.kmen.share.RSSharePreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class CustomCallback<T> implements Callback<T> {

	private static final String TAG = CustomCallback.class.getCanonicalName();

	/**
	 * default is do nothing
	 */
	@Override
	public void success(T t, Response response) {
	}

	/**
	 * Runs when the call completed with error
	 * 
	 * @param error
	 *            The error that may have occurred invoking the call.
	 */
	@Override
	public void failure(RetrofitError error) {
		// Only NETWORK, UNEXPECTED and HTTP are routed. Any other kind, and any HTTP status other
		// than 400, 401 or 404, is ignored.
		switch (error.getKind()) {
		case NETWORK:
			onNetworkError(error);
			break;

		case UNEXPECTED:
			onUnExpectedError(error);
			break;

		case HTTP:
			// An HTTP-kind error carries the server response, so its status is read from there.
			final int statusCode = error.getResponse().getStatus();
			switch (statusCode) {

			case 400:
				on400(error);
				break;

			case 401:
				on401(error);
				break;

			case 404:
				on404(error);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Network error. default is do nothing
	 * 
	 * @param error
	 */
	public void onNetworkError(RetrofitError error) {
	}

	/**
	 * Error of unexpected. default is do nothing
	 * 
	 * @param error
	 */
	public void onUnExpectedError(RetrofitError error) {
	}

	/**
	 * 400 status code. default is do nothing
	 * 
	 * @param error
	 */
	public void on400(RetrofitError error) {
	}

	/**
	 * If status code is 401, reset token from share preference
	 * 
	 * @param error
	 */
	public void on401(RetrofitError error) {
		// An empty token makes getToken report the same value as when no token was ever stored.
		RSSharePreference.setToken(RSApplication.getContext(), "");
	}

	/**
	 * 404 status code. default is do nothing
	 * 
	 * @param error
	 */
	public void on404(RetrofitError error) {
	}

}
