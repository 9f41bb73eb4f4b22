/*
 * Runs NetworkRequest against a JDK HttpServer on a free local port to check two things about the
 * shared client. A 404 still yields a result quickly, three times in a row. A body served as
 * text/html with no charset is decoded as UTF-8. The server answers /name with a JSON body and any
 * other path with a 404 in plain text, and each result reaches results through the request's
 * callback.
 */
package com.syvimex.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.syvimex.SdkTestBase;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The shared HttpClientImpl against a plain local server: error statuses and bodies with no charset.
 */
public class HttpClientTest extends SdkTestBase {

	private HttpServer web;
	private final List<Response.Result> results = new CopyOnWriteArrayList<Response.Result>();

	@Before
	public void startWeb() throws Exception {
		// Port 0 lets the system choose a free port, which get() reads back through getAddress; a
		// backlog of 0 takes the system default.
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/name");
			byte[] body = (found ? "{\"ret\":0,\"data\":{\"display_name\":\"玩家 Spieler\"}}" : "no such page")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", found ? "text/html" : "text/plain");
			// The length is the byte count, not the character count: each Chinese character takes
			// three bytes in UTF-8.
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		web.start();
	}

	@After
	public void stopWeb() {
		web.stop(0);
	}

	private void get(String path) {
		new NetworkRequest().setUrl("http://localhost:" + web.getAddress().getPort() + path)
				.setCallback(results::add).send();
	}

	@Test
	public void errorStatusesGiveTheirConnectionsBack() throws Exception {
		// Three 404s in a row, each answered within five seconds, show that an error response does
		// not hold up the requests after it.
		for (int i = 1; i <= 3; i++) {
			get("/missing");
			final int answered = i;
			long start = System.currentTimeMillis();
			waitFor(() -> results.size() == answered);
			// The client reports the 404 as result code 4.
			assertEquals(4, results.get(i - 1).getCode());
			assertEquals(true, System.currentTimeMillis() - start < 5000);
		}
	}

	@Test
	public void bodyWithoutCharsetIsReadAsUtf8() throws Exception {
		get("/name");
		waitFor(() -> results.size() == 1);
		// The header gives text/html with no charset, so only a UTF-8 read returns the Chinese
		// characters intact.
		assertEquals("玩家 Spieler", results.get(0).getData().getString("display_name"));
	}
}
