/*
 * Checks platform init against the StandInServer. Init from the game's XML fills GameController
 * with the example's settings. With checkVersion on, the update check either passes silently or
 * shows an update dialog whose buttons start a download or skip it; a failed check shows a dialog
 * that still ends in a successful init. Each version case inits a second time after the base
 * class's init, so the server's version must be set before initCheckingVersion runs. Dialogs are
 * found as ShadowAlertDialog's latest dialog, and buttons are checked by label before being
 * clicked.
 */
package com.syvimex.engine;

import static com.syvimex.engine.SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.syvimex.R;
import com.syvimex.SdkTestBase;
import com.syvimex.engine.controller.GameController;
import com.syvimex.service.DownloadService;
import com.syvimex.utils.SyvimexString;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitTest extends SdkTestBase {

	/** Inits again from the example's XML with checkVersion on, as a game that turned it on. */
	private void initCheckingVersion() {
		// The base class already inited; releasing and clearing initResult first makes waitFor
		// detect this init's callback, not the earlier one.
		SyvimexPlatform.release();
		initResult = null;
		SyvimexRunConfig config = SyvimexRunConfig.initFromXML(game);
		config.setExtraAttribute("domain", "sdk.localhost:" + server.getPort());
		config.setCheckVersion(true);
		// Does not wait, because with an update dialog pending initResult stays null until a
		// button is clicked.
		SyvimexPlatform.init(config, code -> initResult = code);
	}

	private AlertDialog awaitDialog() throws InterruptedException {
		// The dialog appears only after the check request returns, so it is polled for.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int which, String text) {
		Button button = dialog.getButton(which);
		// Asserting the label first makes a wrong button fail the test instead of being clicked.
		assertEquals(text, button.getText().toString());
		button.performClick();
	}

	@Test
	public void initFromTheGamesXmlSucceeds() throws Exception {
		SyvimexPlatform.release();
		initResult = null;
		// Uses the overload that takes the Activity itself rather than a prepared config.
		SyvimexPlatform.init(game, code -> initResult = code);
		waitFor(() -> initResult != null);
		assertEquals(SUCCESS, (int) initResult);
		GameController controller = GameController.getInstance();
		// Values the example game's SyvimexSDK.xml supplies, read back from the controller that
		// init fills.
		assertEquals("1001", controller.appId);
		assertEquals("example-app-key", controller.signKey);
		assertEquals("zh", controller.language);
		assertEquals(SyvimexRunConfig.SCREEN_ORIENTATION_PORTRAIT, controller.screenOrientation);
		assertEquals(Arrays.asList("GoogleGame", "Facebook", "VK"),
				controller.thirdPlatformManager.getEnabledThirdPlatformNames());
		// Shows that init copies the string resources into SyvimexString's fields.
		assertEquals(game.getString(R.string.syvimex_network_loading_loading), SyvimexString.network_loading_loading);
	}

	@Test
	public void checkAtTheSameVersionSucceeds() throws Exception {
		// Server's latest is code 1, name 1.0, matching what the app sends as its own, so no
		// dialog should appear.
		server.setLatestVersion(1, "1.0");
		initCheckingVersion();
		waitFor(() -> initResult != null);
		assertEquals(SUCCESS, (int) initResult);
		Map<String, String> check = server.received("/api/server/check_update").get(0);
		assertEquals("1", check.get("version_code"));
		assertEquals("1.0", check.get("version_name"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateDownloadsTheNewVersionAndOpensIt() throws Exception {
		server.setLatestVersion(2, "2.0");
		initCheckingVersion();
		// Accepting the update still lets init report SUCCESS.
		click(awaitDialog(), AlertDialog.BUTTON_POSITIVE, "更新");
		waitFor(() -> initResult != null);
		assertEquals(SUCCESS, (int) initResult);

		Application app = RuntimeEnvironment.getApplication();
		// The accepted update starts DownloadService with version_name and a size extra; size must
		// later equal the downloaded file's length.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals("2.0", start.getStringExtra("version_name"));
		// The service is built from that same intent so it sees the extras; startCommand below
		// runs the download.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the stand-in serves the file under its own lock: holding it keeps the download going
		synchronized (server) {
			service.startCommand(0, 1);
			// The progress notification exists only while the download is held, so it is read
			// inside the lock.
			Notification progress = shadowOf(notifications).getAllNotifications().get(0);
			assertEquals(R.layout.syvimex_download_statusbar, progress.contentView.getLayoutId());
		}
		// When the download ends, an ACTION_VIEW intent of the APK type is started for the saved
		// file.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertEquals(Long.parseLong(start.getStringExtra("size")), file.length());
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(file)) {
			in.read(head);
		}
		// An APK is a zip archive, and zip archives begin with the bytes PK.
		assertEquals("PK", new String(head, "US-ASCII"));
		// The progress notification is removed once the download completes.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void cancelledUpdateAndFailedCheckStillSucceed() throws Exception {
		server.setLatestVersion(2, "2.0");
		initCheckingVersion();
		// Declining skips the download: no service starts, yet init succeeds.
		click(awaitDialog(), AlertDialog.BUTTON_NEGATIVE, "取消");
		waitFor(() -> initResult != null);
		assertEquals(SUCCESS, (int) initResult);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// From here the update check fails, and a dialog holds init back, so initResult stays null
		// until its button is clicked.
		server.setFailUpdateCheck(true);
		// Clears the earlier dialog so awaitDialog cannot return it.
		ShadowAlertDialog.reset();
		initCheckingVersion();
		AlertDialog failed = awaitDialog();
		assertEquals("检查更新失败.", shadowOf(failed).getMessage().toString());
		assertNull(initResult);
		click(failed, AlertDialog.BUTTON_POSITIVE, "确定");
		waitFor(() -> initResult != null);
		assertEquals(SUCCESS, (int) initResult);
	}
}
