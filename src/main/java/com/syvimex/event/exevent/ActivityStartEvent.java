/*
 * An empty Event type; only its class tells handlers what happened.
 */
package com.syvimex.event.exevent;

import com.syvimex.event.Event;

public class ActivityStartEvent implements Event {
}
