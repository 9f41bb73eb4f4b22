package com.syvimex.engine.manager.impl;

import com.syvimex.network.HttpClientImpl;
import com.syvimex.network.NetworkClient;
import com.syvimex.ui.origin.ChooseUpgradeStage;

/**
 * Listener for the bind dialog. Every choice only dismisses the owner's current dialog.
 */
public class UserManagerImpl$1 implements ChooseUpgradeStage.UpgradeDialogListener {

	private UserManagerImpl outer;

	UserManagerImpl$1(UserManagerImpl outer) {
		this.outer = outer;
	}

	/**
	 * This constructor leaves outer null, so the callbacks need the one-argument constructor.
	 */
	public UserManagerImpl$1() {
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

	public static NetworkClient createDefaultStage() {
		return new HttpClientImpl();
	}
}
