/*
 * Turns exceptions and third platform errors into action pingbacks. Each notify method builds a
 * small string map, and report wraps it as JSON under event_detail and passes it to
 * GameController's ActionTracker, which queues it and sends the queue at once.
 * enableAutoCatchException installs a default uncaught handler that reports and then passes the
 * exception on to the handler it replaced. release puts that handler back.
 */
package com.syvimex.engine.manager.impl;

import android.util.Log;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.EngineModule;
import com.syvimex.manager.ExceptionManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports exceptions and third platform errors as actions of type "exception" through the
 * controller's action tracker, in the form SyvimexPlatform.sendActionInfo uses: one parameter
 * event_detail holding a JSON object.
 */
public class ExceptionManagerImpl implements ExceptionManager, EngineModule {

	// The default handler found when auto catch was enabled; restored on release.
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Makes enabling idempotent: a second install would record this class's own handler as the
	 * previous one, so it would chain to itself.
	 */
	private boolean autoCatchEnabled;

	/**
	 * Nothing here depends on the config; the class is a module so that release runs on destroy.
	 */
	@Override
	public void init(SyvimexRunConfig config) {
	}

	@Override
	public void release() {
		if (autoCatchEnabled) {
			// Restores the handler seen at enable time, even if other code has set a different
			// default since.
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
			autoCatchEnabled = false;
		}
	}

	@Override
	public void notifyException(Throwable t) {
		Map<String, String> detail = new HashMap<String, String>();
		detail.put("exception", Log.getStackTraceString(t));
		report("exception", detail);
	}

	@Override
	public void notifyException(Thread thread, Throwable t) {
		Map<String, String> detail = new HashMap<String, String>();
		// The thread name tells reports from auto catch apart from direct
		// notifyException(Throwable) calls, which have no thread key.
		detail.put("thread", thread.getName());
		detail.put("exception", Log.getStackTraceString(t));
		report("exception", detail);
	}

	@Override
	public void notifyThirdplatformErroeInfo(String thirdplatform, String thirdpltformErrorInfo) {
		Map<String, String> detail = new HashMap<String, String>();
		detail.put("thirdplatform", thirdplatform);
		detail.put("error_info", thirdpltformErrorInfo);
		// Uses the same action type "exception" with result type thirdplatform_error, and the
		// detail has just the two keys thirdplatform and error_info.
		report("thirdplatform_error", detail);
	}

	/**
	 * The report is made first; the previous default handler, if any, then gets the exception
	 * even when reporting failed.
	 */
	@Override
	public void enableAutoCatchException() {
		if (autoCatchEnabled) {
			return;
		}
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		autoCatchEnabled = true;
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable t) {
				try {
					// Reporting needs GameController's instance. After onDestroy that is null, so
					// the report throws, and finally still passes the exception on.
					notifyException(thread, t);
				} finally {
					if (previousHandler != null) {
						previousHandler.uncaughtException(thread, t);
					}
				}
			}
		});
	}

	private void report(String resultType, Map<String, String> detail) {
		Map<String, String> data = new HashMap<String, String>();
		// The map becomes one JSON string, so the server gets a single event_detail parameter
		// instead of one per key.
		data.put("event_detail", new JSONObject(detail).toString());
		// The action type is always "exception"; resultType tells the two kinds apart.
		GameController.getInstance().actionTracker.trackAction("exception", resultType, data);
	}

}
