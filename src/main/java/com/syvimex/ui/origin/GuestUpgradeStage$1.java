package com.syvimex.ui.origin;

import android.view.View;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.UserInfoStore;
import com.syvimex.network.GuestUpgradeRequest;
import com.syvimex.utils.SyvimexString;

final class GuestUpgradeStage$1 implements View.OnClickListener {
	final GuestUpgradeStage stage;
	private String usernameValue;
	private String passwordValue;
	private String emailValue;
	
	GuestUpgradeStage$1(GuestUpgradeStage guestUpgradeStage) {
			this.stage= guestUpgradeStage;
	}
	
	@Override
	public void onClick(final View view) {
		if(!this.stage.rulesAccepted) {
			final UserInfoStore user = GameController.getInstance().userInfoStore;
			
			final String loginToken = user.getLoginToken();
			final String currentUid = user.getUserId();
			
			this.usernameValue = this.stage.usernameField.getText().toString();
			this.passwordValue = this.stage.passwordField.getText().toString();
			this.emailValue = this.stage.emailField.getText().toString();

			if(!this.stage.checkUsername(this.usernameValue)) {
				this.stage.usernameField.flashAlert();
				return;
			} else if(!this.stage.checkPassword(this.passwordValue)) {
				this.stage.passwordField.flashAlert();
				return;
			}

			final GuestUpgradeRequest upgradeRequest = new  GuestUpgradeStage$1$1(this, this.usernameValue, this.passwordValue, this.emailValue, 
					loginToken, currentUid);
			upgradeRequest.send();
		} else {
			GameController.getInstance().showToast(SyvimexString.please_accept_agreement);
			this.stage.returnToLogin();
		}
	}
}
