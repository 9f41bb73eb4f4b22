/*
 * Shows the confirmation page after a password reset, with the email taken from the fragment
 * arguments under the "email" key. Its confirm button dispatches a USER_CANCEL login event and
 * then calls onReturn, which ends the login flow through finishStage without sending the extra
 * login and upgrade events.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.event.UserLoginEvent;

/**
 * 重置密码成功页面
 *
 */
public class RestorePasswordSuccessStage extends Stage {
	private TextView messageText;
	private String email;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_restore_password_success, null);
		view.findViewById(R.id.restorepasswordsuccess_sure_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送直接登录的事件
				GameController.getInstance().eventManager.dispatch(new UserLoginEvent(UserLoginEvent.USER_CANCEL, null));
				onReturn();
			}
		});
		// onStart writes the email into this view, so it depends on onCreateView having run first.
		messageText = (TextView) view.findViewById(R.id.restorepasswordsuccess_message);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle data = getArguments();
		// With no arguments the message keeps its layout text and email stays null.
		if (data != null) {
			email = data.getString("email");
			messageText.setText(email);
		}
	}

	@Override
	protected final void onReturn() {
		finishStage(false);
	}
	
}
