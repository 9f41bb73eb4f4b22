/*
 * Wraps android.util.Log in static methods. The two-argument methods take the caller's tag, the
 * one-argument ones log under TAG, and the Throwable ones log the full stack trace at error level.
 */
package com.syvimex.utils;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log. The methods without a tag log under TAG.
 */
public final class Logger {

	public static final String TAG = "SyvimexSDK";

	/**
	 * Private, so the class is never instantiated and only its static methods are used.
	 */
	private Logger() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * error, logException and printException all log a Throwable in exactly the same way.
	 */
	public static void error(Throwable t) {
		Log.e(TAG, Log.getStackTraceString(t));
	}

	/**
	 * Logs at info level, like info, but under the caller's tag.
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logException(Throwable t) {
		Log.e(TAG, Log.getStackTraceString(t));
	}

	public static void printException(Throwable t) {
		Log.e(TAG, Log.getStackTraceString(t));
	}

}
