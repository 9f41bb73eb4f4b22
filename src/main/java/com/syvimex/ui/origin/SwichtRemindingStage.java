/*
 * Asks the user to confirm switching to a third-party account. The confirm button reads the
 * platform name stored under "tpName" in the arguments and starts that platform's login; the
 * callbacks then either end the flow or show the account login page. The return button asks the
 * activity to switch to the stage from getNextStage.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.utils.Logger;

/**
 * 切换账号提示
 *
 */
public class SwichtRemindingStage extends Stage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.syvimex_fragment_swicht_reminding, null);
		view.findViewById(R.id.swicht_sure_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tpName = null;
				Bundle data = getArguments();
				if(data != null)
					tpName = data.getString("tpName");
				// With no arguments or no "tpName" entry, no login is requested and only a debug
				// line is logged.
				if(tpName != null){
					GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(tpName).requestLogin(new ThirdPlatform.LoginCallback() {
						@Override
						public void onUserCancel() {
							// 取消登陆，作退出处理
							finishStage(false);
						}
						/**
						 * 当第三方登陆成功时，结束当前页面
						 */
						@Override
						public void onLoginSuccess() {
							finishStage(false);
						}
	
						/**
						 * 当第三方登陆失败时，返回登陆界面
						 */
						@Override
						public void onLoginFailed() {
							// Success and cancel end with sendEvents false; a failure keeps the page
							// open on the account login.
							//返回到登陆界面
							((OriginalLoginActivity) getActivity()).showAccountLogin();
						}
					});
				}else
					Logger.debug("SwichtRemindingStage ======>>>>  tpName = null");
			}
		});
		view.findViewById(R.id.swicht_reminding_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturn();
			}
		});
		return view;
	}



	/**
	 * The target comes from the host activity's nextStage through Stage.getNextStage, and false is
	 * passed to switchStage as the second argument.
	 */
	@Override
	protected final void onReturn() {
		((OriginalLoginActivity) getActivity()).switchStage(getNextStage(), false);
	}
	
}
