/*
 * Gives every Robolectric test a running platform. Before each test it starts a StandInServer on a
 * port the system picks and calls AndroidKeyStoreStandIn.install. It then fixes ANDROID_ID, builds
 * an Activity, and inits SyvimexPlatform from the game's XML with the domain pointed at the
 * server, blocking until the init callback reports a code. After each test it releases the
 * platform and stops the server. Subclasses change the config through configure, which runs after
 * the domain is set and before init. waitFor is how every test pumps the main looper while
 * background work completes.
 */
package com.syvimex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.stubs.AndroidKeyStoreStandIn;
import com.syvimex.stubs.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a stand-in server on a free port and inits the platform with the example game's
 * SyvimexSDK.xml pointed at it, as the example game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected StandInServer server;
	protected Activity game;
	/**
	 * Written by the init callback, which need not run on the test thread, hence volatile; null
	 * means init has not reported yet, so tests that init again clear it first.
	 */
	protected volatile Integer initResult;

	@Before
	public void startPlatform() throws Exception {
		// Port 0 lets the system choose a free port; getPort returns the one actually bound.
		server = StandInServer.start(0, "example-app-key");
		AndroidKeyStoreStandIn.install();
		// A fixed device id, so requests carry a known udid, which PingbackTest checks as
		// test-device-1.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "test-device-1");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SyvimexRunConfig config = SyvimexRunConfig.initFromXML(game);
		config.setExtraAttribute("domain", "sdk.localhost:" + server.getPort());
		configure(config);
		SyvimexPlatform.init(config, code -> initResult = code);
		// Init completes asynchronously; idling the main looper lets posted callbacks run until
		// initResult is set.
		waitFor(() -> initResult != null);
	}

	/** Lets a test change the example's configuration before init. */
	protected void configure(SyvimexRunConfig config) {
	}

	@After
	public void stopPlatform() {
		SyvimexPlatform.release();
		server.stop();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails the test once 10000 ms pass without the condition holding, rather than
			// hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs main-thread work that background tasks have posted, and the 10 ms sleep
			// gives those tasks time to progress between polls.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
