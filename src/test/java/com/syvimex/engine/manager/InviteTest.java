/*
 * Checks that requestInvite passes an invite to the named third platform and reports its answer to
 * the InviteHandler. Facebook's config is left as it is, and VK's gets inviteResult=failed in
 * configure before init. The two invites run one after another, so the recorded answers keep their
 * order.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;

import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.thirdplatform.ThirdPlatformConfig;
import com.syvimex.event.handler.InviteHandler;
import com.syvimex.manager.InviteManager.InviteRequest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class InviteTest extends SdkTestBase {

	/**
	 * A thread-safe list, because handler callbacks need not run on the test thread that polls it.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	/** VK's stand-in answers invites with a failure. */
	@Override
	protected void configure(SyvimexRunConfig config) {
		for (ThirdPlatformConfig platform : config.getThirdPlatformList()) {
			if (platform.getName().equals("VK")) {
				platform.getParamMap().put("inviteResult", "failed");
			}
		}
	}

	private InviteHandler handler() {
		return new InviteHandler() {
			@Override
			protected void onInviteSuccess(String data) {
				// For Facebook, data is expected to be the platform name, giving "success
				// Facebook".
				heard.add("success " + data);
			}

			@Override
			protected void onUserCancel() {
				heard.add("cancel");
			}

			@Override
			protected void onInviteFailed() {
				heard.add("failed");
			}
		};
	}

	@Test
	public void inviteReachesThePlatformAndTheHandlerHearsItsAnswer() throws Exception {
		SyvimexPlatform.getInstance().getInviteManager().requestInvite(game, "Facebook", new InviteRequest(), handler());
		// Waiting for the first answer before sending the second fixes their order in heard.
		waitFor(() -> heard.size() == 1);
		SyvimexPlatform.getInstance().getInviteManager().requestInvite(game, "VK", new InviteRequest(), handler());
		waitFor(() -> heard.size() == 2);
		assertEquals(Arrays.asList("success Facebook", "failed"), heard);
	}
}
