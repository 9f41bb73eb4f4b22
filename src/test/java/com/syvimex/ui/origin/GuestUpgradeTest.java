package com.syvimex.ui.origin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.UserInfoStore;
import com.syvimex.utils.SyvimexString;
import com.syvimex.utils.UserDao;

import org.junit.Test;

public class GuestUpgradeTest extends AccountPageBase {

	/** Logs a guest in with requestFast and opens requestUpgrade's page; returns the guest's id. */
	private String guestOpensUpgrade() throws InterruptedException {
		users().requestFast(game, null, loginHandler());
		waitHeard("login SUCCESS syvimex_guest");
		UserDao userDao = GameController.getInstance().userDao;
		waitFor(() -> userDao.getAllUsernames().length == 1);
		heard.clear();
		users().requestUpgrade(game, upgradeHandler());
		openPage();
		waitForStage(ChooseUpgradeStage.class);
		return users().getActiveUser().getUserId();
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
		assertEquals(View.VISIBLE, page.findViewById(R.id.syvimex_bind_vk).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.syvimex_bind_facebook).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.syvimex_bind_googlegame).getVisibility());

		upgradeAs("carol01");
		waitHeard("upgrade SUCCESS " + guestId + " syvimex");
		assertTrue(page.isFinishing());
		UserDao userDao = GameController.getInstance().userDao;
		assertArrayEquals(new String[] { "carol01" }, userDao.getAllUsernames());
		assertEquals("syvimex", userDao.getUserType("carol01"));
		UserInfoStore store = GameController.getInstance().userInfoStore;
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
		waitHeard("upgrade FAILED");
	}

	@Test
	public void closeAndBackCancel() throws Exception {
		users().requestUpgrade(game, upgradeHandler());
		openPage();
		waitForStage(ChooseUpgradeStage.class);
		click(R.id.choose_upgrade_stage_close_btn);
		waitHeard("upgrade CANCEL");
		assertTrue(page.isFinishing());

		heard.clear();
		users().requestUpgrade(game, upgradeHandler());
		openPage();
		ChooseUpgradeStage choose = waitForStage(ChooseUpgradeStage.class);
		click(R.id.syvimex_bind_syvimex);
		waitForStage(GuestUpgradeStage.class);
		page.onBackPressed();
		assertEquals(choose, waitForStage(ChooseUpgradeStage.class));
		page.onBackPressed();
		waitHeard("upgrade CANCEL");
		assertTrue(page.isFinishing());
	}
}
