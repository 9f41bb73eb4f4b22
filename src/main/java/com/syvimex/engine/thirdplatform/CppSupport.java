/*
 * Declares private native entry points for init and for login and recharge outcomes. The public
 * Java methods forward login, logout and switch-user requests to the platform's user manager,
 * filling the remaining arguments with null or false.
 */
package com.syvimex.engine.thirdplatform;

import android.app.Activity;

import com.syvimex.engine.SyvimexPlatform;

public class CppSupport {

	private native void nativeInit();

	private native void nativeNotifyLoginSuccess();

	private native void nativeNotifyLoginFailed();

	private native void nativeNotifyRechargeSuccess();

	private native void nativeNotifyRechargeFailed();

	public void requestLogin(Activity activity) {
		SyvimexPlatform.getInstance().getUserManager().requestFast(activity, null, null);
	}

	public void requestLogout() {
		SyvimexPlatform.getInstance().getUserManager().requestLogout(null);
	}

	public void requestSwitchUser(final Activity activity) {
		SyvimexPlatform.getInstance().getUserManager().requestSwitchUser(activity, null, false);
	}

}
