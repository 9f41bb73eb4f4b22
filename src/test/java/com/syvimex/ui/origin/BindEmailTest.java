/*
 * Checks binding an email to an account along both routes into the bind form. requestSwitchUser's
 * LoginStage leads to BindEmailStage, and a fast login with auto login off leads through
 * LoginTwoStage to BindTwoEmailStage. Both end on BindEmailSuccessStage, which shows the address
 * and whose button closes the page. Refused input shows a toast and drops back to LoginStage,
 * whose return button reopens the form, so every case runs from one opening of the page.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvimex.LoginTestBase;
import com.syvimex.R;
import com.syvimex.utils.SyvimexString;

import org.junit.Test;

public class BindEmailTest extends LoginTestBase {

	/** The login page of requestSwitchUser (LoginStage), else of a fast login without auto login (LoginTwoStage). */
	private void openBindPage(boolean fromLoginStage) throws InterruptedException {
		if (fromLoginStage) {
			users().requestSwitchUser(game, null, true);
		} else {
			// With auto login off, requestFast shows LoginTwoStage instead of logging in with the
			// saved session.
			users().enableAutoLogin(false);
			users().requestFast(game, null, loginHandler());
		}
		startedPage();
		waitForStage(fromLoginStage ? LoginStage.class : LoginTwoStage.class);
		click(R.id.login_to_bindemail_btn);
		waitForStage(fromLoginStage ? BindEmailStage.class : BindTwoEmailStage.class);
	}

	private void sendBind(String name, String password, String email) {
		type(R.id.bindemail_username_edittext, name);
		type(R.id.bindemail_password_edittext, password);
		type(R.id.bindemail_email_edittext, email);
		click(R.id.bindemail_sure_btn);
	}

	private void bindAndClose(boolean fromLoginStage, String name, String email) throws InterruptedException {
		openBindPage(fromLoginStage);
		sendBind(name, "secret1", email);
		waitForStage(BindEmailSuccessStage.class);
		assertEquals(email, ((TextView) page.findViewById(R.id.bindemailsuccess_message)).getText().toString());
		click(R.id.bindemailsuccess_sure_btn);
		assertTrue(page.isFinishing());
	}

	@Test
	public void bindFromLoginStage() throws Exception {
		newAccount("alice01", "secret1", "");
		bindAndClose(true, "alice01", "alice@example.com");
	}

	@Test
	public void bindFromLoginTwoStage() throws Exception {
		registerAndLogin("alice01", "secret1", "");
		bindAndClose(false, "alice01", "alice@example.com");
		// The fast login that opened the page still reports its result after the bind is done.
		waitHeard("login 1");
	}

	@Test
	public void checksAndRefusalsShowTheirMessages() throws Exception {
		newAccount("alice01", "secret1", "alice@example.com");
		registerAndLogin("bob01", "secret1", "");
		// Each row holds name, password, email and expected toast. The first three fail on format.
		// The next two depend on the accounts made above: a wrong password, and an email alice01
		// already holds. The last fails because alice01 already has an email.
		String[][] cases = { { "ab_1", "abc", "bob@", SyvimexString.username_format_incorrect },
				{ "bob01", "abc", "bob@", SyvimexString.password_format_incorrect },
				{ "bob01", "secret1", "bob@", SyvimexString.email_format_incorrect },
				{ "bob01", "wrong12", "bob@example.com", SyvimexString.network_login_password_incorrect },
				{ "bob01", "secret1", "alice@example.com", SyvimexString.network_email_has_been_bound },
				{ "alice01", "secret1", "new@example.com", SyvimexString.bound_email_already } };
		// Both routes run the same cases; page.finish() closes one route's page before the other
		// opens its own.
		for (boolean fromLoginStage : new boolean[] { true, false }) {
			openBindPage(fromLoginStage);
			for (String[] c : cases) {
				waitForStage(fromLoginStage ? BindEmailStage.class : BindTwoEmailStage.class);
				sendBind(c[0], c[1], c[2]);
				waitToast(c[3]);
				// A failure shows the login page, whose return leads back to the form.
				waitForStage(LoginStage.class);
				click(R.id.login_stage_return_btn);
			}
			page.finish();
		}
	}
}
