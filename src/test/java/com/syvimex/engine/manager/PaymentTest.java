/*
 * Drives PaymentManager.requestPay from a game through PaymentActivity's web page and checks the
 * PaymentEvents it posts. A handler registered before each test collects every PaymentEvent into
 * events. pay() asks for a payment, waits until either an activity was started or a new event
 * arrived, and builds the started PaymentActivity. The page's links are read from the HTML the
 * server returns and handed to the page's WebViewClient as though the WebView had followed them.
 * That lets success, failure, load errors, close and back each be checked against the event they
 * post.
 */
package com.syvimex.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvimex.R;
import com.syvimex.SdkTestBase;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.GameController;
import com.syvimex.entity.User;
import com.syvimex.event.Handle;
import com.syvimex.event.PaymentEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.manager.PaymentManager.PaymentRequest;
import com.syvimex.ui.payment.PaymentActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;

public class PaymentTest extends SdkTestBase {

	@Rule
	public TestName name = new TestName();

	/**
	 * A CopyOnWriteArrayList, so the waitFor polls can read it while the handler adds to it; JUnit
	 * makes a new instance per test, so it starts empty each time.
	 */
	private final List<PaymentEvent> events = new CopyOnWriteArrayList<PaymentEvent>();

	@Override
	protected void configure(SyvimexRunConfig config) {
		// Debug is on only for tests whose names start with testMode, and those expect the page
		// from the test host rather than the pay host.
		config.setDebug(name.getMethodName().startsWith("testMode"));
	}

	@Before
	public void listen() {
		SyvimexPlatform.getInstance().registerEventHandler(new EventHandler() {
			@Handle(PaymentEvent.class)
			void onPayment(PaymentEvent event) {
				events.add(event);
			}
		});
	}

	private User login() throws Exception {
		SyvimexPlatform.getInstance().getUserManager().requestFast(game, null, null);
		// requestFast is given no handler, so the test polls the session until a user is active.
		waitFor(() -> GameController.getInstance().userSession.activeUser != null);
		return GameController.getInstance().userSession.activeUser;
	}

	private static PaymentRequest request() {
		PaymentRequest request = new PaymentRequest();
		request.setProductId("gem_100");
		request.setProductName("100 gems");
		request.setAmount(4.99f);
		request.setCount(1);
		return request;
	}

