/*
 * Request for a username and password login. The constructor hashes the password with md5, chooses
 * loading behaviour from stored user info, and installs a callback. Success stores the binding
 * array on GameController and calls onLoginSuccess. Errors call onLoginFailed with the code and a
 * message, except an abnormal account, which shows a dialog.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.engine.track.TrackerConfig;
import com.syvimex.utils.Logger;
import com.syvimex.utils.SyvimexString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest extends AccountRequest {
	
	public LoginRequest(final String username, final String password) {
		String url = ServerApi.buildUrl("user") + "/api/usercenter/login";
		setUrl(url);
		addParam("username", username);
		addParam("password", TrackerConfig.md5(password));
		
		if (GameController.getInstance().userInfoStore.getClickNoneLogin()) {
			setShowLoading(false);
		}
		
		// This runs after the flag check. Any stored user type other than syvimex_guest, including
		// null, turns loading back on with the login message.
		if (!"syvimex_guest".equals(GameController.getInstance().userInfoStore.getUserType())) {
			setShowLoading(true);
			loadingMessage = SyvimexString.network_loading_login;
		}
		
		setCallback(new Response() {
			@Override
			public final void onResponse(Result result) {
				int resultCode = result.getCode();
				JSONObject resultData = result.getData();
				if (resultCode == NetworkCode.NO_ERROR) {
					try {
						String userId = resultData.getString("user_id");
						// Only user_id is required; optString gives an empty string for a missing
						// display_name, login_token or user_type.
						String displayName = resultData.optString("display_name");
						String loginToken = resultData.optString("login_token");
						String userType = resultData.optString("user_type");
						JSONArray bindingArray = resultData.optJSONArray("binding_arr");
						GameController.getInstance().bindingArray = bindingArray;
						Logger.debug("LoginRequest userType = " + userType);
						// The callback receives the plain password the caller passed, not the md5
						// value sent to the server.
						onLoginSuccess(username, password, userId, displayName, loginToken, userType);
					} catch (JSONException exception) {
						Logger.logException(exception);
						// A missing user_id reports failure with resultCode, which here is
						// NO_ERROR (0).
						onLoginFailed(resultCode, SyvimexString.network_unknown_error);
					}
				} else {
					switch (resultCode) {
						case NetworkCode.USER_ACCOUNT_ABNORMITY:
							showAccountAbnormalDialog();
							break;
						case NetworkCode.USERNAME_PASSWORD_ERROR:
							onLoginFailed(resultCode, SyvimexString.network_login_password_incorrect);
							break;
						default:
							onLoginFailed(resultCode, ServerApi.getErrorMessage(resultCode));
							break;
					}
				}
			}
		});
	}
	
	protected abstract void onLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType);
	
	protected abstract void onLoginFailed(int errorCode, String errorInfo);
	
}
