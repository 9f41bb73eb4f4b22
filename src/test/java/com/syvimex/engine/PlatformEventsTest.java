/*
 * Checks that SyvimexPlatform turns the game's activity callbacks and release into events for
 * handlers registered through it. Unregistering stops delivery, and release clears EventManager's
 * handlers and the GameController instance. Every ToolBarManager call only logs that the toolbar
 * is unsupported. Recorder's @Handle methods add events to one list in arrival order, so tests
 * compare its order and size.
 */
package com.syvimex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.syvimex.SdkTestBase;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.EventManager;
import com.syvimex.event.Event;
import com.syvimex.event.Handle;
import com.syvimex.event.PlatformReleaseEvent;
import com.syvimex.event.exevent.ActivityResultEvent;
import com.syvimex.event.exevent.ActivityStartEvent;
import com.syvimex.event.exevent.ActivityStopEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.manager.ToolBarManager;
import com.syvimex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlatformEventsTest extends SdkTestBase {

	/** A game's handler: keeps every event it is given. */
	public static class Recorder implements EventHandler {
		/**
		 * Read straight after each platform call, with no waiting, so the tests depend on dispatch
		 * having finished when that call returns.
		 */
		final List<Event> events = new ArrayList<Event>();

		@Handle(ActivityStartEvent.class)
		void onStart(ActivityStartEvent e) {
			events.add(e);
		}

		@Handle(ActivityStopEvent.class)
		void onStop(ActivityStopEvent e) {
			events.add(e);
		}

		@Handle(ActivityResultEvent.class)
		void onResult(ActivityResultEvent e) {
			events.add(e);
		}

		@Handle(PlatformReleaseEvent.class)
		void onRelease(PlatformReleaseEvent e) {
			events.add(e);
		}
	}

	@Test
	public void activityCallsReachRegisteredHandlers() {
		SyvimexPlatform platform = SyvimexPlatform.getInstance();
		Recorder recorder = new Recorder();
		platform.registerEventHandler(recorder);
		Intent data = new Intent("picked");
		platform.onActivityStart();
		// 7 is an arbitrary request code and -1 is Activity.RESULT_OK; the event must return both
		// and the same Intent instance.
		platform.onActivityResult(7, -1, data);
		platform.onActivityStop();
		assertEquals(3, recorder.events.size());
		assertEquals(ActivityStartEvent.class, recorder.events.get(0).getClass());
		ActivityResultEvent result = (ActivityResultEvent) recorder.events.get(1);
		assertEquals(7, result.getRequestCode());
		assertEquals(-1, result.getResultCode());
		assertSame(data, result.getData());
		assertEquals(ActivityStopEvent.class, recorder.events.get(2).getClass());

		platform.unRegisterEventHandler(recorder);
		// After unregistering, the count stays at 3.
		platform.onActivityStart();
		assertEquals(3, recorder.events.size());
	}

	@Test
	public void releaseTellsHandlersAndReleasesTheModules() {
		Recorder recorder = new Recorder();
		SyvimexPlatform.getInstance().registerEventHandler(recorder);
		// Taken before release, because release nulls the GameController instance it comes from.
		EventManager events = GameController.getInstance().eventManager;
		// Released inside the test; the @After method then calls release a second time.
		SyvimexPlatform.release();
		assertEquals(1, recorder.events.size());
		assertEquals(PlatformReleaseEvent.class, recorder.events.get(0).getClass());
		assertNull(events.handlers);
		assertNull(GameController.getInstance());
	}

	@Test
	public void toolbarIsNotSupported() {
		ToolBarManager toolbar = SyvimexPlatform.getInstance().getToolbarManager();
		toolbar.show();
		toolbar.hide();
		toolbar.release();
		int warnings = 0;
		// show, hide and release each log the warning once, so 3 matching items are expected under
		// Logger.TAG.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
			if (item.msg.equals("Do Not Support ToolBar.")) {
				warnings++;
			}
		}
		assertEquals(3, warnings);
	}
}
