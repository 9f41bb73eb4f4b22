/*
 * Routes share requests to a named third-party platform and reports outcomes as share events.
 * requestShare replaces the registered share handler and records the calling activity in the
 * activity holder. It then either publishes the request in ShareRequest.Holder and calls the
 * platform, or dispatches PLATFORM_DISABLED at once when the platform is disabled. Each protected
 * notify method wraps one status in a ShareEvent and dispatches it to the event manager.
 */
package com.syvimex.engine.manager.impl;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.event.ShareEvent;
import com.syvimex.event.handler.ShareHandler;
import com.syvimex.manager.ShareManager;

import java.util.List;

public class ShareManagerImpl implements ShareManager {
	
	protected ShareHandler lastHandler; // Remember last handler

	@Override
	public void requestShare(Activity activity, String platformName, ShareRequest shareReq, ShareHandler shareHandler) {
		// unregister last handler, register the new handler if one is given
		if (lastHandler != null) {
			GameController.getInstance().eventManager.unregister(lastHandler);
		}
		// A null handler still leaves the earlier one unregistered, with none in its place.
		if (shareHandler != null) {
			GameController.getInstance().eventManager.register(shareHandler);
			lastHandler = shareHandler;
		}
		
		// remember the activity so that we can retrieve it later.
		GameController.getInstance().activityHolder.rememberActivity(activity);
		
		// Sanity check. this option may be disabled.
		if (GameController.getInstance().thirdPlatformManager.isThirdPlatformEnabled(platformName)) {
			// The request is stored in a static slot before requestShare, so platform code that
			// runs later can read it back without it being passed along.
			ShareRequest.Holder.request = shareReq;
			ThirdPlatform tp = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(platformName);
			tp.requestShare(shareReq);
		} else {
			// Unlike the disabled path in requestInvite, this one dispatches an event, so the
			// handler still hears back.
			notifyPlatformDisabled();
		}
	}
	
	@Override
	public List<String> getEnabledPlatformNames() {
		return GameController.getInstance().thirdPlatformManager.getEnabledThirdPlatformNames();
	}

	@Override
	public boolean isPlatformEnabled(String platformName) {
		return GameController.getInstance().thirdPlatformManager.isThirdPlatformEnabled(platformName);
	}

	protected void notifyShareSuccess(String name) {
		ShareEvent se = new ShareEvent(ShareEvent.SUCCESS, name);
		GameController.getInstance().eventManager.dispatch(se);
	}

	protected void notifyShareFailed() {
		ShareEvent se = new ShareEvent(ShareEvent.FAILED, null);
		GameController.getInstance().eventManager.dispatch(se);
	}
	
	protected void notifyPlatformDisabled() {
		ShareEvent se = new ShareEvent(ShareEvent.PLATFORM_DISABLED, null);
		GameController.getInstance().eventManager.dispatch(se);
	}

	protected void notifyPlatformNotSupport() {
		ShareEvent se = new ShareEvent(ShareEvent.PLATFORM_NOT_SUPPORT, null);
		GameController.getInstance().eventManager.dispatch(se);
	}
}
