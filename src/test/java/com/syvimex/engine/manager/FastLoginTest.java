/*
 * Checks UserManager.requestFast through LoginTestBase's helpers against the StandInServer. The
 * first call creates a guest account and stores its id, name and password. Later calls log in by
 * saved token behind a loading dialog, whose switch button diverts to the switch page. Saved name
 * and password log in when there is no token. An account the server marks abnormal shows a dialog
 * that logs the user out. Outcomes are checked through the messages given to waitHeard, request
 * counts per path and the stored user data.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import com.syvimex.LoginTestBase;
import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.entity.User;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * requestFast: a guest login, a login by saved token or by saved name and password, and -103.
 */
public class FastLoginTest extends LoginTestBase {

	@Test
	public void firstFastLoginIsAGuestLogin() throws Exception {
		assertEquals(SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS, (int) initResult);
		User guest = guestLogin();
		assertEquals("syvimex_guest", guest.getUserType());
		assertEquals(guest.getUserId(), controller().userInfoStore.getUserId());
		assertEquals(guest, users().getActiveUser());
		// The guest's generated name is the only stored username, and a password is saved for it.
		String name = controller().userDao.getAllUsernames()[0];
		assertEquals(name, controller().userInfoStore.getUsername());
		assertNotNull(controller().userDao.getPassword(name));
		assertEquals(1, requests("/api/usercenter/guest_login"));
	}

	@Test
	public void savedTokenLogsInBehindTheLoadingDialog() throws Exception {
		User guest = guestLogin();
		// With the guest's token saved, this fast login goes by token behind the loading dialog.
		users().requestFast(game, null, loginHandler());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.syvimex_loginloading_switch_btn).getVisibility());
		waitHeard("login 0");
		assertEquals(guest.getUserId(), user.getUserId());
		assertEquals(1, requests("/api/usercenter/login_with_token"));
		// guest_login stays at 1: no second guest account is made.
		assertEquals(1, requests("/api/usercenter/guest_login"));
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void loadingDialogSwitchButtonOpensTheSwitchPage() throws Exception {
		guestLogin();
		users().requestFast(game, null, loginHandler());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// Clicked before the token request is due, which diverts the login to the switch page.
		ShadowDialog.getLatestDialog().findViewById(R.id.syvimex_loginloading_switch_btn).performClick();
		assertEquals("SWITCH_ACTIVITY", startedPage().getIntent().getStringExtra("IK_REQUEST_STAGE"));
		Thread.sleep(1100); // the token request would have gone out after 1 s
		// Zero token requests after that delay shows the click cancelled the pending login.
		assertEquals(0, requests("/api/usercenter/login_with_token"));
	}

	@Test
	public void savedNameAndPasswordWithoutTokenLogIn() throws Exception {
		register("player1", "secret1");
		controller().userInfoStore.setUsername("player1");
		controller().userInfoStore.setPassword("secret1");
		// The password is not kept as plain text under SYVIMEX_PASSWORD_; the default of secret1
		// makes a missing entry fail too.
		assertNotEquals("secret1", controller().userInfoStore.prefs.getString("SYVIMEX_PASSWORD_", "secret1"));
		users().requestFast(game, null, loginHandler());
		waitHeard("login 0");
		assertEquals("syvimex", user.getUserType());
		assertEquals(1, requests("/api/usercenter/login"));
		// The user is saved to the database after the login reply, so it is polled for.
		waitFor(() -> Arrays.asList(controller().userDao.getAllUsernames()).contains("player1"));
		Cursor saved = controller().getDatabase().rawQuery(
				"select password from syvimex_user_table_100 where username = ?", new String[] { "player1" });
		saved.moveToFirst();
		// The column differs from the plain text, yet getPassword returns the plain text, so the
		// DAO converts it when reading.
		assertNotEquals("secret1", saved.getString(0));
		saved.close();
		assertEquals("secret1", controller().userDao.getPassword("player1"));
		// The new token is stored for the next fast login.
		assertEquals(user.getToken(), controller().userInfoStore.getLoginToken());
	}

	@Test
	public void accountAbnormalDialogLogsOut() throws Exception {
		guestLogin();
		// Registered before logging in, so the logout that the dialog causes is heard.
		controller().eventManager.register(logoutHandler());
		// The server now answers this username's login as an abnormal account.
		server.markAbnormal(controller().userInfoStore.getUsername());
		users().requestFast(game, null, loginHandler());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog abnormal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.syvimex_account_abnormity),
				shadowOf(abnormal).getMessage().toString());
		abnormal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitHeard("logout 0");
		assertNull(users().getActiveUser());
	}
}
