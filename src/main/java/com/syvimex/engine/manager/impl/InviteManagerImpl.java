/*
 * Routes invite requests from the game to a named third-party platform and reports results as
 * invite events. requestInvite swaps the registered invite handler, records the calling activity
 * in the activity holder, and forwards the request only when the platform is enabled. The platform
 * side reports back through the protected notify methods, whose events reach the registered
 * handler via the event manager.
 */
package com.syvimex.engine.manager.impl;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.InviteEvent;
import com.syvimex.event.handler.InviteHandler;
import com.syvimex.manager.InviteManager;

import java.util.List;

public class InviteManagerImpl implements InviteManager {
	/**
	 * The handler from the latest call that supplied one; it is unregistered at the start of the
	 * next request.
	 */
	protected InviteHandler lastHandler;
	
	@Override
	public void requestInvite(Activity activity, String platformName, InviteRequest req, InviteHandler handler) {
		// unregister last handler, register the new handler if one is given
		if (lastHandler != null) {
			GameController.getInstance().eventManager.unregister(lastHandler);
		}
		// With a null handler the previous one is still unregistered, and none takes its place.
		if (handler != null) {
			GameController.getInstance().eventManager.register(handler);
			lastHandler = handler;
		}
		
		// remember the activity so that we can retrieve it later.
		GameController.getInstance().activityHolder.rememberActivity(activity);
		
		// Sanity check. this option may be disabled.
		if (GameController.getInstance().thirdPlatformManager.isThirdPlatformEnabled(platformName)) {
			// A disabled platform gets no request, and no event is dispatched for it.
			GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(platformName).requestInvite(req);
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
	
	protected void notifyInviteSuccess(String name) {
		InviteEvent ie = new InviteEvent(InviteEvent.SUCCESS, name);
		GameController.getInstance().eventManager.dispatch(ie);
	}

	protected void notifyInviteFailed() {
		InviteEvent ie = new InviteEvent(InviteEvent.FAILED, null);
		GameController.getInstance().eventManager.dispatch(ie);
	}

}
