/*
 * Checks the pingbacks the platform sends to the StandInServer. The open pingback after init
 * carries a stored install referrer only once. Action pingbacks come from sendActionInfo and
 * ExceptionManager, with event_detail as a JSON object. Requests are read with server.received,
 * which holds every request to a path during the test, so the helpers take a running total count,
 * not the number of new ones.
 */
package com.syvimex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syvimex.SdkTestBase;
import com.syvimex.manager.ExceptionManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PingbackTest extends SdkTestBase {

	private static final String OPEN = "/api/pingback/open";
	private static final String ACTION = "/api/pingback/action";

	/** Inits again and lets the 2 s of DelayedStartTask pass; returns the open pingbacks so far. */
	private List<Map<String, String>> initAndAwaitOpen(int count) throws InterruptedException {
		SyvimexPlatform.release();
		SyvimexRunConfig config = SyvimexRunConfig.initFromXML(game);
		config.setExtraAttribute("domain", "sdk.localhost:" + server.getPort());
		SyvimexPlatform.init(config, code -> initResult = code);
		// Moves the looper's clock forward 2 s so the delayed task runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// count is the total of open pingbacks in this test, so the second call passes 2.
		waitFor(() -> server.received(OPEN).size() == count);
		return server.received(OPEN);
	}

	private List<Map<String, String>> awaitActions(int count) throws InterruptedException {
		waitFor(() -> server.received(ACTION).size() == count);
		return server.received(ACTION);
	}

	@Test
	public void openPingbackCarriesTheInstallReferrerOnce() throws Exception {
		// A broadcast with the Play Store install-referrer action; idling delivers it so the
		// referrer is stored before init.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=example"));
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, String> first = initAndAwaitOpen(1).get(0);
		assertEquals("utm_source=example", first.get("android_referrer"));
		assertEquals("1001", first.get("app_id"));
		assertEquals("test-device-1", first.get("udid"));
		// The stored referrer is removed once sent, which is why the second open pingback below
		// lacks it.
		assertFalse(game.getSharedPreferences("SyvimexReferrer", 0).contains("Referrer"));

		Map<String, String> second = initAndAwaitOpen(2).get(1);
		assertNull(second.get("android_referrer"));
	}

	@Test
	public void sendActionInfoSendsTheMapAsEventDetail() throws Exception {
		// The map is sent as a JSON object in event_detail, so level 3 comes back as the string
		// "3".
		SyvimexPlatform.getInstance().sendActionInfo("level_up", "success", Collections.singletonMap("level", "3"));
		Map<String, String> action = awaitActions(1).get(0);
		assertEquals("level_up", action.get("action_type"));
		assertEquals("success", action.get("result_type"));
		assertEquals("3", new JSONObject(action.get("event_detail")).getString("level"));
	}

	@Test
	public void exceptionsAreReportedAsActions() throws Exception {
		ExceptionManager exceptions = SyvimexPlatform.getInstance().getExceptionManager();
		// Reported as an action whose event_detail exception text includes the message.
		exceptions.notifyException(new IllegalStateException("broken save"));
		JSONObject detail = new JSONObject(awaitActions(1).get(0).get("event_detail"));
		assertTrue(detail.getString("exception").contains("broken save"));

		// A third-platform error becomes an action with result_type thirdplatform_error and the
		// text as error_info.
		exceptions.notifyThirdplatformErroeInfo("Facebook", "token expired");
		Map<String, String> error = awaitActions(2).get(1);
		assertEquals("thirdplatform_error", error.get("result_type"));
		assertEquals("token expired", new JSONObject(error.get("event_detail")).getString("error_info"));

		// Once enabled, an uncaught exception on any thread is reported with that thread's name;
		// join ensures the thread has died before the report is awaited.
		exceptions.enableAutoCatchException();
		Thread crashing = new Thread(() -> {
			throw new IllegalArgumentException("uncaught in game");
		}, "game-worker");
		crashing.start();
		crashing.join();
		detail = new JSONObject(awaitActions(3).get(2).get("event_detail"));
		assertEquals("game-worker", detail.getString("thread"));
		assertTrue(detail.getString("exception").contains("uncaught in game"));
	}
}
