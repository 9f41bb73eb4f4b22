/*
 * Upgrade reminder stage with no view of its own; because it reports no next stage, its return
 * action asks the activity to switch to a null stage.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 升级提示
 *
 */
public class UpgradeRemindingStage extends Stage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return null;
	}
	

	@Override
	public final Stage getNextStage() {
		return null;
	}

	@Override
	protected final void onReturn() {
		((OriginalLoginActivity) getActivity()).switchStage(getNextStage(), false);
	}
	
}
