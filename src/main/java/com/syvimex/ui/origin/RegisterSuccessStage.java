/*
 * Shows the account that was just registered and offers a one-tap login with it. onStart reads
 * username, password and email from the fragment arguments and fills in the message text. The
 * login button sends a LoginRequest with those values. On success it saves the result to
 * GameController, queues a database save and finishes with false. Android calls onStart after
 * onCreateView, so messageView and bindTextView already exist when the arguments are read.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.network.LoginRequest;
import com.syvimex.utils.SyvimexString;
import com.syvimex.utils.UserDao;

public class RegisterSuccessStage extends Stage {
	private String email;
	UserDao userDao;
	private TextView bindTextView;
	
	String password;
	private TextView messageView;
	String username;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.syvimex_fragment_register_success, null);
		view.findViewById(R.id.registersuccess_loginnow_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Uses the values onStart read from the arguments. Without arguments they stay
				// null.
				new LoginRequest(RegisterSuccessStage.this.username, RegisterSuccessStage.this.password) {
					@Override
					protected void onLoginFailed(final int errorCode, final String errMsg) {
						RegisterSuccessStage.this.showError(errMsg);
					}
					
					@Override
					protected void onLoginSuccess(final String username, final String password, final String userId, final String displayName, final String loginToken, final String userType) {
						// saveLoginInfo runs before the Facebook-user save here, the reverse of
						// LoginTwoStage, so getFacebookUserId() is read after this login's info is
						// stored.
						GameController.getInstance().saveLoginInfo(username, password, userId, displayName, loginToken, userType);
						GameController.getInstance().userInfoStore.saveFacebookUser(null, GameController.getInstance().userInfoStore.getFacebookUserId());
						GameController.getInstance().updateSession(userId, loginToken);
						GameController.getInstance().userInfoStore.setClickNoneLogin(false);
						// The database write is queued on GameController. Its timestamp is taken
						// when the runnable runs.
						GameController.getInstance().post(new Runnable() {
							@Override
							public void run() {
								final long currentTimeMillis = System.currentTimeMillis();
								RegisterSuccessStage.this.userDao.saveUser(username, password, userId, displayName, loginToken, userType, currentTimeMillis, 1);
							}
						});
						RegisterSuccessStage.this.finishStage(false);
					}
				}.send();
			}
		});
		this.messageView = (TextView)view.findViewById(R.id.registersuccess_message);
		this.bindTextView = (TextView) view.findViewById(R.id.syvimex_register_bind_text);
		
		this.userDao = GameController.getInstance().userDao;
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		final Bundle arguments = this.getArguments();
		// Without arguments the fields keep their values, and the message and bind-hint views are
		// left as inflated.
		if (arguments != null) {
			this.username = arguments.getString("username");
			this.password = arguments.getString("password");
			this.email = arguments.getString("email");
			
			// Entries are joined with "\r\n". Example: username "abc", password "xyz" and a blank
			// email give two lines, the username hint followed by " : abc", then the password hint
			// followed by " : xyz".
			final StringBuilder sb = new StringBuilder();
			sb.append(SyvimexString.username_hint);
			sb.append(" : ");
			sb.append(this.username);
			sb.append("\r\n");
			sb.append(SyvimexString.password_hint);
			sb.append(" : ");
			sb.append(this.password);
			sb.append("\r\n");
			if (ChooseUpgradeStage.SwitchBindListener.isNotBlank(this.email)) {
				sb.append(SyvimexString.email_hint);
				sb.append(" : ");
				sb.append(this.email);
				sb.append("\r\n");
			}
			this.messageView.setText(sb.toString());
			
			// The bind hint shows only while GameController.showBindHint is true; otherwise it is
			// removed from the layout.
			if (GameController.showBindHint) {
				this.bindTextView.setVisibility(View.VISIBLE);
			}
			else {
				this.bindTextView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected final void onReturn() {
		this.finishStage(true);
	}
}
