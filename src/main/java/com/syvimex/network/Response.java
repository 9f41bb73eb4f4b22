/*
 * Hands a request's outcome back to its caller as one immutable Result. The code and the possibly
 * null JSON object are fixed by the constructor and read through final getters.
 */
package com.syvimex.network;

import org.json.JSONObject;

/**
 * Callback of a NetworkRequest. HttpClientImpl calls it on the request's worker thread.
 */
public interface Response {

	public void onResponse(Result result);

	/**
	 * The outcome of a request: the server's "ret" code and its "data" object, or one of the
	 * local NetworkCode values (1 to 6) with null data when no usable answer arrived.
	 */
	public static final class Result {

		private int code;

		private JSONObject data;

		public Result(int code, JSONObject data) {
			this.code = code;
			this.data = data;
		}

		public final int getCode() {
			return code;
		}

		/**
		 * May be null, also for code 0 when the answer had no "data" object.
		 */
		public final JSONObject getData() {
			return data;
		}

	}

}
