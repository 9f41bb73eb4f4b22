/*
 * Builds the username-and-password login screen of the login flow and wires up its buttons. A
 * login click checks both fields locally and sends a LoginRequest. On success it stores the result
 * in GameController's user store and session, queues a database save of the user on
 * GameController, and ends the stage with finishStage(false). Other buttons ask
 * OriginalLoginActivity to open the register, bind-email, restore-password or choose-login
 * screens. One icon per enabled third-party platform starts that platform's login. backStage
 * decides which back button shows and what getNextStage returns.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.text.InputType;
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

public class LoginTwoStage extends Stage{
	
	private InputFieldHelper usernameField;
	private InputFieldHelper passwordField;
	private ImageView returnButton;
	private ImageView closeButton;
	Stage backStage;
	UserDao userDao;
	
	@Override
	public final Stage getNextStage() {
		// This is the same backStage that onCreateView dereferences, so it is non-null once the
		// view has been created.
		return this.backStage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_login, null);

		this.returnButton = ((ImageView) view
				.findViewById(R.id.login_stage_return_btn));
		this.closeButton = ((ImageView) view
				.findViewById(R.id.login_stage_close_btn));

		// backStage must be set before the view is created. The button choice depends on its
		// toString() text, so renaming that class changes which button shows.
		if (this.backStage.toString().contains("ChooseLoginStage")) {
			this.returnButton.setVisibility(View.VISIBLE);
			this.closeButton.setVisibility(View.GONE);
			this.returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((OriginalLoginActivity) LoginTwoStage.this.getActivity())
							.showChooseLoginStage();
				}
			});
		} else {
			this.returnButton.setVisibility(View.GONE);
			this.closeButton.setVisibility(View.VISIBLE);
			this.closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginTwoStage.this.finishStage(true);
				}
			});
		}

		view.findViewById(R.id.login_login_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// usernameField and passwordField are assigned further down in
						// onCreateView. Reading them here works because the listener only runs on
						// a click, after onCreateView has returned.
						final String username = LoginTwoStage.this.usernameField
								.getText().toString();
						final String password = LoginTwoStage.this.passwordField
								.getText().toString();
						// The username is checked first, so when both fields are invalid only the
						// username field flashes. The request is sent only when both checks pass.
						if (!LoginTwoStage.this.checkUsername(username)) {
							LoginTwoStage.this.usernameField.flashAlert();
						} else if (!LoginTwoStage.this
								.checkPassword(password)) {
							LoginTwoStage.this.passwordField.flashAlert();
						} else {
							// The success and failure handling is written inline as overrides;
							// send() starts the request.
							new LoginRequest(username, password) {
								@Override
								protected void onLoginSuccess(final String username,
										final String password, final String userId,
										final String displayName, final String loginToken,
										final String userType) {
									// This runs before saveLoginInfo, so the cache update gets
									// whatever getFacebookUserId() returns before this login's user info
									// is stored.
									GameController
											.getInstance()
											.userInfoStore
											.saveFacebookUser(null,
													GameController.getInstance().userInfoStore.getFacebookUserId());
									GameController.getInstance()
											.saveLoginInfo(username, password, userId,
													displayName, loginToken, userType);
									// Records an account login in the user store, the same login
									// type RegisterRequest sets after a registration.
									GameController.getInstance().userInfoStore.setLoginType("SYVIMEX_LOGIN");
									GameController.getInstance().updateSession(userId, loginToken);
									GameController.getInstance().userInfoStore.setClickNoneLogin(
											false);

									// The database write is queued through GameController.post
									// rather than run here. The saved timestamp is taken when the
									// runnable runs, not when the login reply arrived.
									GameController.getInstance().post(new Runnable() {
										@Override
										public void run() {
											long currentTimeMillis = System
													.currentTimeMillis();
											LoginTwoStage.this.userDao
													.saveUser(username, password,
															userId, displayName,
															loginToken, userType,
															currentTimeMillis,
															1);
										}
									});

									// This path passes false, while the close button and onReturn
									// pass true, so the flag is what tells finishStage this exit
									// apart from those.
									LoginTwoStage.this.finishStage(false);
								}

								@Override
								protected void onLoginFailed(int errCode,
										String errMsg) {
									// The error text from the login reply is shown unchanged
									// through the stage's showError.
									LoginTwoStage.this.showError(errMsg);
								}
							}.send();
						}
					}
				});
		view.findViewById(R.id.login_to_register_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((OriginalLoginActivity) LoginTwoStage.this
								.getActivity()).showRegisterStage();
					}
				});
		view.findViewById(R.id.login_to_bindemail_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((OriginalLoginActivity) LoginTwoStage.this
								.getActivity()).showBindEmailStage();
					}
				});
		view.findViewById(R.id.login_to_restorepassword_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((OriginalLoginActivity) LoginTwoStage.this
								.getActivity()).showRestorePasswordStage();
					}
				});
		
		this.usernameField = new InputFieldHelper(
				(EditText) view.findViewById(R.id.login_username_edittext),
				(ImageView) view.findViewById(R.id.login_username_clear),
				(ImageView) view.findViewById(R.id.login_username_alert));

		this.passwordField = new InputFieldHelper(
				(EditText) view.findViewById(R.id.login_password_edittext),
				(ImageView) view.findViewById(R.id.login_password_clear),
				(ImageView) view.findViewById(R.id.login_password_alert));

		// The class-text and password-variation flags together make the field mask what is typed.
		this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// The returned platform is dereferenced without a null check, so a platform named
		// GoogleGame must be registered for this screen to build.
		boolean isSupportGoogle = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName("GoogleGame").isSupportGoogle();
		List<String> tpList = GameController.getInstance().thirdPlatformManager.getEnabledThirdPlatformNames();
		LinearLayout tpLoginView = (LinearLayout) view.findViewById(R.id.login_tplogin_layout);
		int i = 0;
		// An empty list hides both the icon row and its divider. Otherwise one icon is built for
		// each name, in list order.
		if (tpList.size() == 0) {
			tpLoginView.setVisibility(View.GONE);
			view.findViewById(R.id.login_tplogin_divider).setVisibility(View.GONE);
		} else
			for (i = 0; i < tpList.size(); i++) {
				final String name = tpList.get(i);
				final ThirdPlatform tp = GameController.getInstance().thirdPlatformManager
						.getThirdPlatformByName(name);
				final LinearLayout.LayoutParams layoutParams;
				ImageView icon = new ImageView(view.getContext());
				icon.setImageResource(tp.getIconResource());
				// getDimension returns pixels as a float, and the cast truncates it. The same size
				// is used for width and height.
				int iconSize = ((int) view.getContext().getResources()
						.getDimension(R.dimen.syvimex_layout_value_40));
				layoutParams = new LinearLayout.LayoutParams(iconSize,iconSize);
				// Every entry after the first in the list gets a left margin, so the icons are
				// spaced apart.
				if (i > 0)
					layoutParams.leftMargin = (int) view.getContext()
							.getResources()
							.getDimension(R.dimen.syvimex_layout_value_12);
				icon.setLayoutParams(layoutParams);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// The platform name reaches OriginalLoginActivity under the key "tpName".
						// For example, tapping the GoogleGame icon passes tpName=GoogleGame.
						bundle.putString("tpName", name);
						((OriginalLoginActivity) LoginTwoStage.this
								.getActivity()).startThirdPlatformLogin(bundle);
					}
				});
				// Google icons are only added when Google is supported
				if ((isSupportGoogle)
						|| ((!name.equalsIgnoreCase("GoogleGame")) && (!name
								.equalsIgnoreCase("GooglePlus"))))
					tpLoginView.addView(icon);
			}

		// Stores "LoginStage" as the last stage in the user store, which is not this class's own
		// name.
		GameController.getInstance().userInfoStore.setLastStage("LoginStage");
		// Only the async save after a successful login reads userDao, and a click can only
		// come after view creation, so setting it here is early enough.
		userDao = GameController.getInstance().userDao;

		return view;
	}
	@Override
	protected final void onReturn() {
		// Back navigation ends the stage the same way the close button does.
		finishStage(true);
	}
}
