/*
 * Checks requestRegister's page. RegisterStage shows a close button, and its rules link opens
 * PopupwindowStage, whose close returns to the same RegisterStage. A good registration shows the
 * name, password and email on the success view, and its login-now button then signs the new
 * account in. A UserRegisterHandler on the event manager records the registration next to the
 * login handler's result. Failed checks and server refusals show a toast and land on LoginStage,
 * whose return button leads back to the form.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syvimex.LoginTestBase;
import com.syvimex.R;
import com.syvimex.entity.User;
import com.syvimex.event.handler.UserRegisterHandler;
import com.syvimex.utils.SyvimexString;

import org.junit.Test;

public class RegisterTest extends LoginTestBase {

	@Test
	public void registerShowsTheAccountAndLogsIn() throws Exception {
		// Only onRegisterSuccess records anything; the other two callbacks are left empty, since
		// this test expects success.
		controller().eventManager.register(new UserRegisterHandler() {
			@Override
			protected void onRegisterSuccess(User u) {
				heard("register", 0, u);
			}

			@Override
			protected void onRegisterFailed() {
			}

			@Override
			protected void onUserCancel() {
			}
		});
		users().requestRegister(game, loginHandler());
		startedPage();
		RegisterStage registerStage = waitForStage(RegisterStage.class);
		assertEquals(View.VISIBLE, page.findViewById(R.id.register_close_btn).getVisibility());

		click(R.id.guest_register_rules_tv);
		waitForStage(PopupwindowStage.class);
		click(R.id.popwindow_close_btn);
		// Closing the popup brings back the very same RegisterStage object.
		assertSame(registerStage, waitForStage(RegisterStage.class));

		register("alice01", "secret1", "alice@example.com");
		waitHeard("register 0");
		// The registration reports the new account, alice01, before any login happens.
		assertEquals("alice01", user.getDisplayName());
		String message = ((TextView) page.findViewById(R.id.registersuccess_message)).getText().toString();
		assertTrue(message, message.contains("alice01") && message.contains("secret1")
				&& message.contains("alice@example.com"));

		click(R.id.registersuccess_loginnow_btn);
		// The login handler hears 0 only after the login-now button, and the active user is then
		// the new syvimex account.
		waitHeard("login 0");
		assertEquals("syvimex", user.getUserType());
		assertEquals("alice01", users().getActiveUser().getDisplayName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void checksNameAndPasswordAndAGivenEmail() throws Exception {
		users().requestRegister(game, loginHandler());
		startedPage();
		// Rows of name, password, email and expected toast; an email is checked only when one is
		// given, so the last row fails on "alice@".
		String[][] cases = { { "", "secret1", "", SyvimexString.username_blank },
				{ "ab_1", "secret1", "", SyvimexString.username_format_incorrect },
				{ "alice01", "", "", SyvimexString.password_blank },
				{ "alice01", "abc", "", SyvimexString.password_format_incorrect },
				{ "alice01", "secret1", "alice@", SyvimexString.email_format_incorrect } };
		for (String[] c : cases) {
			waitForStage(RegisterStage.class);
			type(R.id.register_username_edittext, c[0]);
			type(R.id.register_password_edittext, c[1]);
			type(R.id.register_email_edittext, c[2]);
			click(R.id.register_register_btn);
			waitToast(c[3]);
			// A failed check shows the login page, whose return leads back here.
			waitForStage(LoginStage.class);
			click(R.id.login_stage_return_btn);
		}
		// Without an email the registration goes through.
		register("alice01", "secret1", "");
		String message = ((TextView) page.findViewById(R.id.registersuccess_message)).getText().toString();
		assertTrue(message, !message.contains(SyvimexString.email_hint));
	}

	@Test
	public void takenNameAndBoundEmailShowTheirMessages() throws Exception {
		newAccount("alice01", "secret1", "alice@example.com");
		users().requestRegister(game, loginHandler());
		startedPage();
		// Two refusals from the server: alice01 already exists, and alice's email is already
		// bound. The password secret2 passes the form's checks.
		String[][] cases = { { "alice01", "", SyvimexString.network_register_username_exists },
				{ "bob01", "alice@example.com", SyvimexString.network_email_has_been_bound } };
		for (String[] c : cases) {
			waitForStage(RegisterStage.class);
			type(R.id.register_username_edittext, c[0]);
			type(R.id.register_password_edittext, "secret2");
			type(R.id.register_email_edittext, c[1]);
			click(R.id.register_register_btn);
			waitToast(c[2]);
			waitForStage(LoginStage.class);
			click(R.id.login_stage_return_btn);
		}
	}
}
