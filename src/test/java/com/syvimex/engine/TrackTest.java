/*
 * Checks that TrackManager events reach the Adjust SDK. A name with an Adjust tag in the config is
 * queued with that tag as event_token, plus the app token. A name without a tag is only logged.
 * Adjust keeps its queue in a file, so the test reads the file back and polls it with waitFor.
 */
package com.syvimex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.syvimex.SdkTestBase;
import com.syvimex.manager.TrackManager;
import com.syvimex.utils.Logger;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class TrackTest extends SdkTestBase {

	/** As on a device, where INTERNET is granted at install: Adjust starts only with it. */
	@Override
	protected void configure(SyvimexRunConfig config) {
		// Granted in configure, so before platform init, which is when Adjust is started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
	}

	/** The event packages in Adjust's package queue (its file AdjustIoPackageQueue). */
	private List<ActivityPackage> adjustEvents() {
		List<ActivityPackage> events = new ArrayList<ActivityPackage>();
		// The file holds one Java-serialized List; only EVENT packages are kept, so other kinds
		// Adjust queues are skipped.
		try (ObjectInputStream in = new ObjectInputStream(game.openFileInput("AdjustIoPackageQueue"))) {
			for (Object item : (List<?>) in.readObject()) {
				if (((ActivityPackage) item).getActivityKind() == ActivityKind.EVENT) {
					events.add((ActivityPackage) item);
				}
			}
		} catch (Exception e) {
			// not written yet
		}
		// Empty until the file can be read, which keeps waitFor polling.
		return events;
	}

	@Test
	public void loginEventReachesAdjustWithTheConfiguredTag() throws Exception {
		SyvimexPlatform platform = SyvimexPlatform.getInstance();
		platform.onActivityStart();
		platform.getTrackManager().trackEvent(new TrackManager.TrackEvent("LOGIN"));
		waitFor(() -> !adjustEvents().isEmpty());
		ActivityPackage event = adjustEvents().get(0);
		assertEquals("login1", event.getParameters().get("event_token"));
		assertEquals("examplegame1", event.getParameters().get("app_token"));

		platform.getTrackManager().trackEvent(new TrackManager.TrackEvent("LEVEL_UP"));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
			// |= stays true once any matching log item is seen.
			logged |= item.msg.equals("Cannot find Adjust tag by Name : LEVEL_UP");
		}
		assertTrue(logged);
		// Still one event: the untagged name added nothing to the queue.
		assertEquals(1, adjustEvents().size());
	}
}
