/*
 * Sends a password-reset request for an email address to the user service. A success reply opens
 * the restore-success screen through the owning stage's activity and passes the stored email. An
 * unknown email and every other error code go to the stage's showError. Both paths use stage,
 * which only the three-argument constructor sets.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;

import com.syvimex.engine.network.ServerApi;
import com.syvimex.network.AccountRequest;
import com.syvimex.network.NetworkCode;
import com.syvimex.network.Response;
import com.syvimex.utils.SyvimexString;

public class RestorePasswordRequest extends AccountRequest {
	public String email;
	public RestorePasswordStage stage;

	/**
	 * requestEmail is the parameter that gets sent, and email is the value passed to the success
	 * screen. RestorePasswordStage passes the same string for both.
	 */
	public RestorePasswordRequest(final RestorePasswordStage stage, final String requestEmail, final String email) {
		this(requestEmail);
		this.stage=stage;
		this.email = email;
	}

	public RestorePasswordRequest(final String email) {
		this.setUrl(ServerApi.buildUrl("user") + "/api/usercenter/password_reset");
		this.addParam("email", email);
		this.setCallback(new Response() {
			@Override
			public void onResponse(final Result result) {

				final int resultCode = result.getCode();
				// Success opens the success screen, an unknown email has its own message, and any other code goes
				// through ServerApi.getErrorMessage.
				if(resultCode == NetworkCode.NO_ERROR){
					RestorePasswordRequest.this.onRestoreSuccess();
				}else if (resultCode == NetworkCode.EMAIL_NOT_REGISTERED) {
					RestorePasswordRequest.this.showError(SyvimexString.network_email_not_exists);
				}else{
					RestorePasswordRequest.this.showError(ServerApi.getErrorMessage(resultCode));
				}
			}
		});
	}

	protected void onRestoreSuccess() {
		final Bundle bundle = new Bundle();
		// The Bundle key "email" is the one the restore-success screen is given.
		bundle.putString("email", this.email);
		((OriginalLoginActivity)this.stage.getActivity()).showRestoreSuccessStage(bundle);
	}
	protected void showError(String errorMsg) {
		this.stage.showError(errorMsg);
	}
}
