/*
 * Loads every configured tracker by reflection and sends each tracked event to all of them in
 * config order. The class name is this package plus the configured name plus "Tracker", so
 * "Adjust" loads AdjustTracker, and that class must have a constructor taking the parameter Map.
 */
package com.syvimex.engine.track;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.manager.TrackManager;
import com.syvimex.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackManagerImpl implements TrackManager {

	private List<Tracker> trackerList = new ArrayList<Tracker>();

	@Override
	public void init(SyvimexRunConfig config) {
		for (TrackerConfig trackerConfig : config.getTrackerList()) {
			initThirdPlatform(trackerConfig);
		}
	}

	@Override
	public void release() {
	}

	public void initThirdPlatform(TrackerConfig config) {
		Class<?> trackerClass = null;
		try {
			trackerClass = Class.forName("com.syvimex.engine.track." + config.trackerName + "Tracker");
			Constructor<?> constructor = trackerClass.getDeclaredConstructor(Map.class);
			Tracker o = (Tracker) constructor.newInstance(config.paramMap);
			trackerList.add(o);
		} catch (Exception e) {
			Logger.error(e);
			// Rethrowing aborts init at the first bad entry, while trackers already loaded stay in
			// the list.
			throw new RuntimeException("Cannot init this Tracker : " + config.trackerName);
		}
	}

	@Override
	public void trackEvent(TrackManager.TrackEvent event) {
		for (Tracker tracker : trackerList) {
			// An exception thrown by one tracker stops delivery to every tracker after it.
			tracker.trackEvent(event);
		}
	}

}
