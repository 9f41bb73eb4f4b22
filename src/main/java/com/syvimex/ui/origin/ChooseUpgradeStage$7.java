package com.syvimex.ui.origin;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;

final class ChooseUpgradeStage$7 implements ThirdPlatform.BindCallback {
	final ChooseUpgradeStage stage;
	
	private final String platformName;
	ChooseUpgradeStage$7(ChooseUpgradeStage chooseUpgradeStage, String string) {
		this.stage= chooseUpgradeStage;
		this.platformName = string;
	}
	
	@Override
	public void onUserCancel() {
		this.stage.finishStage(true);
		GameController.getInstance().hideLoading();
	}

	@Override
	public void onBindSuccess() {
		this.stage.finishStage(false);
		GameController.getInstance().hideLoading();
	}

	@Override
	public void onBindFailed() {
		this.stage.finishStage(false);
		GameController.getInstance().hideLoading();
	}

	@Override
	public void onSwitchBind(final String bindId) {
		GameController.getInstance().post(new Runnable() {
			@Override
			public void run() {
				stage.dialog= new SwitchBindDialog(stage.getActivity(), platformName, bindId, R.style.mydialog,stage.listener);
				stage.dialog.show();
			}
		});
	}
}
