/*
 * Request that binds an email to an account. The constructor sets the user-service URL, adds
 * username, hashed password and email, and installs a response callback. The callback maps result
 * codes to onBindSuccess or to onBindFailed with a message; subclasses implement both.
 */
package com.syvimex.network;

import com.syvimex.engine.network.ServerApi;
import com.syvimex.engine.track.TrackerConfig;
import com.syvimex.utils.SyvimexString;

public abstract class BindEmailRequest extends AccountRequest {

	public BindEmailRequest(final String username, String password, final String email) {
		String url = ServerApi.buildUrl("user") + "/api/usercenter/bind_email";
		setUrl(url);
		
		addParam("username", username);
		// The password is hashed with TrackerConfig.md5 before sending, as in LoginRequest.
		addParam("password", TrackerConfig.md5(password));
		addParam("email", email);
		
		setCallback(new Response() {
			@Override
			public final void onResponse(Result result) {
				int code = result.getCode();
				if (code == NetworkCode.NO_ERROR) {
					// Success reports the email captured from the constructor argument, not one
					// read from the response.
					onBindSuccess(email);
				} else {
					switch (code) {
						case NetworkCode.EMAIL_FORMAT_INCORRECT:
							onBindFailed(SyvimexString.email_format_incorrect);
							break;
						case NetworkCode.USERNAME_PASSWORD_ERROR:
							onBindFailed(SyvimexString.network_login_password_incorrect);
							break;
						case NetworkCode.EMAIL_HAS_BEEN_BOUND:
							onBindFailed(SyvimexString.network_email_has_been_bound);
							break;
						case NetworkCode.BOUND_EMAIL_ALREADY:
							onBindFailed(SyvimexString.bound_email_already);
							break;
						// Codes without a dedicated string fall back to ServerApi's message for
						// that code.
						default:
							onBindFailed(ServerApi.getErrorMessage(code));
							break;
					}
				}
			}
		});
	}
	
	protected abstract void onBindSuccess(String email);
	
	protected abstract void onBindFailed(String errorInfo);

}
