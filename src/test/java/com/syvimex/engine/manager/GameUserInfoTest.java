/*
 * Checks bindGameUserInfo: with an active user it sends set_game_info carrying the user's id and
 * the game user's name, id and server id. Without one it only logs and sends nothing. login runs a
 * fast login with no handler and polls GameController's session for the active user.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.manager.UserManager;
import com.syvimex.manager.UserManager.GameUserInfo;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameUserInfoTest extends SdkTestBase {

	private static final String SET_GAME_INFO = "/api/usercenter/set_game_info";

	private UserManager users() {
		return SyvimexPlatform.getInstance().getUserManager();
	}

	private String login() throws Exception {
		// With no handler, the end of the login is detected by polling userSession.activeUser.
		users().requestFast(game, null, null);
		waitFor(() -> GameController.getInstance().userSession.activeUser != null);
		return users().getActiveUser().getUserId();
	}

	@Test
	public void bindSendsTheGameUserOfTheActiveUser() throws Exception {
		String userId = login();
		// Arguments are game user name, game user id and server id, matching the fields asserted
		// below.
		users().bindGameUserInfo(new GameUserInfo("Hero", "role-7", "s1"));
		waitFor(() -> !server.received(SET_GAME_INFO).isEmpty());
		Map<String, String> sent = server.received(SET_GAME_INFO).get(0);
		assertEquals(userId, sent.get("user_id"));
		assertEquals("Hero", sent.get("game_user_name"));
		assertEquals("role-7", sent.get("game_user_id"));
		assertEquals("s1", sent.get("game_server_id"));
	}

	@Test
	public void withoutAnActiveUserItOnlyLogs() throws Exception {
		users().bindGameUserInfo(new GameUserInfo("Hero", "role-7", "s1"));
		boolean logged = false;
		// The warning is logged under the tag AbstractUserManager, not Logger.TAG.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AbstractUserManager")) {
			logged |= item.msg.equals("call bindGameUserInfo without ActiveUser.");
		}
		assertTrue(logged);
		// a request sent now would reach the server before the login that follows it
		login();
		List<Map<String, String>> sent = server.received(SET_GAME_INFO);
		// The list is the failure message, so any stray request shows up in the report.
		assertTrue(sent.toString(), sent.isEmpty());
	}
}
