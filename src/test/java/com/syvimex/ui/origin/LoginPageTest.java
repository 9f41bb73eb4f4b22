/*
 * Each test reaches a stage of the login page through the job that opens it, then drives its
 * views. refusedTokenPage saves a session whose token the server refuses, so requestFast opens the
 * page with no requested stage. The page then picks its first stage from what is saved:
 * TouristLoginStage when accounts are saved, ChooseLoginStage when none are. fillLoginForm serves
 * both LoginStage and LoginTwoStage, which share their field ids. configure keeps the run config
 * so that a test can set each platform's loginResult before opening the page.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvimex.LoginTestBase;
import com.syvimex.R;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.thirdplatform.ThirdPlatformConfig;
import com.syvimex.utils.SyvimexString;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login page as the login jobs open it: TouristLoginStage, ChooseLoginStage, LoginStage (switch
 * user), LoginTwoStage (auto login off) and the platform reminder.
 */
public class LoginPageTest extends LoginTestBase {

	private SyvimexRunConfig config;

	@Override
	protected void configure(SyvimexRunConfig config) {
		// Kept so platformIconOpensTheReminderThatAsksThePlatform can change the platforms' params
		// at run time.
		this.config = config;
	}

	/** A saved token that the server refuses: requestFast opens the login page. */
	private void refusedTokenPage() throws InterruptedException {
		controller().userInfoStore.saveUserSession("10001", "someone", "expired-token");
		users().requestFast(game, null, loginHandler());
		// With no IK_REQUEST_STAGE extra, the page picks its stage itself, unlike the switch-user
		// page, which asks for SWITCH_ACTIVITY.
		assertNull(startedPage().getIntent().getStringExtra("IK_REQUEST_STAGE"));
	}

	/**
	 * On LoginStage or LoginTwoStage: each bad input shows its message and its field's alert and
	 * sends nothing, a wrong password shows the server's message, the right one logs in.
	 */
	private void fillLoginForm() throws InterruptedException {
		// Rows of name, password and expected toast. The first two rows fail on the name, so only
		// the name alert shows; the last two fail on the password, so only the password alert
		// shows. A single space counts as a blank password.
		String[][] bad = { { "", "secret1", SyvimexString.username_blank },
				{ "ab_12", "secret1", SyvimexString.username_format_incorrect },
				{ "player1", " ", SyvimexString.password_blank },
				{ "player1", "abc", SyvimexString.password_format_incorrect } };
		for (int i = 0; i < bad.length; i++) {
			type(R.id.login_username_edittext, bad[i][0]);
			type(R.id.login_password_edittext, bad[i][1]);
			click(R.id.login_login_btn);
			// Runs the click's work on the main looper so the toast is up before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(bad[i][2], ShadowToast.getTextOfLatestToast());
			assertEquals(i < 2, page.findViewById(R.id.login_username_alert).getVisibility() == View.VISIBLE);
			assertEquals(i >= 2, page.findViewById(R.id.login_password_alert).getVisibility() == View.VISIBLE);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		// The name player1 from the last bad row stays in its field, so only the password is
		// retyped.
		type(R.id.login_password_edittext, "wrong12");
		click(R.id.login_login_btn);
		waitToast(SyvimexString.network_login_password_incorrect);
		// Only the wrong password reached the server; the four bad rows sent nothing.
		assertEquals(1, requests("/api/usercenter/login"));
		type(R.id.login_password_edittext, "secret1");
		click(R.id.login_login_btn);
		waitFor(page::isFinishing);
		assertEquals("player1", users().getActiveUser().getDisplayName());
	}

	@Test
	public void touristLoginStageListsTheSavedAccounts() throws Exception {
		guestLogin();
		String guest = controller().userInfoStore.getUsername();
		register("player1", "secret1");
		users().requestSwitchUser(game, null, false);
		startedPage();
		fillLoginForm();
		// The login saves player1 next to the guest, giving two saved accounts before the page is
		// reopened.
		waitFor(() -> controller().userDao.getAllUsernames().length == 2);

		refusedTokenPage();
		// With saved accounts the page opens on TouristLoginStage, with player1, the account
		// logged in last, in the name field.
		TouristLoginStage stage = (TouristLoginStage) showing();
		assertEquals("player1", stage.usernameEdit.getText().toString());
		// Clearing the name opens the drop-down of saved accounts; it holds one row, the guest,
		// without a delete icon.
		click(R.id.tourist_login_username_clear);
		ListAdapter rows = ((ListView) stage.loginPopup.getContentView()).getAdapter();
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals(guest, ((TextView) row.findViewById(R.id.dropdown_textview)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.dropdown_delete).getVisibility());
		row.performClick();
		assertEquals(guest, stage.usernameEdit.getText().toString());

		// Once the guest is chosen, the reopened drop-down's row has a delete icon, and deleting
		// through it leaves only the guest saved.
		click(R.id.tourist_login_username_clear);
		row = ((ListView) stage.loginPopup.getContentView()).getAdapter().getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.dropdown_delete).getVisibility());
		row.findViewById(R.id.dropdown_delete).performClick();
		assertArrayEquals(new String[] { guest }, controller().userDao.getAllUsernames());

