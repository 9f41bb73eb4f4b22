/*
 * Base class for friend-info callbacks. A private method annotated with Handle receives
 * ThirdPlatformFriendInforEvent, hides loading and passes the result to one of two abstract
 * methods that subclasses implement.
 */
package com.syvimex.event.handler;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.Handle;
import com.syvimex.event.ThirdPlatformFriendInforEvent;

import org.json.JSONArray;

/**
 * <b>获取第三方好友信息回调</b>
 */
public abstract class ThirdplatformFriendInforHandler implements OnceEventHandler {
	
	@Handle(ThirdPlatformFriendInforEvent.class)
	private void onThirdplatformFriendInfor(ThirdPlatformFriendInforEvent event) {
		// Result 0 passes the friend array on and 2 reports failure; any other code, including 1,
		// does nothing and does not hide loading.
		switch (event.getResult()) {
			case 0: // success
				GameController.getInstance().hideLoading();
				
				onGetInforSuccess(event.getFriendInfor());
				break;
			case 2: // failed
				GameController.getInstance().hideLoading();
				
				onGetInforFailed();
				break;
			default:
				break;
		}
	}
	
	/**
	 * <b>获取好友信息成功的回调处理</b>
	 * 
	 * @param friendInfor 好友信息
	 */
	protected abstract void onGetInforSuccess(JSONArray friendInfor);
	
	/**
	 * <b>获取好友信息失败的回调处理</b>
	 */
	protected abstract void onGetInforFailed();
}
