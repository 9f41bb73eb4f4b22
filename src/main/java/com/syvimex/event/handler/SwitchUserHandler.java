/*
 * Ends a user switch when a UserLoginEvent arrives. For codes 0, 1 and 2 it first closes the
 * platform page and hides the loading indicator through finishPlatformActivity. It then calls
 * onSwitchSuccess with the event's user, onUserCancel or onSwitchFailed; any other code does
 * nothing.
 */
package com.syvimex.event.handler;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.Handle;
import com.syvimex.event.UserLoginEvent;

/**
 * <b>切换用户回调</b>
 * <p>切换用户以一次登录结束，所以此回调接收UserLoginEvent
 */
public abstract class SwitchUserHandler implements OnceEventHandler {
	
	@Handle(UserLoginEvent.class)
	private void onSwitchUserHandler(UserLoginEvent event) {
		switch (event.getResult()) {
			case 0: // switch success
				finishPlatformActivity();
				onSwitchSuccess(event.getUser());
				break;
			case 1: // cancel
				finishPlatformActivity();
				onUserCancel();
				break;
			case 2: // switch failed
				finishPlatformActivity();
				onSwitchFailed();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reads the page from GameController's activityHolder, which OriginalLoginActivity.onCreate
	 * fills and its onDestroy clears, so a page already gone is skipped and only the loading
	 * indicator is hidden.
	 */
	private static void finishPlatformActivity() {
		Activity platformActivity = GameController.getInstance().activityHolder.getActivity();
		if (platformActivity != null) {
			platformActivity.finish();
		}
		
		GameController.getInstance().hideLoading();
	}
	
	/**
	 * <b>切换用户成功的回调处理</b>
	 * @param user 切换后登录的用户对象
	 */
	protected abstract void onSwitchSuccess(User user);
	
	/**
	 * <b>用户取消了切换操作</b>
	 */
	protected abstract void onUserCancel();
	
	/**
	 * <b>切换用户失败的回调处理</b>
	 */
	protected abstract void onSwitchFailed();
}
