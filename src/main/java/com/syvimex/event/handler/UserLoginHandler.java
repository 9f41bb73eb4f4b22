/*
 * Base class for login callbacks. The private Handle-annotated method takes a UserLoginEvent and
 * handles results 0, 1 and 2 the same way: it finishes the activity held by GameController's
 * activityHolder, hides loading, then calls the matching abstract callback. Subclasses supply
 * onLoginSuccess, onUserCancel and onLoginFailed.
 */
package com.syvimex.event.handler;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.Handle;
import com.syvimex.event.UserLoginEvent;

public abstract class UserLoginHandler implements OnceEventHandler {
	
	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		switch (event.getResult()) {
			case 0: // success
				{
					// Each case finishes the held activity before calling back; the null check
					// covers a holder that has no activity.
					Activity platformActivity = GameController.getInstance().activityHolder.getActivity();
					if (platformActivity != null) {
						platformActivity.finish();
					}
					
					GameController.getInstance().hideLoading();
					
					onLoginSuccess(event.getUser());
					break;
				}
			case 1: // cancel
				{
					Activity platformActivity = GameController.getInstance().activityHolder.getActivity();
					if (platformActivity != null) {
						platformActivity.finish();
					}
					
					GameController.getInstance().hideLoading();
					
					onUserCancel();
					break;
				}
			case 2: // failed
				{
					Activity platformActivity = GameController.getInstance().activityHolder.getActivity();
					if (platformActivity != null) {
						platformActivity.finish();
					}
					
					GameController.getInstance().hideLoading();
					
					onLoginFailed();
					break;
				}
			// Unknown result codes finish no activity and leave loading shown.
			default:
				break;
		}
	}
	
	/**
	 * <b>用户登陆成功的回调处理</b>
	 * @param user 用户对象
	 */
	protected abstract void onLoginSuccess(User user);
	
	/**
	 * <b>用户取消登陆操作的回调</b>
	 */
	protected abstract void onUserCancel();
	
	/**
	 * <b>用户登陆失败的回调处理</b>
	 */
	protected abstract void onLoginFailed();
}