		// The tourist login signs in the account in the field, the guest.
		click(R.id.syvimex_fragment_tourist_login);
		waitHeard("login 0");
		assertEquals("syvimex_guest", user.getUserType());
		waitFor(page::isFinishing);

		// a saved account with no type is listed with the account logo
		controller().getDatabase().execSQL("insert into syvimex_user_table_100 (username, login_time) values (?, ?)",
				new Object[] { "olduser1", 1 });
		refusedTokenPage();
		stage = (TouristLoginStage) showing();
		click(R.id.tourist_login_username_clear);
		row = ((ListView) stage.loginPopup.getContentView()).getAdapter().getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.dropdown_delete).getVisibility());
		row.performClick();
		assertEquals("olduser1", stage.usernameEdit.getText().toString());
	}

	@Test
	public void touristLoginWithAnOutdatedPasswordOpensTheAccountPage() throws Exception {
		guestLogin();
		// Every saved row gets a password the server refuses, so the guest's tourist login must
		// fail.
		controller().getDatabase().execSQL("update syvimex_user_table_100 set password = ?", new Object[] { "outdated1" });
		refusedTokenPage();
		assertTrue(showing() instanceof TouristLoginStage);
		click(R.id.syvimex_fragment_tourist_login);
		waitToast(SyvimexString.network_login_password_incorrect);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Half a second after the toast the page has moved on to LoginStage, and no login result
		// was reported.
		assertTrue(showing() instanceof LoginStage);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void chooseLoginStageWithNothingSaved() throws Exception {
		refusedTokenPage();
		assertTrue(showing() instanceof ChooseLoginStage);
		// ChooseLoginStage lays out three platform buttons here, against two on LoginStage.
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.chooselogin_tplogin_layout)).getChildCount());
		click(R.id.syvimex_number_login);
		assertTrue(showing() instanceof LoginStage);
		click(R.id.login_stage_return_btn);
		assertTrue(showing() instanceof ChooseLoginStage);
		click(R.id.syvimex_fast_login);
		waitHeard("login 0");
		assertEquals("syvimex_guest", user.getUserType());
		waitFor(page::isFinishing);
	}

	@Test
	public void switchUserOpensOneLoginStage() throws Exception {
		register("player1", "secret1");
		users().requestSwitchUser(game, switchHandler(), false);
		startedPage();
		users().requestSwitchUser(game, switchHandler(), false);
		// A second switch request while the page is up starts no second activity, and the page
		// stays on LoginStage.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(showing() instanceof LoginStage);
		click(R.id.login_stage_close_btn);
		waitHeard("switch 1");
		assertTrue(page.isFinishing());

		users().requestSwitchUser(game, switchHandler(), false);
		startedPage();
		fillLoginForm();
		waitHeard("switch 0");
	}

	@Test
	public void loginTwoStageWhenAutoLoginIsOff() throws Exception {
		guestLogin();
		register("player1", "secret1");
		users().enableAutoLogin(false);
		users().requestFast(game, null, loginHandler());
		startedPage();
		assertTrue(showing() instanceof LoginTwoStage);
		fillLoginForm();
		waitHeard("login 0");
		// With auto login off, the saved guest token is never tried.
		assertEquals(0, requests("/api/usercenter/login_with_token"));
	}

	@Test
	public void platformIconOpensTheReminderThatAsksThePlatform() throws Exception {
		// Each pass makes every platform give one loginResult answer, and then opens the reminder
		// from the first icon on LoginStage.
		for (String answer : new String[] { "success", "cancel", "failed" }) {
			for (ThirdPlatformConfig platform : config.getThirdPlatformList())
				platform.getParamMap().put("loginResult", answer);
			users().requestSwitchUser(game, switchHandler(), false);
			startedPage();
			ViewGroup icons = (ViewGroup) page.findViewById(R.id.login_tplogin_layout);
			assertEquals(2, icons.getChildCount());
			icons.getChildAt(0).performClick();
			assertTrue(showing() instanceof SwichtRemindingStage);
			click(R.id.swicht_sure_btn);
			if (answer.equals("failed")) {
				// a failed platform login goes back to the account login
				waitFor(() -> showing() instanceof LoginStage);
				assertTrue(!page.isFinishing());
			} else {
				waitFor(page::isFinishing);
			}
			// None of the three answers reports anything to the switch handler.
			assertTrue(heard.isEmpty());
		}
	}
}
