package com.syvimex.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvimex.R;
import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.entity.User;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.event.handler.UserUpgradeHandler;
import com.syvimex.manager.UserManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the login page as a player does: the page an SDK call started, its buttons, its fields.
 * Handlers write what they hear into {@link #heard}, e.g. "login SUCCESS syvimex".
 */
public abstract class AccountPageBase extends SdkTestBase {

	protected final List<String> heard = new CopyOnWriteArrayList<String>();
	protected OriginalLoginActivity page;

	protected static UserManager users() {
		return SyvimexPlatform.getInstance().getUserManager();
	}

	/** Builds the login page that the game's last SDK call started. */
	protected OriginalLoginActivity openPage() throws InterruptedException {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull("no page started", intent);
		page = Robolectric.buildActivity(OriginalLoginActivity.class, intent).setup().get();
		waitFor(() -> showing() != null);
		return page;
	}

	protected Stage showing() {
		return (Stage) page.getSupportFragmentManager().findFragmentById(R.id.syvimex_fragment_container);
	}

	protected <T extends Stage> T waitForStage(Class<? extends T> type) throws InterruptedException {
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
		ShadowToast.reset();
	}

	protected void waitHeard(String what) throws InterruptedException {
		waitFor(() -> heard.contains(what));
	}

	protected UserLoginHandler loginHandler() {
		return new UserLoginHandler() {
			@Override
			protected void onLoginSuccess(User user) {
				heard.add("login SUCCESS " + user.getUserType());
			}

			@Override
			protected void onUserCancel() {
				heard.add("login CANCEL");
			}

			@Override
			protected void onLoginFailed() {
				heard.add("login FAILED");
			}
		};
	}

	protected UserUpgradeHandler upgradeHandler() {
		return new UserUpgradeHandler() {
			@Override
			protected void onUpgradeSuccess(User user) {
				heard.add("upgrade SUCCESS " + user.getUserId() + " " + user.getUserType());
			}

			@Override
			protected void onUpgradeFailed() {
				heard.add("upgrade FAILED");
			}

			@Override
			protected void onUserCancel() {
				heard.add("upgrade CANCEL");
			}

			@Override
			protected void onUnbindSuccess(User user) {
			}

			@Override
			protected void onUnbindFaild() {
			}
		};
	}

	/** Fills the register page and sends it; waits for the success page. */
	protected void register(String name, String password, String email) throws InterruptedException {
		waitForStage(RegisterStage.class);
		type(R.id.register_username_edittext, name);
		type(R.id.register_password_edittext, password);
		type(R.id.register_email_edittext, email);
		click(R.id.register_register_btn);
		waitForStage(RegisterSuccessStage.class);
	}

	/** A new account through requestRegister; its page is then closed without logging in. */
	protected void newAccount(String name, String password, String email) throws InterruptedException {
		users().requestRegister(game, loginHandler());
		openPage();
		register(name, password, email);
		page.onBackPressed();
		waitHeard("login CANCEL");
		heard.clear();
	}

	/** A new account through requestRegister and "login now"; it is then the logged-in user. */
	protected void registerAndLogin(String name, String password, String email) throws InterruptedException {
		users().requestRegister(game, loginHandler());
		openPage();
		register(name, password, email);
		click(R.id.registersuccess_loginnow_btn);
		waitHeard("login SUCCESS syvimex");
		waitFor(() -> page.isFinishing());
		heard.clear();
		assertEquals(name, users().getActiveUser().getDisplayName());
	}
}
