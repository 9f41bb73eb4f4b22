/*
 * Marker type that a Handle annotation can name as the event a method receives.
 */
package com.syvimex.event;

import com.syvimex.utils.NotProguard;

public interface Event extends NotProguard {
}
