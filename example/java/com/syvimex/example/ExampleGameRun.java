/*
 * Drives ExampleGameActivity end to end under Robolectric. It starts StandInServer, installs
 * AndroidKeyStoreStandIn and sets the device id, then builds the activity. It pumps the main
 * looper until init and login have both answered, advances the looper two seconds for the delayed
 * send, and waits for the server to record the open pingback. The server is stopped on every path;
 * reaching the deadline simply ends the loops, as nothing is asserted.
 */
package com.syvimex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import com.syvimex.stubs.AndroidKeyStoreStandIn;
import com.syvimex.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server and runs the example game under Robolectric, the Android host here,
 * until init and the login have answered and the open pingback has gone out (30 s at most).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

	@Test
	public void run() throws Exception {
		StandInServer server = StandInServer.start(18923, "example-app-key");
		AndroidKeyStoreStandIn.install();
		try {
			// the device's id, which the guest login is bound to
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
					Settings.Secure.ANDROID_ID, "example-device-1");
			ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			// One 30 s deadline covers both waiting loops, so time spent on init and login
			// shortens the wait for the pingback.
			long end = System.currentTimeMillis() + 30000;
			while ((game.initResult == null || !game.loginAnswered) && System.currentTimeMillis() < end) {
				// Work posted to the main looper runs only when the test idles it; idle() runs
				// what is due now, and the sleep leaves time for other threads.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// two seconds after init the queued open pingback goes out
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// The request is sent from a worker thread, so only waiting is needed here and the
			// looper is not idled again.
			while (server.received("/api/pingback/open").isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
		} finally {
			server.stop();
		}
	}
}
