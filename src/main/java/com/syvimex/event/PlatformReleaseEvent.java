/*
 * Carries no data, so its type alone is the signal that handlers match on.
 */
package com.syvimex.event;

public final class PlatformReleaseEvent implements Event {

	public PlatformReleaseEvent() {
	}

}
