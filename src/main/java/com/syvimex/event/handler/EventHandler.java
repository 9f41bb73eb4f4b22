/*
 * Marker interface that all event handler types share; it declares no methods.
 */
package com.syvimex.event.handler;

import com.syvimex.utils.NotProguard;

public interface EventHandler extends NotProguard {

}
