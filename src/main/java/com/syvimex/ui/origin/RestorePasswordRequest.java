package com.syvimex.ui.origin;

import android.os.Bundle;

import com.syvimex.engine.network.ServerApi;
import com.syvimex.network.AccountRequest;
import com.syvimex.network.Response;
import com.syvimex.utils.SyvimexString;

/**
 * Sends a password reset for one email. Only the three-argument constructor sets stage, and both
 * outcomes dereference it.
 */
public class RestorePasswordRequest extends AccountRequest {
	public String email;
	public RestorePasswordStage stage;

	public RestorePasswordRequest(final RestorePasswordStage stage, final String string, final String email) {
		this(string);
		this.stage=stage;
		this.email = email;
	}

	public RestorePasswordRequest(final String email) {
		this.setUrl(new StringBuilder(String.valueOf(ServerApi.buildUrl("user"))).append("/api/usercenter/password_reset")
				.toString());
		this.addParam("email", email);
		this.setCallback(new Response() {
			@Override
			public void onResponse(final Result result) {

				final int resaultCode = result.getCode();
				// 0 opens the success screen, -118 has its own message, and any other code goes
				// through ServerApi.getErrorMessage.
				if(resaultCode == 0){
					RestorePasswordRequest.this.onRestoreSuccess();
				}else if (resaultCode == -118) {
					RestorePasswordRequest.this.showError(SyvimexString.network_email_not_exists);
				}else{
					RestorePasswordRequest.this.showError(ServerApi.getErrorMessage(resaultCode));
				}
			}
		});
	}

	protected void onRestoreSuccess() {
		final Bundle bundle = new Bundle();
		// This is the email field set by the three-argument constructor, not the request
		// parameter. The shown caller passes the same value to both.
		bundle.putString("email", this.email);
		((OriginalLoginActivity)this.stage.getActivity()).showRestoreSuccessStage(bundle);
	}
	protected void showError(String errorMsg) {
		this.stage.showError(errorMsg);
	}
}
