/*
 * Checks password reset from the switch-user LoginStage, whose restore link opens
 * RestorePasswordStage. A known address leads to RestorePasswordSuccessStage, which shows that
 * address. A malformed or unknown address shows its toast and drops back to LoginStage, whose
 * return button reopens the form for the next case.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.syvimex.LoginTestBase;
import com.syvimex.R;
import com.syvimex.utils.SyvimexString;

import org.junit.Test;

public class PasswordResetTest extends LoginTestBase {

	private void openResetPage() throws InterruptedException {
		users().requestSwitchUser(game, null, true);
		startedPage();
		waitForStage(LoginStage.class);
		click(R.id.login_to_restorepassword_btn);
	}

	private void sendReset(String email) throws InterruptedException {
		// Waits for the form each time, since after a failure it is reached again through
		// LoginStage's return button.
		waitForStage(RestorePasswordStage.class);
		type(R.id.restorepassword_username_edittext, email);
		click(R.id.restorepassword_sure_btn);
	}

	@Test
	public void resetShowsTheAddress() throws Exception {
		newAccount("alice01", "secret1", "alice@example.com");
		openResetPage();
		sendReset("alice@example.com");
		waitForStage(RestorePasswordSuccessStage.class);
		assertEquals("alice@example.com",
				((TextView) page.findViewById(R.id.restorepasswordsuccess_message)).getText().toString());
	}

	@Test
	public void badAndUnknownAddressesShowTheirMessages() throws Exception {
		openResetPage();
		String[][] cases = { { "alice@", SyvimexString.email_format_incorrect },
				{ "nobody@example.com", SyvimexString.network_email_not_exists } };
		for (String[] c : cases) {
			sendReset(c[0]);
			waitToast(c[1]);
			waitForStage(LoginStage.class);
			click(R.id.login_stage_return_btn);
		}
	}
}
