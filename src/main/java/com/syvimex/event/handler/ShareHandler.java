/*
 * Turns a ShareEvent's result code into one of five abstract callbacks. onShareHandler, the method
 * marked with @Handle for ShareEvent, hides the game's loading indicator through GameController
 * and then calls the matching subclass method. It passes the event's data only on success. The
 * class implements EventHandler, while the switch and logout handlers here implement
 * OnceEventHandler.
 */
package com.syvimex.event.handler;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.Handle;
import com.syvimex.event.ShareEvent;

/**
 * <b>分享回调</b>
 * <p>不是一次性回调：ShareManager在下一次分享请求时注销上一个回调
 */
public abstract class ShareHandler implements EventHandler {
	
	@Handle(ShareEvent.class)
	private void onShareHandler(ShareEvent event) {
		// A code outside 0 to 4 falls to default, which neither hides the loading indicator nor
		// calls any callback.
		switch (event.getResult()) {
			case 0: // share success
				// The indicator is hidden before the subclass runs, so a callback that shows
				// loading again keeps it showing.
				GameController.getInstance().hideLoading();
				onShareSuccess(event.getData());
				break;
			case 1: // share failed
				GameController.getInstance().hideLoading();
				onShareFailed();
				break;
			case 2: // platform disabled
				GameController.getInstance().hideLoading();
				onPlatformDisabled();
				break;
			case 3: // platform not support
				GameController.getInstance().hideLoading();
				onPlatformNotSupport();
				break;
			case 4: // cancel
				GameController.getInstance().hideLoading();
				onUserCancel();
				break;
			default:
				break;
		}
	}
	
	/**
	 * <b>分享成功的回调处理</b>
	 * @param data 分享事件带回的数据
	 */
	protected abstract void onShareSuccess(String data);
	
	/**
	 * <b>分享失败的回调处理</b>
	 */
	protected abstract void onShareFailed();
	
	/**
	 * <b>分享平台未启用的回调处理</b>
	 */
	protected abstract void onPlatformDisabled();
	
	/**
	 * <b>分享平台不支持分享的回调处理</b>
	 */
	protected abstract void onPlatformNotSupport();
	
	/**
	 * <b>用户取消了分享操作</b>
	 */
	protected abstract void onUserCancel();
}
