package com.syvimex.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.utils.SyvimexString;

/**
 * Adds the common account params, replaces them with one encoded param on start, and retries once
 * against ServerApi.getHost() when a syvimex.com request fails.
 */
public class AccountRequest extends NetworkRequest {
	private boolean showLoading;
	protected String loadingMessage;
	private String signParam = "a";

	public AccountRequest() {
		showLoading = true;
		loadingMessage = SyvimexString.network_loading_loading;

		addParam("app_id", GameController.getInstance().appId);
		addParam("lang", GameController.getInstance().language);
		addParam("channel_id", GameController.getInstance().channelId);
		addParam("udid", GameController.getInstance().deviceInfo.udid);
		// This wrapper is installed through super.setCallback. The override below stores caller
		// callbacks in callerCallback, so subclasses cannot replace the wrapper.
		super.setCallback(new Response() {
			
			@Override
			public void onResponse(Result result) {
				// retry once against the fallback host when the request to the syvimex.com host failed
				if (url.indexOf("syvimex.com") != -1 && (result.getCode() == NetworkCode.NETWORK_TIMED_OUT || result.getCode() == NetworkCode.UNKNOWN_SERVER_ERROR || result.getCode() == NetworkCode.UNKNOWN_HOST_ERROR || result.getCode() == NetworkCode.PARSE_JSON_ERROR) && redirected) {
					// Cleared before send() so the resent request does not encode its
					// already-encoded params again in onStart, and cannot redirect a second time.
					redirected = false;
					int schemeEnd = url.indexOf("://");
					String scheme = schemeEnd != -1 ? url.substring(0, schemeEnd) : "http";
					setUrl(scheme + "://" + ServerApi.getHost() + url.substring(url.indexOf("syvimex.com") + 11));
					send();
				} else {
    				callerCallback.onResponse(result);
    			}
			}
		});
	}
	
	Response callerCallback;
	@Override
	public final NetworkRequest setCallback(final Response callback) {
		callerCallback = callback;
		return this;
	}

	/**
	 * Whether to show loading dialog when start request
	 * 
	 * @param show
	 *            true to show loading dialog and false do not
	 */
	public final void setShowLoading(boolean show) {
		showLoading = show;
	}

	boolean redirected = true;

	@Override
	protected final void onStart() {
		super.onStart();
		if (showLoading) {
			GameController.getInstance().showLoading(loadingMessage);
		}
		// Every param is replaced by a single entry under signParam that holds
		// ServerApi.encodeParams of the whole map.
		if (redirected) {
			String encoded = ServerApi.encodeParams(params);
			params.clear();
			params.put(signParam, encoded);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (showLoading) {
			GameController.getInstance().hideLoading();
		}
	}

	/**
	 * Built on the UI thread and cannot be cancelled, so the only way out is the button that logs
	 * the user out. The context must be an Activity.
	 */
	public final void showAccountAbnormalDialog() {
		GameController.getInstance().post(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(GameController.getInstance().getContext())
						.setTitle(R.string.syvimex_warning_title)
						.setMessage(R.string.syvimex_account_abnormity)
						.setPositiveButton(R.string.syvimex_sure_text, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								SyvimexPlatform.getInstance().getUserManager().requestLogout(null);
							}
						}).setCancelable(false).create().show();
			}
		});
	}
}
