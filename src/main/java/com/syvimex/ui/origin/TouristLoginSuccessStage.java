/*
 * Shown after a guest login succeeds. Its confirm button ends the flow without events, while the
 * return action ends it with the cancel login and upgrade events sent.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvimex.R;

/**
 * 游客登入成功页面
 * 
 */
public class TouristLoginSuccessStage extends Stage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_tourist_login_success, null);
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
		// 该阶段已经是登陆成功，作直接登陆处理
		finishStage(true);
	}
}
