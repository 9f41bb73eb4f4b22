/*
 * Marker sub-interface of EventHandler that adds no methods of its own.
 */
package com.syvimex.event.handler;

public interface OnceEventHandler extends EventHandler {

}
