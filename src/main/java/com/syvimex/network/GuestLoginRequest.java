/*
 * Request for a guest login. The constructor sets the URL, decides from stored user info whether
 * loading is shown, and installs a callback that reads the new guest credentials from the
 * response. Success calls onGuestLoginSuccess with user type syvimex_guest; errors call
 * onGuestLoginFailed with a message.
 */
package com.syvimex.network;

import android.text.TextUtils;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.utils.Logger;
import com.syvimex.utils.SyvimexString;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GuestLoginRequest extends AccountRequest {

	public GuestLoginRequest() {
		String url = ServerApi.buildUrl("user") + "/api/usercenter/guest_login";
		setUrl(url);
		
		// Loading is turned off when the stored click-none-login flag is set, but the next check
		// can turn it back on.
		if (GameController.getInstance().userInfoStore.getClickNoneLogin()) {
			setShowLoading(false);
		}
		
		String lastLoginName = GameController.getInstance().userInfoStore.getUserType();
		// This runs after the flag check and wins. A non-empty stored user type other than
		// syvimex_guest forces loading on with the login message; an empty or guest type leaves
		// the earlier choice.
		if (!"syvimex_guest".equals(lastLoginName) && !TextUtils.isEmpty(lastLoginName)) {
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
						String displayName = resultData.getString("display_name");
						String loginToken = resultData.getString("login_token");
						String username = resultData.getString("username");
						// The response supplies the generated guest account's password, which is
						// passed straight to the callback.
						String password = resultData.getString("password");
						
						onGuestLoginSuccess(username, password, userId, displayName, loginToken, "syvimex_guest");
					} catch (JSONException e) {
						// A missing field is only logged, and no callback runs.
						Logger.logException(e);
					}
				} else {
					switch (resultCode) {
						// A timeout gets a local string; every other code uses ServerApi's
						// message.
						case NetworkCode.NETWORK_TIMED_OUT:
							onGuestLoginFailed(SyvimexString.network_timed_out);
							break;
						
						default:
							onGuestLoginFailed(ServerApi.getErrorMessage(resultCode));
							break;
					}
				}
			}
		});
	}
	
	protected abstract void onGuestLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType);
	
	protected abstract void onGuestLoginFailed(String errorInfo);
}
