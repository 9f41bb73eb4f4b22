/*
 * Builds the registration form: username, a password with a show/hide toggle, an optional email
 * and a rules checkbox. A register click checks the username, then the password, then the email if
 * one was typed. It then sends a RegisterRequest bound to this stage, which reports back through
 * showError or moves on to the success screen. backStage decides which of the return and close
 * buttons shows and where onReturn goes. With no backStage the stage finishes; otherwise
 * OriginalLoginActivity switches back to backStage.
 */
package com.syvimex.ui.origin;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.ui.input.InputFieldHelper;
import com.syvimex.ui.input.PasswordToggle;
import com.syvimex.utils.SyvimexString;

public class RegisterStage extends Stage {
	/**
	 * The rules checkbox listener keeps this in step with the checkbox. It starts as false and is
	 * also the checkbox's initial state.
	 */
	protected boolean rulesAccepted;
	InputFieldHelper emailField;
	private ImageView returnButton;
	private ImageView closeButton;
	private PasswordToggle rulesToggle;
	private PasswordToggle showPasswordToggle;
	private TextView rulesText;
	Stage backStage;
	/**
	 * true means masked and false means visible. The toggle listener flips this value
	 * instead of reading isChecked, so the value handed to the toggle must match its initial
	 * state.
	 */
	Boolean showPassword = true;
	InputFieldHelper passwordField;
	InputFieldHelper usernameField;
	
	public RegisterStage() {
		rulesAccepted = false;
	}
	
	@Override
	public final Stage getNextStage() {
		return backStage;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_register, null);
		view.findViewById(R.id.register_register_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!rulesAccepted) {
							String username = usernameField.getText().toString();
							String password = passwordField.getText().toString();
							String email = emailField.getText().toString();
							// Checks run in order and stop at the first failure, flashing only
							// that field.
							if (!checkUsername(username)) {
								usernameField.flashAlert();
							} else if (!checkPassword(password)) {
								passwordField.flashAlert();
							} else {
								// A blank email is sent as null, so RegisterRequest leaves out the
								// email parameter and the success screen skips the email line.
								if (ChooseUpgradeStage.SwitchBindListener.isNotBlank(email)) {
									// A typed email must pass checkEmail; if it fails, return
									// stops before any request is built.
									if (!checkEmail(email)) {
										emailField.flashAlert();
										return;
									}
								} else {
									email = null;
								}
								// The email is passed twice: once as the request parameter and
								// once as the value kept for the success Bundle.
								new RegisterRequest(RegisterStage.this,
										username, password,
										email, email)
										.send();
							}
						} else {
							GameController.getInstance().showToast(SyvimexString.please_accept_agreement);
							returnToLogin();
						}
					}
				});
		returnButton = (ImageView) view
				.findViewById(R.id.register_return_btn);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onReturn();
			}
		});
		closeButton = (ImageView) view
				.findViewById(R.id.register_close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onReturn();
			}
		});
		// Only one of close and return shows, and both call onReturn.
		if (backStage == null) {
			closeButton.setVisibility(View.VISIBLE);
			returnButton.setVisibility(View.GONE);
		} else {
			closeButton.setVisibility(View.GONE);
			returnButton.setVisibility(View.VISIBLE);
		}

		usernameField = new InputFieldHelper((EditText) view
				.findViewById(R.id.register_username_edittext),
				(ImageView) view.findViewById(R.id.register_username_clear),
				(ImageView) view.findViewById(R.id.register_username_alert));

		passwordField = new InputFieldHelper((EditText) view
				.findViewById(R.id.register_password_edittext),
				(ImageView) view.findViewById(R.id.register_password_clear),
				(ImageView) view.findViewById(R.id.register_password_alert));

		emailField = new InputFieldHelper((EditText) view
				.findViewById(R.id.register_email_edittext),
				(ImageView) view.findViewById(R.id.register_email_clear),
				(ImageView) view.findViewById(R.id.register_email_alert));
		// The field's masking follows showPassword's starting value, so the field and the toggle
		// start in agreement.
		if (showPassword) {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		showPasswordToggle = new PasswordToggle(
				view.findViewById(R.id.register_show_password_layout),
				(ImageView) view
						.findViewById(R.id.register_show_password_checkbox),
				showPassword);
		showPasswordToggle
				.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Example: starting from true (masked), the first change sets false and
						// makes the text visible, and the next change sets true and masks it
						// again. isChecked is never consulted.
						showPassword = !showPassword;
						if (showPassword) {
							RegisterStage.this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							RegisterStage.this.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}

					}
				});

		rulesText = (TextView) view
				.findViewById(R.id.guest_register_rules_tv);
		// setFlags replaces all paint flags, leaving the rules text underlined.
		rulesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Tapping the underlined rules text asks OriginalLoginActivity to show the user agreement.
		rulesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((OriginalLoginActivity) RegisterStage.this.getActivity())
						.showUserAgreement();
			}
		});

		// The checkbox starts from rulesAccepted, which is false on a new stage, and its listener
		// copies each checked state back into it.
		this.rulesToggle = new PasswordToggle(view.findViewById(R.id.guest_register_rules_layout), (ImageView)view.findViewById(R.id.guest_register_rules_checkbox), rulesAccepted);
		this.rulesToggle.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				rulesAccepted = isChecked;
			}
		});

		return view;
	}

	@Override
	protected final void onReturn() {
		// The return button and the close button both end up here, so the backStage check also
		// decides what those buttons do.
		if (this.backStage == null) {
			finishStage(true);
		} else {
			((OriginalLoginActivity) getActivity()).switchStage(this.backStage, false);
		}
	}
}
