/*
 * Runs one NetworkRequest synchronously over a shared Apache HttpClient and reports a
 * Response.Result to the request's callback. It first checks connectivity through the Android
 * ConnectivityManager. It then builds either a form-encoded POST or a query-string GET from the
 * request's params and executes it. A 200 reply's JSON "ret" becomes the result code and its
 * "data" the payload; every failure maps to a NetworkCode. A timed-out or failed POST to one of
 * two pingback/order paths is retried once as GET.
 */
package com.syvimex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.syvimex.engine.controller.GameController;
import com.syvimex.utils.Logger;

public final class HttpClientImpl extends NetworkClient {

	/**
	 * Created once per instance and reused by every process call; the ThreadSafeClientConnManager
	 * pool lets concurrent calls share it.
	 */
	private HttpClient httpClient;
	private ClientConnectionManager connectionManager;

	public HttpClientImpl() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setUserAgent(params, "SyvimexSDK - Android - Version : 1.0.57");

		// 10000 ms each. A connect timeout raises ConnectTimeoutException, while a read timeout
		// raises a socket timeout, which is an InterruptedIOException; both end in the timeout
		// branches below.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		// Create and initialize scheme registry 
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Maps each scheme to its default port, so URLs without an explicit port connect on 80 or
		// 443.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		httpClient = new DefaultHttpClient(connectionManager, params);
	}

	@Override
	protected final void process(NetworkRequest request) {

		// Every path that reaches the break sets result, so the callback below never gets null.
		Response.Result result = null;
		// Runs at most twice. The retry branches switch the method to GET and continue, and on the
		// second pass the method is no longer POST, so no further retry occurs.
		while (true) {
			// check network
			ConnectivityManager connectivityManager = (ConnectivityManager) GameController.getInstance().getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean connected;
			// A missing connectivity service counts as offline.
			if (connectivityManager == null) {
				connected = false;
			} else {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				connected = networkInfo != null && networkInfo.isAvailable();
			}
			// Offline ends without any HTTP attempt, and the callback still receives
			// NETWORK_NOT_AVAILABLE.
			if (!connected) {
				result = new Response.Result(NetworkCode.NETWORK_NOT_AVAILABLE, null);
				break;
			}

			Logger.d("NetworkClientHttpClientImpl", "---------------Send Http Request---------------");
			Logger.d("NetworkClientHttpClientImpl", "RequestURL : " + request.getUrl());
			try {
				HttpUriRequest httpRequest = null;
				if (request.getMethod() == "POST") {
					httpRequest = new HttpPost(request.getUrl());

					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					for (Map.Entry<String, String> entry : request.getParams().entrySet())
						pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));

					((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

				} else if (request.getMethod() == "GET") {
					// Only values are URL-encoded, not keys. For params {k: "a b"} this builds
					// url?k=a+b&, and the deleteCharAt drops the trailing '&'. With no params, it
					// drops the '?' instead.
					StringBuilder builder = new StringBuilder();
					builder.append(request.getUrl()).append("?");
					for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
						builder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
					}
					builder.deleteCharAt(builder.length() - 1);

					httpRequest = new HttpGet(builder.toString());
				} else {
					// Caught by the generic Exception handler below and reported as
					// UNKNOWN_HOST_ERROR.
					throw new RuntimeException("Unknow Http Request Method : " + request.getMethod());
				}

				// A request cancelled before sending returns without calling its callback.
				if (request.isCancelled()) return;

				HttpResponse response = httpClient.execute(httpRequest);

				// A request cancelled during the exchange aborts it, which gives its connection back.
				if (request.isCancelled()) {
					httpRequest.abort();
					return;
				}

				if (response != null) {
					final int statusCode = response.getStatusLine().getStatusCode();
					// Only status 200 is parsed. "ret" must be an int, while "data" is optional
					// and becomes null when absent or not an object.
					if (statusCode == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						// A body whose content type names no charset is read as UTF-8.
						String content = EntityUtils.toString(entity, "UTF-8");
						try {
							Logger.d("NetworkClientHttpClientImpl", content);
							JSONObject json = new JSONObject(content);
							int code = json.getInt("ret");
							JSONObject data = json.optJSONObject("data");

							result = new Response.Result(code, data);
						} catch (JSONException e) {
							// Reached for a non-JSON body or a missing or non-integer "ret". The
							// failure is reported to the exception manager, logged, and mapped to
							// PARSE_JSON_ERROR.
							GameController.getInstance().exceptionManager.notifyThirdplatformErroeInfo("JSON Exception errorCode： 6",
									"Address ： " + request.getUrl() + " & data : " + content);
							Logger.e("JSON Exception errorCode： 6", "Address ： " + request.getUrl() + " & data : " + content);
							result = new Response.Result(NetworkCode.PARSE_JSON_ERROR, null);
						}
					} else {
						Logger.d("NetworkClientHttpClientImpl", "Server return error code : " + statusCode);
						// The body is read to its end so that the connection goes back to the pool.
						EntityUtils.consume(response.getEntity());
						result = new Response.Result(NetworkCode.UNKNOWN_SERVER_ERROR, null);
					}
				} else {
					result = new Response.Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
				}
			} catch (ConnectTimeoutException e) {
				Logger.d("NetworkClientHttpClientImpl", "---------------Request Timed Out---------------");
				// The GET retry reuses the same URL and params. The method change stays on the
				// request object.
				String url = request.getUrl();
				if (request.getMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))) {
					Logger.w("NetworkClientHttpClientImpl", "Retry by GET");
					request.setMethod("GET");
					continue;
				} else {
					result = new Response.Result(NetworkCode.NETWORK_TIMED_OUT, null);
				}
			} catch (InterruptedIOException e) {
				// Must follow the ConnectTimeoutException catch, because that class is a subclass
				// of InterruptedIOException; socket read timeouts land here.
				Logger.d("NetworkClientHttpClientImpl", "---------------Request Interrupted---------------");
				String url = request.getUrl();
				if (request.getMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))) {
					Logger.w("NetworkClientHttpClientImpl", "Retry by GET");
					request.setMethod("GET");
					continue;
				} else {
					result = new Response.Result(NetworkCode.NETWORK_TIMED_OUT, null);
				}
			} catch (ClientProtocolException e) {
				// Placed before the IOException catch because ClientProtocolException extends
				// IOException.
				Logger.d("NetworkClientHttpClientImpl", "---------------Request Failed---------------\r\n" + " http execute throws ClientProtocolException");
				Logger.logException(e);
				result = new Response.Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			} catch (IOException e) {
				Logger.d("NetworkClientHttpClientImpl", "---------------Request Failed---------------\r\n" + " http execute throws IOException");
				Logger.logException(e);
				// For any request other than the two retried POST paths, a general I/O failure is
				// reported as UNKNOWN_HOST_ERROR.
				String url = request.getUrl();
				if (request.getMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))) {
					Logger.w("NetworkClientHttpClientImpl", "Retry by GET");
					request.setMethod("GET");
					continue;
				} else {
					result = new Response.Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
				}
			} catch (Exception e) {
				Logger.d("NetworkClientHttpClientImpl", "---------------Request Failed---------------\r\n" + " http execute throws Unknown Exception");
				Logger.logException(e);
				result = new Response.Result(NetworkCode.UNKNOWN_HOST_ERROR, null);
			}
			break;
		}

		// A cancelled request gets no callback even when a result exists. For an AccountRequest,
		// the callback is its wrapper, which may send the request again.
		if (request.getCallback() != null && !request.isCancelled()) request.getCallback().onResponse(result);

	}

}
