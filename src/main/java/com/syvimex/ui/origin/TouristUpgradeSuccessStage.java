/*
 * Shown after a guest account upgrade succeeds. Its confirm button ends the flow without events,
 * while the return action ends it with the cancel login and upgrade events sent.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvimex.R;

/**
 * 游客升级成功页面
 * 
 */
public class TouristUpgradeSuccessStage extends Stage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_tourist_upgrade_success, null);
		view.findViewById(R.id.tourist_sure_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishStage(false);
			}
		});
		return view;
	}

	@Override
	protected final void onReturn() {
		// 这个阶段是升级成功，返回时做直接登陆处理
		finishStage(true);
	}
}
