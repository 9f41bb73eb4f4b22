/*
 * Confirmation screen shown after an email is bound. It displays the email passed in its
 * arguments, and its confirm button dispatches a USER_CANCEL login event before finishing the
 * stage.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.event.UserLoginEvent;

public class BindEmailSuccessStage extends Stage {

	private TextView messageView;
	private String email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View registerView = inflater.inflate(
				R.layout.syvimex_fragment_bind_email_success, null);

		// bind click event
		final BindEmailSuccessStage pane = this;
		registerView.findViewById(R.id.bindemailsuccess_sure_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// Dispatched with a null payload, before onReturn calls finishStage(true).
						GameController.getInstance().eventManager.dispatch(new UserLoginEvent(UserLoginEvent.USER_CANCEL,null));
						pane.onReturn();
					}
				});

		this.messageView = (TextView) registerView
				.findViewById(R.id.bindemailsuccess_message);

		return registerView;
	}

	@Override
	public void onStart() {
		super.onStart();

		Bundle b = getArguments();
		// Without arguments, the message view keeps its layout text. This step relies on
		// onCreateView having already assigned messageView.
		if (b != null) {
			this.email = b.getString("email");
			messageView.setText(this.email);
		}
	}

	@Override
	protected final void onReturn() {
		finishStage(true);
	}
}
