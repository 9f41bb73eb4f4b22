/*
 * Sends an account registration to the user service and turns the reply into screen changes. The
 * email parameter is added only when it is not blank. On a success reply that contains user_id,
 * onRegisterSuccess dispatches a register event, records the login type and opens the
 * register-success screen with the credentials in a Bundle. Error codes become messages on the
 * owning RegisterStage. Both result paths use stage, which only the five-argument constructor
 * sets.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.event.UserRegisterEvent;
import com.syvimex.network.AccountRequest;
import com.syvimex.network.NetworkCode;
import com.syvimex.network.Response;
import com.syvimex.utils.Logger;
import com.syvimex.utils.SyvimexString;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends AccountRequest {
	public String email;
	public RegisterStage stage;

	/**
	 * requestEmail becomes the request parameter, and email is kept for the success Bundle.
	 * RegisterStage passes the same value for both.
	 */
	public RegisterRequest(final RegisterStage stage, final String username, final String password, final String requestEmail, final String email) {
		this(username, password, requestEmail);
		this.stage = stage;

		this.email = email;
	}

	public RegisterRequest(final String username, final String password, final String email) {
		this.setUrl(ServerApi.buildUrl("user") + "/api/usercenter/register");
		this.addParam("username", username);
		this.addParam("password", password);
		if (ChooseUpgradeStage.SwitchBindListener.isNotBlank(email)) {
			this.addParam("email", email);
		}
		this.setCallback(new Response() {

			@Override
			public void onResponse(final Result result) {
				final int resultCode = result.getCode();
				final JSONObject data = result.getData();
				if (resultCode == NetworkCode.NO_ERROR) {
					try {
						// user_id is read only to check that it is present. If it is missing,
						// getString throws JSONException, which is logged, and neither the success
						// screen nor an error is shown.
						data.getString("user_id");
						// The username is also passed as the nickname, because the reply's other
						// fields are not read.
						RegisterRequest.this.onRegisterSuccess(username, password, username);
						return;
					}
					catch (JSONException ex) {
						Logger.error(ex);
						return;
					}
				}
				// A taken username and a bound email get their own messages. Any other code goes through
				// ServerApi.getErrorMessage.
				switch (resultCode) {
				default: {
					RegisterRequest.this.showError(ServerApi.getErrorMessage(resultCode));
					break;
				}
				case NetworkCode.USERNAME_EXISTS: {
					RegisterRequest.this.showError(SyvimexString.network_register_username_exists);
					break;
				}
				case NetworkCode.EMAIL_HAS_BEEN_BOUND:{
					RegisterRequest.this.showError(SyvimexString.network_email_has_been_bound);
					break;
				}
				}

			}
		});
	}

	protected void onRegisterSuccess(final String username, final String password, final String nickname) {
		GameController.getInstance().showLoading(SyvimexString.network_loading_login);
		
		// The event's user has the fixed uid "NO_UID" and token "NO_TOKEN", with the username as
		// its nickname, because a registration reply yields no token here.
		final UserSession.UserImpl userImpl = GameController.getInstance().userSession.new UserImpl("NO_UID", nickname, "NO_TOKEN", "syvimex", null, null, null, null);
		GameController.getInstance().eventManager.dispatch(new UserRegisterEvent(UserRegisterEvent.SUCCESS, userImpl));
		
		final Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("password", password);
		// This is null when the user left the email blank, because RegisterStage then passes null.
		bundle.putString("email", this.email);
		
		GameController.getInstance().userInfoStore.setLoginType("SYVIMEX_LOGIN");
		((OriginalLoginActivity)this.stage.getActivity()).showRegisterSuccessStage(bundle);
	}

	protected void showError(final String message) {
		this.stage.showError(message);
	}
}
