/*
 * Collects an email address for a password reset. The request, a RestorePasswordRequest tied to
 * this stage, is sent only once checkEmail accepts the address; otherwise the field flashes its
 * alert. The return button and onReturn both switch OriginalLoginActivity back to backStage with
 * false, and getNextStage returns that same stage.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvimex.R;
import com.syvimex.ui.input.InputFieldHelper;

public class RestorePasswordStage extends Stage {
	Stage backStage;
	InputFieldHelper emailField;

	@Override
	public final Stage getNextStage() {
		return this.backStage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_restore_password, null);

		view.findViewById(R.id.restorepassword_sure_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String email = RestorePasswordStage.this.emailField.getText().toString();
						if (!RestorePasswordStage.this.checkEmail(email)) {
							RestorePasswordStage.this.emailField.flashAlert();
						} else {
							// The same string is both the request parameter and the email kept for
							// the success screen.
							new RestorePasswordRequest(RestorePasswordStage.this, email, email).send();
						}
					}
				});
		view.findViewById(R.id.restorepassword_return_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((OriginalLoginActivity) RestorePasswordStage.this
								.getActivity()).switchStage(
								RestorePasswordStage.this.backStage, false);
					}
				});

		// The click listener above reads emailField. That works because clicks arrive only after
		// onCreateView has returned and this assignment has run.
		this.emailField = new InputFieldHelper(
				(EditText) view.findViewById(R.id.restorepassword_username_edittext),
				(ImageView) view.findViewById(R.id.restorepassword_username_clear),
				(ImageView) view.findViewById(R.id.restorepassword_username_alert));

		return view;
	}

	@Override
	protected final void onReturn() {
		((OriginalLoginActivity) getActivity()).switchStage(this.backStage, false);
	}
}
