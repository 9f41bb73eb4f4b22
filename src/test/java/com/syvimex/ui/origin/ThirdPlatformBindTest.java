/*
 * Drives the upgrade of a guest account to a third-platform account under Robolectric. Each test
 * signs in as a guest, asks the user manager for an upgrade, presses a button in the
 * SwitchBindDialog, and then checks what reached heard and the signed-in user. The first two tests
 * check that the bind keeps the guest's user id and changes its user type. The third checks that a
 * second account cannot take the same VK account and that a cancelled request reports nothing.
 * pressInSwitchDialog is the step they share.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.syvimex.LoginTestBase;
import com.syvimex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ThirdPlatformBindTest extends LoginTestBase {

	/** Waits for the SwitchBindDialog and presses one of its buttons. */
	private Dialog pressInSwitchDialog(int button) throws InterruptedException {
		// The isShowing check is needed because getLatestDialog keeps returning the last dialog
		// made, even after it is dismissed. Without it, a test that has just closed a dialog could
		// click a button of that closed one.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SwitchBindDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void chooseUpgradeBindsVk() throws Exception {
		String guestId = guestLogin().getUserId();
		users().requestUpgrade(game, upgradeHandler());
		startedPage();
		waitForStage(ChooseUpgradeStage.class);
		click(R.id.syvimex_bind_vk);
		Dialog dialog = pressInSwitchDialog(R.id.dialog_button_ok);
		waitHeard("upgrade 0");
		assertEquals(guestId, user.getUserId());
		assertEquals("VK", user.getUserType());
		waitFor(() -> !dialog.isShowing() && page.isFinishing());

		// VK is now the account's platform: its button is hidden.
		users().requestUpgrade(game, upgradeHandler());
		startedPage();
		waitForStage(ChooseUpgradeStage.class);
		assertEquals(View.GONE, page.findViewById(R.id.syvimex_bind_vk).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.syvimex_bind_facebook).getVisibility());
	}

	@Test
	public void upgradeThirdPlatformBindsFacebook() throws Exception {
		String guestId = guestLogin().getUserId();
		users().requestUpgradeThirdPlatform(game, "Facebook", upgradeHandler());
		Dialog dialog = pressInSwitchDialog(R.id.dialog_button_ok);
		waitHeard("upgrade 0");
		assertEquals(guestId, user.getUserId());
		assertEquals("facebook", user.getUserType());
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void refusalFailsAndCancelCloses() throws Exception {
		guestLogin();
		users().requestUpgradeThirdPlatform(game, "VK", upgradeHandler());
		pressInSwitchDialog(R.id.dialog_button_ok);
		waitFor(() -> heard.size() == 1);
		// This clears the first bind's report. The refusal is then checked alone, and the final
		// isEmpty check sees only the cancelled request.
		heard.clear();

		// vk-20001 now belongs to the former guest: another account is refused.
		registerAndLogin("alice01", "secret1", "");
		users().requestUpgradeThirdPlatform(game, "VK", upgradeHandler());
		Dialog refused = pressInSwitchDialog(R.id.dialog_button_ok);
		waitHeard("upgrade 2");
		waitFor(() -> !refused.isShowing());

		heard.clear();
		users().requestUpgradeThirdPlatform(game, "Facebook", upgradeHandler());
		Dialog cancelled = pressInSwitchDialog(R.id.dialog_button_cancel);
		waitFor(() -> !cancelled.isShowing());
		assertTrue(heard.isEmpty());
		// The cancel button must have been pressed in a new dialog, not in the refused one, which
		// getLatestDialog could still return.
		assertFalse(cancelled == refused);
	}
}