	/** Pays as the game does and opens the page PaymentManager asked for; null when none was. */
	private PaymentActivity pay(PaymentRequest request) throws Exception {
		// Counted before the request, so only an event from this payment ends the wait.
		int before = events.size();
		SyvimexPlatform.getInstance().getPaymentManager().requestPay(game, request);
		Intent[] started = new Intent[1];
		// The wait ends on whichever comes first: PaymentManager starting the page, or
		// PaymentManager posting an event without one. The assignment inside the lambda keeps the
		// intent, because getNextStartedActivity takes it off the queue.
		waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null || events.size() > before);
		// setup() takes the activity through create, start and resume as the system would, so its
		// web view has its URL when the test reads it.
		return started[0] == null ? null : Robolectric.buildActivity(PaymentActivity.class, started[0]).setup().get();
	}

	private static WebView webView(PaymentActivity page) {
		return page.findViewById(R.id.syvimex_payment_webview);
	}

	private static WebViewClient client(PaymentActivity page) {
		return shadowOf(webView(page)).getWebViewClient();
	}

	private static String url(PaymentActivity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	/** The href of the stand-in page's link with the given id, as the page would offer it. */
	private static String link(PaymentActivity page, String id) throws Exception {
		// the stand-in serves its page over plain HTTP
		String html = new String(new URL(url(page).replace("https://", "http://")).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The pattern needs id before href, both in double quotes; a link written any other way
		// fails the assertTrue, which prints the HTML.
		Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		return m.group(1);
	}

	@Test
	public void paySendsTheOrderAndThePageSuccessLinkReportsIt() throws Exception {
		User user = login();
		PaymentRequest request = request();
		request.setProductDescription("A bag of gems");
		request.setCurrency("USD");
		request.setGameCoinAmount(100);
		request.setCount(2);
		request.setServerId("s1");
		request.setGameUserId("role-7");
		request.setGameUsername("Hero");
		request.setGameExtra("extra-1");
		request.putExtra("shop", "main");
		PaymentActivity page = pay(request);
		assertNotNull(page);

		// The first call to create_order is the one this payment made; its parameters arrive as a
		// name-to-value map.
		Map<String, String> sent = server.received("/api/pay/create_order").get(0);
		// Pairs of parameter name and expected value. The amount 4.99f is sent as "4.99", while
		// the game coin amount 100 is sent as "100.00" with two decimals. The extras from putExtra
		// travel together as one JSON object in extra_data.
		String[] expected = { "product_id", "gem_100", "product_name", "100 gems", "product_description",
				"A bag of gems", "currency", "USD", "amount", "4.99", "game_coin_amount", "100.00", "count", "2",
				"server_id", "s1", "game_user_id", "role-7", "game_user_name", "Hero", "game_extra", "extra-1",
				"extra_data", "{\"shop\":\"main\"}", "user_id", user.getUserId(), "login_token", user.getToken() };
		// Steps by two, so expected[i] is the name (also used as the assertion message) and
		// expected[i + 1] is its value.
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i], expected[i + 1], sent.get(expected[i]));
		}
		assertTrue(url(page), url(page).matches(
				"https://pay\\.sdk\\.localhost:" + server.getPort() + "/mobile/pay/select\\?sid=SO\\d+"));
		// The order id is everything after "sid=", e.g. SO123 from "...select?sid=SO123", and must
		// match the id the success event reports.
		String orderId = url(page).substring(url(page).indexOf("sid=") + 4);
		// No event may arrive before a link is followed, so the SUCCESS below can only come from
		// the link.
		assertTrue("the stand-in paid by itself", events.isEmpty());

		// A true result means the page's client handled the link itself rather than letting the
		// WebView load it.
		assertTrue(client(page).shouldOverrideUrlLoading(webView(page), link(page, "pay_success")));
		assertEquals(1, events.size());
		assertEquals(PaymentEvent.SUCCESS, events.get(0).getResult());
		assertEquals(orderId, events.get(0).getOrderId());
		assertEquals("gem_100", events.get(0).getProductId());
		assertTrue(page.isFinishing());
	}

	@Test
	public void testModeLoadsThePageFromTheTestHost() throws Exception {
		login();
		PaymentActivity page = pay(request());
		assertTrue(url(page), url(page).startsWith(
				"https://test.sdk.localhost:" + server.getPort() + "/mobile/pay/select?sid=SO"));
	}

	@Test
	public void refusedOrderFailLinkAndPageErrorReportFailure() throws Exception {
		// Before login requestPay starts no page, so pay() returns after the failure event; this
		// is the first of the three FAILED events.
		assertNull("an order before the login", pay(request()));
		login();

		PaymentActivity failed = pay(request());
		client(failed).shouldOverrideUrlLoading(webView(failed), link(failed, "pay_fail"));
		PaymentActivity broken = pay(request());
		// A connection error on the page's own URL acts as a failed page load.
		client(broken).onReceivedError(webView(broken), WebViewClient.ERROR_CONNECT, "connection refused", url(broken));

		// One FAILED event per case: the order before login, the fail link and the load error.
		assertEquals(3, events.size());
		for (PaymentEvent event : events) {
			assertEquals(PaymentEvent.FAILED, event.getResult());
		}
		assertTrue(failed.isFinishing() && broken.isFinishing());
	}

	@Test
	public void closeButtonAndBackCancel() throws Exception {
		login();
		PaymentActivity closed = pay(request());
		closed.findViewById(R.id.syvimex_payment_closebtn).performClick();
		PaymentActivity left = pay(request());
		left.onBackPressed();

		// The close button and back each post one USER_CANCEL, and both pages finish.
		assertEquals(2, events.size());
		for (PaymentEvent event : events) {
			assertEquals(PaymentEvent.USER_CANCEL, event.getResult());
		}
		assertTrue(closed.isFinishing() && left.isFinishing());
	}
}
