package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.View;

final class LoginStage$2 implements View.OnClickListener {
	private LoginStage loginStage;
	
	private final String platformName;

	LoginStage$2(LoginStage loginStage2, String platformName2) {
		this.loginStage= loginStage2;
		this.platformName= platformName2;
	}
	
	@Override
	public void onClick(View v) {
		final Bundle bundle= new Bundle();
		bundle.putString("tpName", this.platformName);
		final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)loginStage.getActivity();
		originalLoginActivity.openThirdPlatformLogin(bundle);
	} 
}
