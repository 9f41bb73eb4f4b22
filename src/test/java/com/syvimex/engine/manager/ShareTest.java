/*
 * Checks ShareManager.requestShare. For an enabled platform it starts ShareActivity, which shows
 * the request's message, app name, description, caption and picture. The page's share button
 * writes the edited message back into the request and reports success through the ShareHandler.
 * Each handler callback appends a word to heard, so a test can check the order and number of
 * outcomes. Back on the page reports a cancel, and a disabled platform is reported at once without
 * a page.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.event.handler.ShareHandler;
import com.syvimex.manager.ShareManager.ShareRequest;
import com.syvimex.ui.share.ShareActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareTest extends SdkTestBase {

	/**
	 * Handler callbacks add to it while waitFor polls it, hence a CopyOnWriteArrayList.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	private ShareHandler handler() {
		return new ShareHandler() {
			@Override
			protected void onShareSuccess(String data) {
				heard.add("success " + data);
			}

			@Override
			protected void onShareFailed() {
				heard.add("failed");
			}

			@Override
			protected void onPlatformDisabled() {
				heard.add("disabled");
			}

			@Override
			protected void onPlatformNotSupport() {
				heard.add("not supported");
			}

			@Override
			protected void onUserCancel() {
				heard.add("cancel");
			}
		};
	}

	/**
	 * Each request gets its own 8 by 8 bitmap, so assertSame can show the page displays that very
	 * Bitmap object.
	 */
	private static ShareRequest request() {
		ShareRequest request = new ShareRequest();
		request.setMessage("I reached level 10");
		request.setAppName("Example Game");
		request.setDescription("A game");
		request.setCaption("Level 10");
		request.setPictureSource(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return request;
	}

	/** Asks to share as the game does and opens the page the platform started. */
	private ShareActivity share(String platform, ShareRequest request) {
		SyvimexPlatform.getInstance().getShareManager().requestShare(game, platform, request, handler());
		// Takes the next started activity off the queue; if none was started, started is null and
		// the next line throws.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ShareActivity.class, started).setup().get();
	}

	private static String text(ShareActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void sharePageShowsTheRequestAndItsButtonSharesTheEditedMessage() throws Exception {
		ShareRequest request = request();
		ShareActivity page = share("Facebook", request);
		assertEquals("I reached level 10", text(page, R.id.syvimex_share_edittext));
		assertEquals("Example Game", text(page, R.id.syvimex_share_appname));
		assertEquals("A game", text(page, R.id.syvimex_share_description));
		assertEquals("Level 10", text(page, R.id.syvimex_share_caption));
		ImageView picture = page.findViewById(R.id.syvimex_share_image);
		assertSame(request.getPictureSource(), ((BitmapDrawable) picture.getDrawable()).getBitmap());

		((EditText) page.findViewById(R.id.syvimex_share_edittext)).setText("Level 10 at last");
		page.findViewById(R.id.syvimex_share_sharebtn).performClick();
		// The success callback can come after the click returns, so the test waits for heard to
		// fill.
		waitFor(() -> !heard.isEmpty());
		// onShareSuccess receives the platform's name, "Facebook", as its data.
		assertEquals(Arrays.asList("success Facebook"), heard);
		// The caller's own request object now holds the edited text.
		assertEquals("Level 10 at last", request.getMessage());
		assertTrue(page.isFinishing());
	}

	@Test
	public void backCancelsAndADisabledPlatformIsReported() throws Exception {
		share("VK", request()).onBackPressed();
		SyvimexPlatform.getInstance().getShareManager().requestShare(game, "Twitter", request(), handler());
		// Both outcomes are heard with no wait: the cancel during onBackPressed, and the disabled
		// report during requestShare itself.
		assertEquals(Arrays.asList("cancel", "disabled"), heard);
		// The disabled platform started no page.
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}
}
