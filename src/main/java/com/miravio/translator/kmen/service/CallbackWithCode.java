package com.miravio.translator.kmen.service;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adds no behaviour. Both overrides delegate, so success does nothing and failure keeps
 * CustomCallback's dispatch by error kind and status.
 */
public class CallbackWithCode<T> extends CustomCallback<T> {

	private static final String TAG = CallbackWithCode.class.getCanonicalName();

	/**
	 * Called when the call completed successfully
	 * 
	 * @param t
	 *            The t received from the server
	 * @param response
	 *            The response received from the server
	 */
	@Override
	public void success(T t, Response response) {
		super.success(t, response);
	}

	/**
	 * Called when the call completed with error
	 * 
	 * @param error
	 *            The error that may have occurred invoking the call.
	 */
	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
	}
}
