/*
 * Tests use these helpers in a fixed order. They start an SDK flow through users(), take the page
 * the SDK launched with startedPage, drive it with type and click, then wait on heard for the
 * handler result. Each helper that completes a flow clears heard, so later waits match only later
 * results. showing() runs the main looper, which is what lets the stage switches posted by the
 * page take effect.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.event.handler.UserLogoutHandler;
import com.syvimex.event.handler.UserUpgradeHandler;
import com.syvimex.manager.UserManager;
import com.syvimex.ui.origin.OriginalLoginActivity;
import com.syvimex.ui.origin.RegisterRequest;
import com.syvimex.ui.origin.RegisterStage;
import com.syvimex.ui.origin.RegisterSuccessStage;
import com.syvimex.ui.origin.Stage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login tests' common part: handlers that note what the game hears, accounts made by the
 * SDK's own RegisterRequest or by the register page, and the login page as it is started, driven
 * as a player does: its stages, its buttons, its fields.
 */
public abstract class LoginTestBase extends SdkTestBase {

	/** What the handlers heard, in order: "login 0", "switch 1", "upgrade 2", "logout 0" ... */
	protected final List<String> heard = new CopyOnWriteArrayList<String>();
	/** The user of the last success heard. */
	protected volatile User user;
	/** The login page that {@link #startedPage()} built last. */
	protected OriginalLoginActivity page;

	/** Lets the SDK's request threads end before the platform is released. */
	@After
	public void endRequests() throws InterruptedException {
		// Checks whole stacks rather than thread names, so a thread counts as long as any frame of
		// NetworkClient$1 is on it.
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

	/** Notes what a handler heard: 0 for a success (of user u), 1 for a cancel, 2 for a failure. */
	protected void heard(String what, int code, User u) {
		// A cancel or failure passes null and so keeps the user of the last success.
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

	protected UserUpgradeHandler upgradeHandler() {
		return new UserUpgradeHandler() {
			@Override
			protected void onUpgradeSuccess(User u) {
				heard("upgrade", 0, u);
			}

			@Override
			protected void onUserCancel() {
				heard("upgrade", 1, null);
			}

			@Override
			protected void onUpgradeFailed() {
				heard("upgrade", 2, null);
			}

			// Unbind results are not noted, so they never appear in heard.
			@Override
			protected void onUnbindSuccess(User u) {
			}

			@Override
			protected void onUnbindFaild() {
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
		// On a fresh device there is no saved token or account, so fast login becomes a guest
		// login of type syvimex_guest.
		assertEquals("syvimex_guest", user.getUserType());
		// Also waits until UserDao holds exactly one saved name, so later steps that read saved
		// accounts see this one.
		waitFor(() -> controller().userDao.getAllUsernames().length == 1);
		// Cleared so that a later wait for "login 0" does not match this login.
		heard.clear();
		return user;
	}

	/** Makes an account on the server through the SDK's RegisterRequest. */
	protected void register(String username, String password) throws InterruptedException {
		// A one-element array lets the anonymous request set the flag that waitFor polls.
		final boolean[] done = new boolean[1];
		new RegisterRequest(username, password, null) {
			@Override
			protected void onRegisterSuccess(String name, String pass, String nickname) {
				done[0] = true;
			}

			@Override
			protected void showError(String message) {
				// Any error the request would show fails the test instead.
				throw new AssertionError(message);
			}
		}.send();
		waitFor(() -> done[0]);
	}

	/** Fills the register page and sends it; waits for the success page. */
	protected void register(String username, String password, String email) throws InterruptedException {
		// The page moves between stages through posts to the main looper, so each step waits for
		// its stage to show.
		waitForStage(RegisterStage.class);
		type(R.id.register_username_edittext, username);
		type(R.id.register_password_edittext, password);
		type(R.id.register_email_edittext, email);
		click(R.id.register_register_btn);
		waitForStage(RegisterSuccessStage.class);
	}

	/** A new account through requestRegister; its page is then closed without logging in. */
	protected void newAccount(String username, String password, String email) throws InterruptedException {
		users().requestRegister(game, loginHandler());
		startedPage();
		register(username, password, email);
		// Back on the success page ends the flow without a login, which the handler hears as a
		// cancel.
		page.onBackPressed();
		waitHeard("login 1");
		heard.clear();
	}

	/** A new account through requestRegister and "login now"; it is then the logged-in user. */
	protected void registerAndLogin(String username, String password, String email) throws InterruptedException {
		users().requestRegister(game, loginHandler());
		startedPage();
		register(username, password, email);
		click(R.id.registersuccess_loginnow_btn);
		waitHeard("login 0");
		assertEquals("syvimex", user.getUserType());
		// After a successful login the page finishes itself.
		waitFor(() -> page.isFinishing());
		heard.clear();
		assertEquals(username, users().getActiveUser().getDisplayName());
	}

	/** Builds the login page that the SDK started last; it is then {@link #page}. */
	protected OriginalLoginActivity startedPage() throws InterruptedException {
		final Intent[] intent = new Intent[1];
		// getNextStartedActivity hands out each started intent once, so the loop polls until the
		// SDK has started one.
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(intent[0].getComponent().getClassName().endsWith("OriginalLoginActivity"));
		// setup() takes the activity through create, start and resume, so onCreate has already
		// chosen the first stage.
		return page = Robolectric.buildActivity(OriginalLoginActivity.class, intent[0]).setup().get();
	}

	/** The stage the page shows once the main looper ran what was posted. */
	protected Stage showing() {
		// Running the looper executes posted stage switches and pending fragment transactions
		// before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (Stage) page.getSupportFragmentManager().findFragmentById(R.id.syvimex_fragment_container);
	}

	protected <T extends Stage> T waitForStage(Class<? extends T> type) throws InterruptedException {
		// A stage whose view exists has its fields in place, so type and click can find them.
		waitFor(() -> type.isInstance(showing()) && showing().getView() != null);
		return type.cast(showing());
	}

	protected void type(int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	protected void click(int id) {
		page.findViewById(id).performClick();
	}

	/** Waits for the toast, then forgets it so that the next one can be told apart. */
	protected static void waitToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// ShadowToast keeps the latest text until reset, so without this the next waitToast could
		// match the old toast.
		ShadowToast.reset();
	}
}
