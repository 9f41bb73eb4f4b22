/*
 * Implements the engine's user flows. Login and account switching open OriginalLoginActivity; fast
 * login picks auto, password or guest login from stored data; binding shows a SwitchBindDialog
 * when the platform reports an already-bound account; logout clears the session and logs out each
 * enabled platform. State is shared through GameController: the activity holder's loginInProgress
 * flag keeps a second login page from opening, and the dialog field is shared with
 * SwitchBindListener, which dismisses it. Network results arrive in callbacks that save data and
 * post follow-up work through the controller.
 */
package com.syvimex.engine.manager.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.engine.manager.AbstractUserManager;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.entity.User;
import com.syvimex.event.UserLogoutEvent;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.ThirdplatformFriendInforHandler;
import com.syvimex.network.GuestLoginRequest;
import com.syvimex.network.HttpClientImpl;
import com.syvimex.network.LoginRequest;
import com.syvimex.network.NetworkClient;
import com.syvimex.ui.origin.ChooseUpgradeStage;
import com.syvimex.ui.origin.OriginalLoginActivity;
import com.syvimex.ui.origin.SwitchBindDialog;
import com.syvimex.utils.Logger;

import java.util.List;

public class UserManagerImpl extends AbstractUserManager {

	@Override
	public void requestSwitchUser(Activity activity,
			SwitchUserHandler handler, boolean switchSystemActivity) {

		// keep only one login/switchuser page
		ActivityHolder activityHolder = GameController.getInstance().activityHolder;
		// A switch is blocked only while the flag is set and the holder's current activity still
		// exists and is not finishing. A set flag with a finished or collected activity lets the
		// request through.
		boolean inProgress = activityHolder.loginInProgress
				&& activityHolder.activityRef != null
				&& activityHolder.activityRef.get() != null
				&& !activityHolder.activityRef.get().isFinishing();

		if (!inProgress) {
			super.requestSwitchUser(activity, handler, switchSystemActivity);
		}
	}

	@Override
	protected void doLogin() {

		ActivityHolder holder = GameController.getInstance().activityHolder;
		Activity activity = getActivityContext();
		// Marks the login page as open; requestSwitchUser reads this flag.
		holder.loginInProgress = true;
		Intent intent = new Intent(activity, OriginalLoginActivity.class);
		// The controller's screen orientation travels with the intent to the login page.
		intent.putExtra("screen_orientation",
				GameController.getInstance().screenOrientation);
		activity.startActivity(intent);
	}

	/**
	 * Rebuilt on every doUpdate and handed to each new dialog; SwitchBindListener reaches the
	 * dialog field through its outer reference.
	 */
	ChooseUpgradeStage.UpgradeDialogListener switchbind;
	Dialog dialog;
	
	@Override
	protected void doUpdate(final String platformName) {

		switchbind = new SwitchBindListener(this);

		ThirdPlatform t = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(platformName);

		// Every callback hides the loading indicator first. Only onSwitchBind, which receives the
		// id of the already-bound account, goes on to show a dialog.
		t.requestBind(new ThirdPlatform.BindCallback() {
			
			@Override
			public void onUserCancel() {
				GameController.getInstance().hideLoading();
			}
			
			@Override
			public void onSwitchBind(final String userBindId) {
				
				GameController.getInstance().hideLoading();
				
				// The dialog work is posted through the controller rather than run inside the
				// platform callback.
				GameController.getInstance().post(
						new Runnable() {

							@Override
							public void run() {
								Activity a = GameController.getInstance().activityHolder.getActivity();

								if (a == null) {
									// Falls back to the activity last recorded by the share or
									// invite managers, then to the controller's context cast to
									// Activity.
									a = GameController
											.getInstance().activityHolder
											.getFallbackActivity();
								}

								if (a == null) {
									a = (Activity) GameController
											.getInstance()
											.getContext();
								}

								// A dialog still open from an earlier bind goes first: the listener
								// dismisses only the newest one.
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								// The platform name is lower-cased before it reaches the dialog.
								dialog = new SwitchBindDialog(a,
										platformName.toLowerCase(),
										userBindId, 
										R.style.mydialog,
										switchbind);
								dialog.show();
							}
						});
			}

			@Override
			public void onBindSuccess() {
				GameController.getInstance().hideLoading();
			}

			@Override
			public void onBindFailed() {
				GameController.getInstance().hideLoading();
			}
		}, "bind");

	}

	@Override
	protected void doLoginSwitchUser() {

		// Sets the play mode, then opens the login page at stage LOGIN_SWITCH_ACTIVITY;
		// loginInProgress is left untouched here.
		GameController.getInstance().userInfoStore.setPlayMode("playgame");
		Activity activity = getActivityContext();
		Intent intent = new Intent(activity, OriginalLoginActivity.class);
		intent.putExtra("IK_REQUEST_STAGE", "LOGIN_SWITCH_ACTIVITY");
		activity.startActivity(intent);
	}

