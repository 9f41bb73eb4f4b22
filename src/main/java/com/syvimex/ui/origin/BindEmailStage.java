/*
 * Collects a username, password and email, validates them in that order and sends a
 * BindEmailRequest. Validation stops at the first failing field and flashes that field's alert. On
 * success the email is saved in the user info store and the three values go in a Bundle to the
 * activity's bind-success screen; on failure the server message is shown through showError.
 * onStart prefills username and password from the fragment arguments and relies on onCreateView
 * having built the field helpers. The password toggle flips passwordVisible and switches the input
 * type.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.network.BindEmailRequest;
import com.syvimex.ui.input.InputFieldHelper;
import com.syvimex.ui.input.PasswordToggle;

public class BindEmailStage extends Stage {
	InputFieldHelper usernameField;
	InputFieldHelper passwordField;
	InputFieldHelper emailField;
	private PasswordToggle showPasswordToggle;
	/**
	 * Starts true, and in this class true means the password is masked. The PasswordToggle
	 * receives the same value as its initial checked state.
	 */
	Boolean passwordVisible = true;

	@Override
	public final Stage getNextStage() {
		// This stage reports no follow-on stage.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the XML root are not applied before the
		// view becomes the fragment's view.
		View bindEmailView = inflater.inflate(
				R.layout.syvimex_fragment_bind_email, null);

		// register the input fields
		this.usernameField = new InputFieldHelper(
				(EditText) bindEmailView
						.findViewById(R.id.bindemail_username_edittext),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_username_clear),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_username_alert));
		this.passwordField = new InputFieldHelper(
				(EditText) bindEmailView
						.findViewById(R.id.bindemail_password_edittext),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_password_clear),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_password_alert));
		this.emailField = new InputFieldHelper(
				(EditText) bindEmailView
						.findViewById(R.id.bindemail_email_edittext),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_email_clear),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_email_alert));

		// bind click event
		final BindEmailStage pane = this;
		bindEmailView.findViewById(R.id.bindemail_sure_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// get field values
						final String username = pane.usernameField.getText()
								.toString(), password = pane.passwordField
								.getText().toString(), email = pane.emailField
								.getText().toString();

						// validation
						if (!checkUsername(username)) {
							// Returns after the first failure, so only one alert flashes per tap;
							// a bad username together with a bad email flashes just the username.
							pane.usernameField.flashAlert();
							return;
						}
						if (!checkPassword(password)) {
							pane.passwordField.flashAlert();
							return;
						}
						if (!checkEmail(email)) {
							pane.emailField.flashAlert();
							return;
						}
						// send request
						new BindEmailRequest(username, password, email) {
							@Override
							protected final void onBindSuccess(String email) {
								// The callback's email parameter shadows the local email, so the
								// stored value and the Bundle value both come from the request's
								// response.
								GameController.getInstance().userInfoStore.setEmail(email);

								// The bound email is stored under "email";
								// BindEmailSuccessStage displays that value as its message.
								Bundle b = new Bundle();
								b.putString("username", username);
								b.putString("password", password);
								b.putString("email", email);
								((OriginalLoginActivity) pane.getActivity())
										.showBindEmailSuccess(b);
							}

							@Override
							protected final void onBindFailed(String message) {
								pane.showError(message);
							}
						}.send();
					}
				});
		bindEmailView.findViewById(R.id.bindemail_return_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						pane.onReturn();
					}
				});
		// Applies the masked input type up front, so the field matches passwordVisible before any
		// toggle click.
		if (this.passwordVisible) {
			this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		this.showPasswordToggle = new PasswordToggle(
				bindEmailView.findViewById(R.id.bindemail_show_password_layout),
				(ImageView) bindEmailView
						.findViewById(R.id.bindemail_show_password_checkbox),
				this.passwordVisible);
		this.showPasswordToggle
				.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						// Flips the stage's own flag instead of reading isChecked. The flag and
						// the toggle start from the same value and both flip on each click, so
						// they stay in step.
						pane.passwordVisible = !pane.passwordVisible;

						if (pane.passwordVisible)
							pane.passwordField
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						else
							pane.passwordField
									.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
				});

		return bindEmailView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// With no arguments, both fields are set to empty strings. If the arguments lack either
		// key, getString returns null and neither field is changed.
		Bundle b = getArguments();
		String username = "";
		String password = "";
		if (b != null) {
			username = b.getString("username");
			password = b.getString("password");
		}

		if (username != null && password != null) {
			this.usernameField.setText(username);
			this.passwordField.setText(password);

			this.usernameField.invalidateText();
			this.passwordField.invalidateText();
		}
	}

	@Override
	protected final void onReturn() {
		((OriginalLoginActivity) getActivity()).switchStage(null, false);
	}
}
