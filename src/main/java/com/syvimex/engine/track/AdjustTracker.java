/*
 * Forwards tracked events to the Adjust SDK. The constructor links activity start and stop events
 * to Adjust resume and pause, starts Adjust with the configured appToken in sandbox or production
 * according to test mode, and maps engine event names to Adjust event tokens taken from config
 * keys. trackEvent looks up the token for the event's name and sends an Adjust event only when
 * that token is not blank.
 */
package com.syvimex.engine.track;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.syvimex.engine.controller.GameController;
import com.syvimex.event.Handle;
import com.syvimex.event.exevent.ActivityStartEvent;
import com.syvimex.event.exevent.ActivityStopEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.manager.TrackManager;
import com.syvimex.ui.origin.ChooseUpgradeStage;
import com.syvimex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AdjustTracker implements Tracker {

	private AdjustEvent mEvent;
	private Map<String, String> adjustTagMap;

	public AdjustTracker(Map<String, String> paramMap) {

		// The handler is registered each time a tracker is built and is not unregistered in this
		// class, so Adjust resume and pause follow every activity start and stop.
		GameController.getInstance().eventManager.register(new EventHandler() {
			@Handle(ActivityStartEvent.class)
			private void onActivityStart(ActivityStartEvent event) {
				Adjust.onResume();
			}

			@Handle(ActivityStopEvent.class)
			private void onActivityStop(ActivityStopEvent event) {
				Adjust.onPause();
			}
		});

		String appToken = paramMap.get("appToken");

		// Test mode is read once here, so changing it later does not switch Adjust's environment.
		String environment = GameController.isTestMode ? "sandbox" : "production";

		// Uses the application context, so the SDK is not tied to whichever activity happens to be
		// current.
		AdjustConfig config = new AdjustConfig(GameController.getInstance().getContext().getApplicationContext(), appToken, environment);

		Adjust.onCreate(config);

		// Keys are the event names that arrive as TrackEvent.name. A config key that is missing
		// stores null, which trackEvent treats as having no tag.
		adjustTagMap = new HashMap<String, String>();
		adjustTagMap.put("OPEN", paramMap.get("open_tag"));
		adjustTagMap.put("LOGIN", paramMap.get("login_tag"));
		adjustTagMap.put("LOGIN_TP", paramMap.get("tp_login_tag"));
		adjustTagMap.put("REGISTER", paramMap.get("register_tag"));
		adjustTagMap.put("CREATE_ORDER", paramMap.get("create_order_tag"));
		adjustTagMap.put("FINISH_ORDER", paramMap.get("finish_order_tag"));

	}

	@Override
	public void trackEvent(TrackManager.TrackEvent event) {
		String tag = null;
		double revenue = 0;
		String currency = null;

		if (ChooseUpgradeStage.SwitchBindListener.isNotBlank(tag)) {
			Logger.debug("Adjust Track Event by Tag : " + tag);
			mEvent = new AdjustEvent(adjustTagMap.get(event.name));
			if (0 != revenue) {
				mEvent.setRevenue(revenue, currency);
				Adjust.trackEvent(mEvent);
			} else {
				Adjust.trackEvent(mEvent);
			}
		} else {
			Logger.debug("Adjust Track Event by Name : " + event.name);
			// An event name that is not in the map, or that maps to a blank token, ends in the
			// debug log below and makes no Adjust call.
			tag = adjustTagMap.get(event.name);
			if (ChooseUpgradeStage.SwitchBindListener.isNotBlank(tag)) {
				if (0 != revenue) {
					AdjustEvent mEvent = new AdjustEvent(tag);
					mEvent.setRevenue(revenue, currency == null ? "USD" : currency);
					Adjust.trackEvent(mEvent);
				} else {
					Adjust.trackEvent(new AdjustEvent(tag));
				}
			} else {
				Logger.debug("Cannot find Adjust tag by Name : " + event.name);
			}
		}

	}

}
