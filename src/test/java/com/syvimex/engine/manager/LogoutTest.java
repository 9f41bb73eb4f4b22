/*
 * Checks that requestLogout ends both the active user and every enabled platform's session, and
 * that CppSupport's login, switch-user and logout calls reach the same jobs as the user manager.
 * The first test logs out once before any login. It then signs a guest and each enabled platform
 * in and logs out again. platformToken reads the private accessToken field by reflection, so a
 * null token shows that the platform's session ended.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvimex.LoginTestBase;
import com.syvimex.engine.thirdplatform.CppSupport;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.entity.User;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * requestLogout, and CppSupport's way to the login jobs.
 */
public class LogoutTest extends LoginTestBase {

	/** The token of the user signed in to the platform stand-in, null after its logout. */
	private static Object platformToken(String name) throws Exception {
		ThirdPlatform platform = controller().thirdPlatformManager.getThirdPlatformByName(name);
		// The field is declared on the direct superclass of the platform's runtime class, so it is
		// looked up there. getDeclaredField throws NoSuchFieldException if that class does not
		// declare it.
		Field token = platform.getClass().getSuperclass().getDeclaredField("accessToken");
		token.setAccessible(true);
		return token.get(platform);
	}

	@Test
	public void logoutEndsTheUserAndEveryPlatform() throws Exception {
		users().requestLogout(logoutHandler());
		// This logout comes before any login and must report 1; the second one, with a guest and
		// every platform signed in, must report 0.
		waitHeard("logout 1");
		User guest = guestLogin();
		for (String name : controller().thirdPlatformManager.getEnabledThirdPlatformNames())
			controller().thirdPlatformManager.getThirdPlatformByName(name).requestLogin(null);
		// Runs the work the platform logins queued on the main looper before their tokens are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(platformToken("VK"));

		users().requestLogout(logoutHandler());
		waitHeard("logout 0");
		// The logout must name the same guest that guestLogin returned.
		assertEquals(guest, user);
		assertNull(users().getActiveUser());
		for (String name : controller().thirdPlatformManager.getEnabledThirdPlatformNames())
			assertNull(platformToken(name));
	}

	@Test
	public void cppSupportReachesTheSameJobs() throws Exception {
		CppSupport cpp = new CppSupport();
		cpp.requestLogin(game);
		// The login does not finish within the call, so the test polls until a user is active.
		waitFor(() -> users().getActiveUser() != null);
		assertEquals("syvimex_guest", users().getActiveUser().getUserType());
		cpp.requestSwitchUser(game);
		// Switching user opens a page whose intent asks for the SWITCH_ACTIVITY stage.
		assertEquals("SWITCH_ACTIVITY", startedPage().getIntent().getStringExtra("IK_REQUEST_STAGE"));
		cpp.requestLogout();
		assertNull(users().getActiveUser());
	}
}
