package com.syvimex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.event.handler.UserLogoutHandler;
import com.syvimex.manager.UserManager;
import com.syvimex.ui.origin.OriginalLoginActivity;
import com.syvimex.ui.origin.RegisterRequest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The login tests' common part: handlers that note what the game hears, accounts made by the
 * SDK's own RegisterRequest, and the login page as it is started.
 */
public abstract class LoginTestBase extends SdkTestBase {

	/** What the handlers heard, in order: "login 0", "switch 1", "logout 0" ... */
	protected final List<String> heard = new CopyOnWriteArrayList<String>();
	/** The user of the last success heard. */
	protected volatile User user;

	/** Lets the SDK's request threads end before the platform is released. */
	@After
	public void endRequests() throws InterruptedException {
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
				.anyMatch(frame -> frame.getClassName().equals("com.syvimex.network.NetworkClient$1"))));
	}

	/** How many requests of the path the server received, e.g. "/api/usercenter/login". */
	protected int requests(String path) {
		return server.received(path).size();
	}

	protected static GameController controller() {
		return GameController.getInstance();
	}

	protected static UserManager users() {
		return SyvimexPlatform.getInstance().getUserManager();
	}

	private void heard(String what, int code, User u) {
		if (u != null)
			user = u;
		heard.add(what + " " + code);
	}

	protected UserLoginHandler loginHandler() {
		return new UserLoginHandler() {
			@Override
			protected void onLoginSuccess(User u) {
				heard("login", 0, u);
			}

			@Override
			protected void onUserCancel() {
				heard("login", 1, null);
			}

			@Override
			protected void onLoginFailed() {
				heard("login", 2, null);
			}
		};
	}

	protected SwitchUserHandler switchHandler() {
		return new SwitchUserHandler() {
			@Override
			protected void onSwitchSuccess(User u) {
				heard("switch", 0, u);
			}

			@Override
			protected void onUserCancel() {
				heard("switch", 1, null);
			}

			@Override
			protected void onSwitchFailed() {
				heard("switch", 2, null);
			}
		};
	}

	protected UserLogoutHandler logoutHandler() {
		return new UserLogoutHandler() {
			@Override
			protected void onLogoutSuccess(User u) {
				heard("logout", 0, u);
			}

			@Override
			protected void onNoActiveUser() {
				heard("logout", 1, null);
			}

			@Override
			protected void onLogoutFailed() {
				heard("logout", 2, null);
			}
		};
	}

	/** Waits until the handlers heard this, e.g. "login 0". */
	protected void waitHeard(String what) throws InterruptedException {
		waitFor(() -> heard.contains(what));
	}

	/** The first fast login of the device: a guest login, saved in UserDao. */
	protected User guestLogin() throws InterruptedException {
		users().requestFast(game, null, loginHandler());
		waitHeard("login 0");
		waitFor(() -> controller().userDao.getAllUsernames().length == 1);
		heard.clear();
		return user;
	}

	/** Makes an account on the server through the SDK's RegisterRequest. */
	protected void register(String username, String password) throws InterruptedException {
		final boolean[] done = new boolean[1];
		new RegisterRequest(username, password, null) {
			@Override
			protected void onRegisterSuccess(String name, String pass, String nickname) {
				done[0] = true;
			}

			@Override
			protected void showError(String message) {
				throw new AssertionError(message);
			}
		}.send();
		waitFor(() -> done[0]);
	}

	/** Builds the login page that the SDK started last. */
	protected OriginalLoginActivity startedPage() throws InterruptedException {
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(intent[0].getComponent().getClassName().endsWith("OriginalLoginActivity"));
		return Robolectric.buildActivity(OriginalLoginActivity.class, intent[0]).setup().get();
	}

	protected static void type(OriginalLoginActivity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}
}
