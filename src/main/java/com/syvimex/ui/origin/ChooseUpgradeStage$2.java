package com.syvimex.ui.origin;

public class ChooseUpgradeStage$2 implements ChooseUpgradeStage.UpgradeDialogListener {
	private ChooseUpgradeStage stage;
	ChooseUpgradeStage$2(ChooseUpgradeStage chooseUpgradeStage) {
		this.stage= chooseUpgradeStage;
	}

	public ChooseUpgradeStage$2() {}
	
	@Override
	public void onLater() {
		stage.dialog.dismiss();
		stage.onReturn();
	}
	
	@Override
	public void onDismiss() {
		stage.dialog.dismiss();
		stage.onReturn();
	}
	
	@Override
	public void onConfirm() {
		stage.dialog.dismiss();
		stage.onReturn();
	}
	
	public static boolean isNotBlank(String input) {
		return input != null && !input.trim().equals("");
	}

}
