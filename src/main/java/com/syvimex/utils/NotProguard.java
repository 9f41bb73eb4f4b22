/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.syvimex.utils;

public interface NotProguard {

}
