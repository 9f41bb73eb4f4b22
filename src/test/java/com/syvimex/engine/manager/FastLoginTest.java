package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.handler.UserLoginHandler;

import org.junit.Test;

public class FastLoginTest extends SdkTestBase {

	private volatile User loggedIn;

	private UserLoginHandler handler() {
		return new UserLoginHandler() {
			@Override
			protected void onLoginSuccess(User user) {
				loggedIn = user;
			}

			@Override
			protected void onUserCancel() {
			}

			@Override
			protected void onLoginFailed() {
			}
		};
	}

	@Test
	public void firstFastLoginIsAGuestLogin() throws Exception {
		assertEquals(SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS, (int) initResult);
		SyvimexPlatform.getInstance().getUserManager().requestFast(game, null, handler());
		waitFor(() -> loggedIn != null);
		assertEquals("syvimex_guest", loggedIn.getUserType());
		GameController controller = GameController.getInstance();
		waitFor(() -> controller.userDao.getAllUsernames().length == 1);
		assertEquals(loggedIn.getUserId(), controller.userInfoStore.getUserId());
		assertNotNull(controller.userDao.getPassword(controller.userDao.getAllUsernames()[0]));
	}
}
