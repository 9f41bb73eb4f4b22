/*
 * Logs a user in with a stored user id and login token against the user-center login_with_token
 * endpoint. It hands the outcome to a subclass through onLoginSuccess or onError. The callback set
 * here lands in AccountRequest's callerCallback, so it runs only after any fallback-host retry has
 * finished.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.ui.origin.ChooseUpgradeStage;
import com.syvimex.utils.Logger;
import com.syvimex.utils.SyvimexString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginWithTokenRequest extends AccountRequest {

	public LoginWithTokenRequest(String uid, String token) {
		super();
		setUrl(ServerApi.buildUrl("user") + "/api/usercenter/login_with_token");
		addParam("user_id", uid);
		addParam("login_token", token);
		// Silent login hides the loading dialog; else any user type other than "syvimex_guest"
		// shows the login message.
		if(GameController.getInstance().userInfoStore.getClickNoneLogin()){
			setShowLoading(false);
		} else if (!"syvimex_guest".equals(GameController.getInstance().userInfoStore.getUserType())) {
			// A guest user matches neither branch and keeps the AccountRequest defaults: the
			// loading dialog with the generic message.
			setShowLoading(true);
			loadingMessage = SyvimexString.network_loading_login;
		}
		setCallback(new Response() {

			@Override
			public void onResponse(Result result) {
				int errcode = result.getCode();
				JSONObject data = result.getData();
				// user_id, display_name and login_token are required. If any is missing, the
				// JSONException is logged and onError is called.
				if (errcode == NetworkCode.NO_ERROR) {
					try {
						String user_id = data.getString("user_id");
						String display_name = data.getString("display_name");
						String loginToken = data.getString("login_token");
						String userType = data.optString("user_type");
						// Stored globally on every successful reply, replacing any earlier array;
						// it becomes null when the key is absent.
						JSONArray binding_arr = data.optJSONArray("binding_arr");
						GameController.getInstance().bindingArray = binding_arr;
						String tpName = null;
						String tpUid = null;
						JSONObject extra_data = data.optJSONObject("extra_data");
						if (extra_data != null) {
							// When extra_data is absent, both stay null. Present but blank values
							// are also turned into null by isNotBlank.
							tpName = extra_data.optString("tp_name", null);
							tpUid = extra_data.optString("tp_uid", null);
							tpName = ChooseUpgradeStage.SwitchBindListener.isNotBlank(tpName) ? tpName : null;
							tpUid = ChooseUpgradeStage.SwitchBindListener.isNotBlank(tpUid) ? tpUid : null;
						}
						onLoginSuccess(user_id, display_name, loginToken, tpName, tpUid, userType);
					} catch (JSONException e) {
						Logger.logException(e);
						onError();
					}
				} else {
					// Every non-zero code except USER_ACCOUNT_ABNORMITY ends in onError.
					switch (errcode) {
					case NetworkCode.USER_ACCOUNT_ABNORMITY:
						// An abnormal account shows the account-abnormal dialog and does not call onError.
						LoginWithTokenRequest.this.showAccountAbnormalDialog();
						break;
					case NetworkCode.USERNAME_PASSWORD_ERROR:
						onError();
						break;
					default:
						ServerApi.getErrorMessage(errcode);
						onError();
						break;
					}
				}
			}
		});
	}
	
	/**
	 * uid, displayName and token are always present; tpName and tpUid may be null, and userType is
	 * an empty string when the reply omits it.
	 */
	protected abstract void onLoginSuccess(String uid, String displayName, String token, String tpName, String tpUid, String userType);
	
	protected abstract void onError();

}
