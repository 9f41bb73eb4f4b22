/*
 * Interface that each reflectively loaded tracker implements to receive tracked events.
 */
package com.syvimex.engine.track;

import com.syvimex.manager.TrackManager;
import com.syvimex.utils.NotProguard;

public interface Tracker extends NotProguard {

	public void trackEvent(TrackManager.TrackEvent event);

}