	@Override
	protected void doFastLogin() {

		// at beginning of the fast login, enable the fast login
		GameController.getInstance().userInfoStore.setClickNoneLogin(true);

		final String lastLoginToken = GameController.getInstance().userInfoStore
				.getLoginToken();
		Logger.debug("判断 LoginToken 是否为空 : " + TextUtils.isEmpty(lastLoginToken));
		// Go to autologin when a login token is saved.
		if (!TextUtils.isEmpty(lastLoginToken)) {
			requestAutoLogin();
		} else {
			// No token is saved at this point, so the run is marked as a first login.
			GameController.getInstance().userInfoStore.setFirstLogin(true);

			final ActivityHolder holder = GameController.getInstance().activityHolder;

			// Check for saved credentials, else log in as guest
			String username = GameController.getInstance().userInfoStore
					.getUsername();
			String password = GameController.getInstance().userInfoStore
					.getPassword();
			// Any saved username or password, even one without the other, takes the password-login
			// path. Only when both are empty is a guest account created.
			if (!TextUtils.isEmpty(username) || !TextUtils.isEmpty(password)) {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					username = GameController.getInstance().userInfoStore
							.getUsername();
					password = GameController.getInstance().userInfoStore
							.getPassword();
				}
				new LoginRequest(username, password) {

					@Override
					protected void onLoginSuccess(final String username,
							final String password, final String userId,
							final String displayName, final String loginToken,
							final String userType) {
						// On success the data is saved and loading hidden at once. The posted
						// runnable then updates the session with the new id and token, and a
						// further posted runnable writes the user to the local store with the
						// current time as its creation time.
						GameController.getInstance().saveLoginInfo(username,
								password, userId, displayName, loginToken, userType);
						GameController.getInstance().hideLoading();
						GameController.getInstance().post(new Runnable() {

							@Override
							public void run() {
								GameController.getInstance().saveLoginInfo(username,
										password, userId, displayName, loginToken, userType);
								GameController.getInstance().updateSession(userId, loginToken);
								GameController.getInstance().hideLoading();
								GameController.getInstance().post(new Runnable() {

									@Override
									public void run() {
										holder.userDao = GameController.getInstance().userDao;
										long createTime = System.currentTimeMillis();
										holder.userDao.saveUser(username, password, userId,
												displayName, loginToken, userType, createTime, 1);
									}
								});
							}
						});
					}

					@Override
					protected void onLoginFailed(final int code,
							final String msg) {
						// A failure only shows the server's message; nothing is saved.
						GameController.getInstance().showToast(msg);
					}
				}.send();
			} else {
				new GuestLoginRequest() {

					@Override
					protected void onGuestLoginSuccess(final String username,
							final String password, final String userId,
							final String displayName, final String loginToken,
							final String userType) {
						// The guest path saves the same fields and writes the user record in one
						// posted step, without the session update made on the password path.
						GameController.getInstance().saveLoginInfo(username,
								password, userId, displayName, loginToken, userType);
						GameController.getInstance().hideLoading();
						GameController.getInstance().post(new Runnable() {

							@Override
							public void run() {
								holder.userDao = GameController.getInstance().userDao;
								long createTime = System.currentTimeMillis();
								holder.userDao.saveUser(username, password, userId,
										displayName, loginToken, userType, createTime, 1);
							}
						});

					}

					@Override
					protected void onGuestLoginFailed(String msg) {
						GameController.getInstance().showToast(msg);
					}
				}.send();
			}
		}
	}

	@Override
	public void requestGetFriendInfor(String appToken, String platform,
			ThirdplatformFriendInforHandler listener) {

		// The named platform fetches its friend list before the base class handles the request.
		ThirdPlatform t = GameController.getInstance().thirdPlatformManager
				.getThirdPlatformByName(platform);

		t.requestGetFriendList();
		super.requestGetFriendInfor(appToken, platform, listener);
	}

	@Override
	protected void doLogout() {

		// The user is captured before the session is cleared, so the logout event can carry it;
		// with no active user, a NO_USER event is sent instead.
		UserSession session = GameController.getInstance().userSession;

		boolean hasCurrentUser = session.activeUser != null;
		User user = session.activeUser;

		// clear current user on logout.
		session.activeUser = null;

		// post user logout event
		if (hasCurrentUser)
			GameController
					.getInstance()
					.eventManager
					.dispatch(
							new UserLogoutEvent(UserLogoutEvent.SUCCESS,
									user));
		else
			GameController
					.getInstance()
					.eventManager
					.dispatch(
							new UserLogoutEvent(UserLogoutEvent.NO_USER,
									null));

		// Logout third platforms
		List<String> names = GameController.getInstance().thirdPlatformManager
				.getEnabledThirdPlatformNames();
		// Platform logouts run after the event is dispatched, one per enabled platform name.
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			ThirdPlatform t = GameController.getInstance().thirdPlatformManager
					.getThirdPlatformByName(name);
			t.requestLogout();
		}
	}

	@Override
	protected void doSwitchUser(boolean switchSystemActivity) {

		GameController.getInstance().userInfoStore.setPlayMode("playgame");
		// As in doLogin, the page counts as open from now on (requestSwitchUser reads it).
		GameController.getInstance().activityHolder.loginInProgress = true;

		// Opens OriginalLoginActivity through the holder with stage SWITCH_ACTIVITY, passing
		// switchSystemActivity as the login-stage flag.
		GameController.getInstance().activityHolder.startSwitchActivity(getActivityContext(), switchSystemActivity);
	}

	/**
	 * Static, so it holds the manager explicitly; all three dialog callbacks dismiss the dialog
	 * the manager created most recently.
	 */
	public static class SwitchBindListener implements ChooseUpgradeStage.UpgradeDialogListener {

		private UserManagerImpl outer;

		SwitchBindListener(UserManagerImpl outer) {
			this.outer = outer;
		}

		public SwitchBindListener() {
			super();
		}

		@Override
		public void onLater() {
			outer.dialog.dismiss();
		}

		@Override
		public void onDismiss() {
			outer.dialog.dismiss();
		}

		@Override
		public void onConfirm() {
			outer.dialog.dismiss();
		}

		/**
		 * Returns a new HttpClientImpl on each call.
		 */
		public static NetworkClient createNetworkClient() {
			return new HttpClientImpl();
		}
	}
}
