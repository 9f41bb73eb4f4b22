/*
 * Base class for registration callbacks. The Handle-annotated method hides loading and maps a
 * UserRegisterEvent result of 0, 1 or 2 to onRegisterSuccess, onUserCancel or onRegisterFailed.
 * Unlike login handling, no activity is finished here.
 */
package com.syvimex.event.handler;

import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.Handle;
import com.syvimex.event.UserRegisterEvent;

public abstract class UserRegisterHandler implements OnceEventHandler {
	
	@Handle(UserRegisterEvent.class)
	private void onUserRegisterHandler(UserRegisterEvent event) {
		switch (event.getResult()) {
			case 0: // success
				GameController.getInstance().hideLoading();
				
				onRegisterSuccess(event.getUser());
				break;
			case 1: // cancel
				GameController.getInstance().hideLoading();
				onUserCancel();
				break;
			case 2: // failed
				GameController.getInstance().hideLoading();
				
				onRegisterFailed();
				break;
			// Other codes are ignored, so loading is not hidden.
			default:
				break;
		}
	}
	
	/**
	 * <b>注册用户成功的回调处理</b>
	 * @param user 注册用户对象
	 */
	protected abstract void onRegisterSuccess(User user);
	
	/**
	 * <b>注册用户失败的回调处理</b>
	 */
	protected abstract void onRegisterFailed();
	
	/**
	 * <b>用户取消注册的回调处理</b>
	 */
	protected abstract void onUserCancel();
	
}
