/*
 * Checks that requestGetFriendInfor asks the named third platform for friends and hands the JSON
 * array to the handler. configure gives the Facebook config a friends param of comma-separated
 * id:name pairs before init. The test expects them back in order as objects with id and name.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;

import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.thirdplatform.ThirdPlatformConfig;
import com.syvimex.event.handler.ThirdplatformFriendInforHandler;

import org.json.JSONArray;
import org.junit.Test;

public class FriendInfoTest extends SdkTestBase {

	/**
	 * Set by the handler, so volatile; on failure it becomes an empty array, so waitFor ends and
	 * the length assertion fails instead of timing out.
	 */
	private volatile JSONArray friends;

	@Override
	protected void configure(SyvimexRunConfig config) {
		for (ThirdPlatformConfig platform : config.getThirdPlatformList()) {
			if (platform.getName().equals("Facebook")) {
				platform.getParamMap().put("friends", "fb-1:Ann,fb-2:Bob");
			}
		}
	}

	@Test
	public void thePlatformsFriendListReachesTheHandler() throws Exception {
		SyvimexPlatform.getInstance().getUserManager().requestGetFriendInfor("fb-access-token", "Facebook",
				new ThirdplatformFriendInforHandler() {
					@Override
					protected void onGetInforSuccess(JSONArray friendInfor) {
						friends = friendInfor;
					}

					@Override
					protected void onGetInforFailed() {
						friends = new JSONArray();
					}
				});
		waitFor(() -> friends != null);
		assertEquals(2, friends.length());
		for (int i = 0; i < 2; i++) {
			// Joins each object's id and name with a space, so index 0 must be fb-1 Ann and index
			// 1 fb-2 Bob.
			assertEquals(new String[] { "fb-1 Ann", "fb-2 Bob" }[i],
					friends.getJSONObject(i).getString("id") + " " + friends.getJSONObject(i).getString("name"));
		}
	}
}
