/*
 * Base for a game's invite callback. The private method marked @Handle(InviteEvent.class) receives
 * invite events, hides the loading dialog and then calls one of the three abstract methods
 * according to the result code.
 */
package com.syvimex.event.handler;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.Handle;
import com.syvimex.event.InviteEvent;

/**
 * <b>邀请回调</b>
 * <p>不是一次性回调：InviteManager在下一次邀请请求时注销上一个回调
 */
public abstract class InviteHandler implements EventHandler {
	
	@Handle(InviteEvent.class)
	private void onInviteHandler(InviteEvent event) {
		switch (event.getResult()) {
			case 0: // invite success
				GameController.getInstance().hideLoading();
				onInviteSuccess(event.getData());
				break;
			case 1: // cancel
				GameController.getInstance().hideLoading();
				onUserCancel();
				break;
			case 2: // invite failed
				GameController.getInstance().hideLoading();
				onInviteFailed();
				break;
			// Any other code is ignored, and the loading dialog then stays up.
			default:
				break;
		}
	}
	
	/**
	 * <b>邀请成功的回调处理</b>
	 * @param data 邀请事件带回的数据
	 */
	protected abstract void onInviteSuccess(String data);
	
	/**
	 * <b>用户取消了邀请操作</b>
	 */
	protected abstract void onUserCancel();
	
	/**
	 * <b>邀请失败的回调处理</b>
	 */
	protected abstract void onInviteFailed();
}
