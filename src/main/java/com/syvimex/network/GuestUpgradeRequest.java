/*
 * Request that upgrades a guest account to a regular one. It sends the new username, password and
 * email plus the guest's user_id and login_token. On success it stores the response's binding
 * array on GameController before calling onGuestUpgradeSuccess with type syvimex. Error codes map
 * to messages, except an abnormal account, which shows a dialog.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.utils.SyvimexString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GuestUpgradeRequest extends AccountRequest {

	public GuestUpgradeRequest(final String username, final String password, final String email, String loginToken, String userId) {
		String url = ServerApi.buildUrl("user") + "/api/usercenter/guest_upgrade";
		setUrl(url);
		
		addParam("username", username);
		// Unlike LoginRequest, the password is added as passed in, with no md5 step here.
		addParam("password", password);
		addParam("email", email);
		addParam("user_id", userId);
		addParam("login_token", loginToken);
		
		loadingMessage = SyvimexString.network_loading_login;
		setCallback(new Response() {
			@Override
			public final void onResponse(Result result) {
				int resultCode = result.getCode();
				JSONObject resultData = result.getData();
				if (resultCode == NetworkCode.NO_ERROR) {
					try {
						// These locals shadow the constructor's userId and loginToken, so the
						// callback gets the values from the response.
						String userId = resultData.getString("user_id");
						String displayName = resultData.getString("display_name");
						String loginToken = resultData.getString("login_token");
						// optJSONArray gives null when binding_arr is absent, and that null
						// replaces any array stored earlier.
						JSONArray bindingArray = resultData.optJSONArray("binding_arr");
						GameController.getInstance().bindingArray = bindingArray;
						
						onGuestUpgradeSuccess(username, password, userId, displayName, loginToken, "syvimex");
					} catch (JSONException e) {
						// Parse failures only print a stack trace, and no callback runs.
						e.printStackTrace();
					}
				} else {
					switch (resultCode) {
						case NetworkCode.USER_ACCOUNT_ABNORMITY:
							// An abnormal account shows a dialog and does not call
							// onGuestUpgradeFailed.
							showAccountAbnormalDialog();
							break;
						case NetworkCode.USERNAME_EXISTS:
							onGuestUpgradeFailed(SyvimexString.network_register_username_exists);
							break;
						case NetworkCode.EMAIL_HAS_BEEN_BOUND:
							onGuestUpgradeFailed(SyvimexString.network_email_has_been_bound);
							break;
						
						case NetworkCode.SYVIMEX_ERROR_ALREADY_IS_FORMAL_USER:
							onGuestUpgradeFailed(SyvimexString.alreay_upgrade);
							break;
							
						// TOKEN_INVALID falls through to the default ServerApi message.
						case NetworkCode.TOKEN_INVALID:
						default:
							onGuestUpgradeFailed(ServerApi.getErrorMessage(resultCode));
							break;
					}
				}
			}
		});
	}
	
	protected abstract void onGuestUpgradeSuccess(String username, String password, String userId, String displayName, String loginToken, String thirdplatform);
	
	protected abstract void onGuestUpgradeFailed(String errorInfo);
	
}
