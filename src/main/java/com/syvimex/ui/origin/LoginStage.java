/*
 * Signs in with a username and password, and shows icons for the enabled third-party platforms.
 * onCreateView picks the return or close button from previousStage, wires buttons that hand off to
 * OriginalLoginActivity, and builds one icon per enabled platform. onReturn repeats the same
 * previousStage dispatch for back navigation. A valid login sends a StageLoginRequest; on success
 * it stores credentials and the session through GameController, posts a DAO save and finishes the
 * stage. An icon opens the activity's third-party login with the platform name in a bundle.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.network.LoginRequest;
import com.syvimex.ui.input.InputFieldHelper;
import com.syvimex.utils.UserDao;

import java.util.List;

public class LoginStage extends Stage {
	private InputFieldHelper usernameField;
	private InputFieldHelper passwordField;
	private ImageView returnButton;

	UserDao userDao;
	private ImageView closeButton;
	/**
	 * Not assigned in this class. Null means no previous stage, and otherwise its toString text
	 * picks the navigation mode both in onCreateView and in onReturn.
	 */
	Stage previousStage;

	@Override
	public Stage getNextStage() {
		return previousStage;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.syvimex_fragment_login, null);

		returnButton = (ImageView) contentView.findViewById(R.id.login_stage_return_btn);
		closeButton = (ImageView) contentView.findViewById(R.id.login_stage_close_btn);

		// 根据previousStage决定引导按钮，用于区分登录流程
		if (previousStage == null) {
			this.returnButton.setVisibility(View.GONE);
			this.closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finishStage(true);
				}
			});
		} else if (previousStage.toString().contains("TouristLoginStage")
				|| previousStage.toString().contains("LoginTwoStage")
				|| previousStage.toString().contains("RestorePasswordStage")
				|| previousStage.toString().contains("BindEmailStage")
				|| previousStage.toString().contains("BindTwoEmailStage")
				|| previousStage.toString().contains("RegisterStage")) {
			returnButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
			returnButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					((OriginalLoginActivity) getActivity()).backToPreviousStage();
				}
			});
		} else if (previousStage.toString().contains("ChooseLoginStage")) {
			this.returnButton.setVisibility(View.VISIBLE);
			this.closeButton.setVisibility(View.GONE);
			returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((OriginalLoginActivity) getActivity()).backToChooseLogin();
				}
			});
		} else {
			this.returnButton.setVisibility(View.GONE);
			this.closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finishStage(true);
				}
			});
		}

		// The handler reads usernameField and passwordField at click time. They are assigned
		// further down in onCreateView, which is in time because no click can arrive before the
		// view is returned.
		contentView.findViewById(R.id.login_login_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();

				// The username is validated before the password, and only the first failing field
				// flashes. Nothing is sent unless both checks pass.
				if(!checkUsername(username)) {
					usernameField.flashAlert();
					return;
				} else if(!checkPassword(password)) {
					passwordField.flashAlert();
					return;
				}

				new StageLoginRequest(LoginStage.this, username, password).send();
			}
		});

		contentView.findViewById(R.id.login_to_register_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				((OriginalLoginActivity) getActivity()).openRegister();
			}
		});

		contentView.findViewById(R.id.login_to_bindemail_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				((OriginalLoginActivity) getActivity()).openBindEmail();
			}
		});

		contentView.findViewById(R.id.login_to_restorepassword_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				((OriginalLoginActivity) getActivity()).openRestorePassword();
			}
		});

		usernameField = new InputFieldHelper((EditText) contentView.findViewById(R.id.login_username_edittext),
				(ImageView) contentView.findViewById(R.id.login_username_clear),
				(ImageView) contentView.findViewById(R.id.login_username_alert));

		passwordField = new InputFieldHelper((EditText) contentView.findViewById(R.id.login_password_edittext),
				(ImageView) contentView.findViewById(R.id.login_password_clear),
				(ImageView) contentView.findViewById(R.id.login_password_alert));

		passwordField.setInputType(129);

		boolean supportGoogle = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName("GoogleGame").isSupportGoogle();
		List<String> thirdPlatformNames = GameController.getInstance().thirdPlatformManager.getEnabledThirdPlatformNames();
		LinearLayout tpLoginLayout = (LinearLayout) contentView.findViewById(R.id.login_tplogin_layout);

		// An empty platform list hides both the icon row and its divider. Otherwise each enabled
		// name gets an ImageView with its platform's icon.
		if(thirdPlatformNames.size() != 0) {
			for(int i = 0; i < thirdPlatformNames.size(); ++i) {
				String platformName = thirdPlatformNames.get(i);
				ThirdPlatform tp = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(platformName);

				// Create button
				ImageView button = new ImageView(contentView.getContext());
				button.setImageResource(tp.getIconResource());

				int iconSize;
				// This is an exact float comparison: only a layoutScale of exactly 1.0f uses the
				// large 40 dimension, and any other value uses the standard one.
				if(GameController.getInstance().layoutScale == 1.0f)
					iconSize = (int) contentView.getContext().getResources().getDimension(
							R.dimen.syvimex_large_layout_value_40);
				else
					iconSize = (int) contentView.getContext().getResources().getDimension(
							R.dimen.syvimex_layout_value_40);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
				// Every icon after the first gets the value_12 left margin, decided by its index
				// in the full list. Example: three platforms get no margin, then the margin, then
				// the margin again.
				if(i > 0) {
					params.leftMargin = (int) contentView.getContext().getResources().getDimension(
							R.dimen.syvimex_layout_value_12);
				}
				button.setLayoutParams(params);

				// Set onClick
				button.setOnClickListener(new PlatformIconListener(this,platformName));

				// With Google support every icon is added. Without it, icons named GoogleGame or
				// GooglePlus (in any case) are still built but never added to the row.
				if(supportGoogle) {
					tpLoginLayout.addView(button);
				} else if(!platformName.equalsIgnoreCase("GoogleGame") && !platformName.equalsIgnoreCase("GooglePlus")) {
					tpLoginLayout.addView(button);
				}
			}
		} else {
			tpLoginLayout.setVisibility(View.GONE);
			contentView.findViewById(R.id.login_tplogin_divider).setVisibility(View.GONE);
		}

		GameController.getInstance().userInfoStore.setLastStage("LoginStage");
		// Assigned before the view is returned, so it is already set when a successful login's
		// posted save reads it.
		userDao= GameController.getInstance().userDao;
		return contentView;
	}

	@Override
	protected void onReturn() {
		// Uses the same order and substrings as the button choice in onCreateView, so onReturn and
		// the on-screen button lead to the same place.
		if (previousStage == null) {
			finishStage(true);
		} else if (previousStage.toString().contains("TouristLoginStage")
				|| previousStage.toString().contains("LoginTwoStage")
				|| previousStage.toString().contains("RestorePasswordStage")
				|| previousStage.toString().contains("BindEmailStage")
				|| previousStage.toString().contains("BindTwoEmailStage")
				|| previousStage.toString().contains("RegisterStage")) {
			((OriginalLoginActivity) getActivity()).backToPreviousStage();
		} else if (previousStage.toString().contains("ChooseLoginStage")) {
			((OriginalLoginActivity) getActivity()).backToChooseLogin();
		} else {
			finishStage(true);
		}
	}

	static final class StageLoginRequest extends LoginRequest {
		final LoginStage loginStage;

		StageLoginRequest(LoginStage loginStage, String username, String password) {
			super(username, password);
			this.loginStage = loginStage;
		}

		@Override
		protected void onLoginSuccess(final String username, final String password, final String userId, final String displayName, final String loginToken, final String userType) {
			// On success, saveFacebookUser is first called with null and the current Facebook user
			// id. Then the login info, login type and session are stored, and the no-login click
			// flag is cleared.
			GameController.getInstance().userInfoStore.saveFacebookUser(null, GameController.getInstance().userInfoStore.getFacebookUserId());
			GameController.getInstance().saveLoginInfo(username, password, userId, displayName, loginToken, userType);
			GameController.getInstance().userInfoStore.setLoginType("SYVIMEX_LOGIN");
			GameController.getInstance().updateSession(userId, loginToken);
			GameController.getInstance().userInfoStore.setClickNoneLogin(false);
			final StageLoginRequest request= this;
			// Only the DAO save is posted, with a fresh timestamp. finishStage(false) runs right
			// after posting, so the stage can finish before that save runs.
			GameController.getInstance().post(new Runnable() {
				@Override
				public void run() {
					final long ts = System.currentTimeMillis();
					request.loginStage.userDao.saveUser(username, password, userId, displayName, loginToken, userType, ts, 1);
				}
			});
			this.loginStage.finishStage(false);
		}

		@Override
		protected void onLoginFailed(final int errorCode, final String message) {
			// Shows the failure message on the stage. Nothing has been stored in this flow at this
			// point.
			this.loginStage.showError(message);
		}
	}

	/**
	 * Keeps the platform name fixed when the icon was built, and passes it as "tpName" in a Bundle
	 * to the activity's third-party login.
	 */
	static final class PlatformIconListener implements View.OnClickListener {
		private LoginStage loginStage;
	
		private final String platformName;

		PlatformIconListener(LoginStage loginStage, String platformName) {
			this.loginStage= loginStage;
			this.platformName= platformName;
		}
	
		@Override
		public void onClick(View v) {
			final Bundle bundle= new Bundle();
			bundle.putString("tpName", this.platformName);
			((OriginalLoginActivity) loginStage.getActivity()).openThirdPlatformLogin(bundle);
		} 
	}
}
