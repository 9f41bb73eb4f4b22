/*
 * Base class for account upgrade and unbind callbacks. The Handle-annotated method reads a
 * UserUpgradeEvent result, hides loading and calls one of five abstract methods. Codes 0 to 2
 * cover upgrade success, cancel and failure; 3 and 4 cover unbind success and failure.
 */
package com.syvimex.event.handler;

import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.Handle;
import com.syvimex.event.UserUpgradeEvent;

/**
 * <b>用户升级回调</b>
 */
public abstract class UserUpgradeHandler implements OnceEventHandler {
	
	@Handle(UserUpgradeEvent.class)
	private void onUserUpgradeHandler(UserUpgradeEvent event) {
		// Only the two success codes pass event.getUser() on; codes outside 0 to 4 do nothing and
		// do not hide loading.
		switch (event.getResult()) {
			case 0: // upgrade success
				GameController.getInstance().hideLoading();
				onUpgradeSuccess(event.getUser());
				break;
			case 1: // cancel
				GameController.getInstance().hideLoading();
				onUserCancel();
				break;
			case 2: // upgrade failed
				GameController.getInstance().hideLoading();
				onUpgradeFailed();
				break;
			
			case 3: // unbind success
				GameController.getInstance().hideLoading();
				onUnbindSuccess(event.getUser());
				break;
			case 4: // unbind failed
				GameController.getInstance().hideLoading();
				onUnbindFaild();
				break;
			default:
				break;
		}
	}
	
	/**
	 * <b>游客升级成功的回调处理</b>
	 * @param user 升级后的用户对象
	 */
	protected abstract void onUpgradeSuccess(User user);
	
	/**
	 * <b>游客升级失败的回调处理</b>
	 */
	protected abstract void onUpgradeFailed();
	
	/**
	 * <b>用户取消了升级操作</b>
	 */
	protected abstract void onUserCancel();
	
	
	
	/**
	 * <b>解绑成功的回调处理</b>
	 * @param user 解绑后的用户对象
	 */
	protected abstract void onUnbindSuccess(User user);
	
	/**
	 * <b>解绑失败的回调处理</b>
	 */
	protected abstract void onUnbindFaild();
}
