package com.syvimex.ui.origin;

import com.syvimex.engine.controller.GameController;
import com.syvimex.network.LoginRequest;

final class LoginStage$10 extends LoginRequest {
	final LoginStage loginStage;

	LoginStage$10(LoginStage loginStage2, String username, String password) {
		super(username, password);
		this.loginStage = loginStage2;
	}

	@Override
	protected void onLoginSuccess(final String username, final String password, final String userId, final String loginToken, final String loginSign, final String userType) {
		GameController.getInstance().userInfoStore.saveFacebookUser(null, GameController.getInstance().userInfoStore.getFacebookUserId());
		GameController.getInstance().saveLoginInfo(username, password, userId, loginToken, loginSign, userType);
		GameController.getInstance().userInfoStore.setLoginType("SYVIMEX_LOGIN");
		GameController.getInstance().updateSession(userId, loginSign);
		GameController.getInstance().userInfoStore.setClickNoneLogin(false);
		final LoginStage$10 request= this;
		GameController.getInstance().post(new Runnable() {
			@Override
			public void run() {
				final long ts = System.currentTimeMillis();
				request.loginStage.tracker.saveUser(username, password, userId, loginToken, loginSign, userType, ts, 1);
			}
		});
		this.loginStage.finishStage(false);
	}

	@Override
	protected void onLoginFailed(final int errorCode, final String message) {
		this.loginStage.showError(message);
	}
}
