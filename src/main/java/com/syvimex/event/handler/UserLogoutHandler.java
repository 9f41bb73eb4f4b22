/*
 * Maps a UserLogoutEvent's result to a callback. Codes 0, 1 and 2 hide the loading indicator, then
 * call onLogoutSuccess with the logged-out user, onNoActiveUser or onLogoutFailed. Other codes
 * leave the indicator showing and call nothing. The event reaches onUserLogoutHandler, the method
 * marked with @Handle.
 */
package com.syvimex.event.handler;

import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.Handle;
import com.syvimex.event.UserLogoutEvent;

/**
 * <b>用户登出回调</b>
 */
public abstract class UserLogoutHandler implements OnceEventHandler {
	
	@Handle(UserLogoutEvent.class)
	private void onUserLogoutHandler(UserLogoutEvent event) {
		switch (event.getResult()) {
			case 0: // logout success
				GameController.getInstance().hideLoading();
				onLogoutSuccess(event.getUser());
				break;
			case 1: // no user logged in
				GameController.getInstance().hideLoading();
				onNoActiveUser();
				break;
			case 2: // logout failed
				GameController.getInstance().hideLoading();
				onLogoutFailed();
				break;
			default:
				break;
		}
	}
	
	/**
	 * <b>用户登出成功的回调处理</b>
	 * @param user 登出的用户对象
	 */
	protected abstract void onLogoutSuccess(User user);
	
	/**
	 * <b>登出时没有已登录用户的回调处理</b>
	 */
	protected abstract void onNoActiveUser();
	
	/**
	 * <b>用户登出失败的回调处理</b>
	 */
	protected abstract void onLogoutFailed();
}
