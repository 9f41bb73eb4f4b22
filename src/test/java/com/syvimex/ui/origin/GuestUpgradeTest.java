/*
 * Checks requestUpgrade for a guest. The page opens on ChooseUpgradeStage, whose Syvimex button
 * leads to GuestUpgradeStage. There a name and password turn the guest into a syvimex account
 * under the same user id. The success test checks that the local user table and UserInfoStore now
 * hold the new name, password, type and id. A taken name shows a toast and reports 2, while the
 * close button, or back on the choice stage, reports 1.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvimex.LoginTestBase;
import com.syvimex.R;
import com.syvimex.engine.manager.UserInfoStore;
import com.syvimex.utils.SyvimexString;
import com.syvimex.utils.UserDao;

import org.junit.Test;

public class GuestUpgradeTest extends LoginTestBase {

	/** Logs a guest in with requestFast and opens requestUpgrade's page; returns the guest's id. */
	private String guestOpensUpgrade() throws InterruptedException {
		String guestId = guestLogin().getUserId();
		users().requestUpgrade(game, upgradeHandler());
		startedPage();
		waitForStage(ChooseUpgradeStage.class);
		return guestId;
	}

	private void upgradeAs(String name) throws InterruptedException {
		click(R.id.syvimex_bind_syvimex);
		waitForStage(GuestUpgradeStage.class);
		type(R.id.guest_upgrade_username_edittext, name);
		type(R.id.guest_upgrade_password_edittext, "secret1");
		click(R.id.guest_upgrade_upgrade_btn);
	}

	@Test
	public void guestBecomesASyvimexAccount() throws Exception {
		String guestId = guestOpensUpgrade();
		// Of the platform bind buttons, VK and Facebook show and Google games is gone.
		assertEquals(View.VISIBLE, page.findViewById(R.id.syvimex_bind_vk).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.syvimex_bind_facebook).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.syvimex_bind_googlegame).getVisibility());

		upgradeAs("carol01");
		waitHeard("upgrade 0");
		// The upgrade keeps the guest's user id instead of making a new one.
		assertEquals(guestId, user.getUserId());
		assertEquals("syvimex", user.getUserType());
		assertTrue(page.isFinishing());
		UserDao userDao = controller().userDao;
		// The guest's saved name is no longer listed; only carol01 remains.
		assertArrayEquals(new String[] { "carol01" }, userDao.getAllUsernames());
		assertEquals("syvimex", userDao.getUserType("carol01"));
		UserInfoStore store = controller().userInfoStore;
		assertEquals("carol01", store.getUsername());
		assertEquals("secret1", store.getPassword());
		assertEquals(guestId, store.getUserId());
		assertEquals("syvimex", store.getUserType());
	}

	@Test
	public void takenNameFails() throws Exception {
		newAccount("alice01", "secret1", "");
		guestOpensUpgrade();
		upgradeAs("alice01");
		waitToast(SyvimexString.network_register_username_exists);
		waitHeard("upgrade 2");
	}

	@Test
	public void closeAndBackCancel() throws Exception {
		// No one is logged in here, and cancelling does not need anyone to be.
		users().requestUpgrade(game, upgradeHandler());
		startedPage();
		waitForStage(ChooseUpgradeStage.class);
		click(R.id.choose_upgrade_stage_close_btn);
		waitHeard("upgrade 1");
		assertTrue(page.isFinishing());

		heard.clear();
		users().requestUpgrade(game, upgradeHandler());
		startedPage();
		ChooseUpgradeStage choose = waitForStage(ChooseUpgradeStage.class);
		click(R.id.syvimex_bind_syvimex);
		waitForStage(GuestUpgradeStage.class);
		page.onBackPressed();
		// The first back returns to the same ChooseUpgradeStage object, not a new one; the second
		// back cancels the upgrade.
		assertEquals(choose, waitForStage(ChooseUpgradeStage.class));
		page.onBackPressed();
		waitHeard("upgrade 1");
		assertTrue(page.isFinishing());
	}
}
