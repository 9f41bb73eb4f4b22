package com.syvimex.ui.origin;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.network.GuestUpgradeRequest;

final class GuestUpgradeStage$1$1 extends GuestUpgradeRequest {
	final GuestUpgradeStage$1 listener;

	GuestUpgradeStage$1$1(GuestUpgradeStage$1 guestUpgradeStage$1, String username, String password, String email,
			String loginToken, String supportUserId) {
		super(username, password, email, loginToken, supportUserId);
		this.listener = guestUpgradeStage$1;
	}

	@Override
	protected void onGuestUpgradeSuccess(final String username, final String password, final String userId, final String loginToken, final String loginSign, final String userType) {
		
		GameController.getInstance().userInfoStore.setLoginType("SYVIMEX_LOGIN");
		GameController.getInstance().post(new GuestUpgradeStage$1$1$1(this, userId, loginSign, username, password, loginToken, userType));
	}

	@Override
	protected void onGuestUpgradeFailed(final String message) {
		listener.stage.showError(message);
		GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(2, null));
	}
}
