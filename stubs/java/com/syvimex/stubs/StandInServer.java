package com.syvimex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the Syvimex account, payment and update server (the hosts user., pay., server. and
 * test. of the SDK's domain), so that the SDK, its tests and the example game run without it.
 * <p>
 * Every /api/ request carries one form parameter {@code a}, built as ServerApi.encodeParams builds
 * it: base64 of the AES-128-ECB cipher text (the key of the NativeEncrypt library) of the JSON
 * {@code {"sign": md5(data + appKey), "data": data}}, where data is the URL-encoded JSON of the
 * params. The server decodes it, checks the sign with the app key it was started with, prints the
 * path and params to stdout, and answers {@code {"ret": code, "data": {...}}} from what it holds.
 * Accounts, orders and game infos live in memory only; the codes are those of NetworkCode.
 * <p>
 * The payment page {@code /mobile/pay/select?sid=} offers the links the payment view listens for
 * ({@code sevengasdk://pay_success}, {@code sevengasdk://pay_fail}) and never takes money: an order
 * stays unpaid. The update check offers the version set by {@link #setLatestVersion}, whose file is
 * served under {@code /download/}.
 */
public final class StandInServer {

	/** The key of the library's nativeAES. */
	private static final byte[] AES_KEY = "Syv1mexN4tiveK3y".getBytes(StandardCharsets.US_ASCII);

	private static final String GUEST = "syvimex_guest";
	private static final String SYVIMEX = "syvimex";

	private static final int NO_ERROR = 0;
	private static final int NEW_VERSION = 1;
	private static final int SERVER_ERROR = -10;
	private static final int PARAMS_ERROR = -5;
	private static final int SIGN_ERROR = -6;
	private static final int TOKEN_INVALID = -16;
	private static final int ACCOUNT_INVALID = -100;
	private static final int USERNAME_EXISTS = -107;
	private static final int USERNAME_PASSWORD_ERROR = -104;
	private static final int USER_ACCOUNT_ABNORMITY = -103;
	private static final int EMAIL_FORMAT_INCORRECT = -116;
	private static final int EMAIL_HAS_BEEN_BOUND = -117;
	private static final int EMAIL_NOT_REGISTERED = -118;
	private static final int BOUND_ALREADY = -120;
	private static final int ALREADY_IS_FORMAL_USER = -8001;
	private static final int SWITCH_BIND_REFUSED = -28001;

	/** The rule of the SDK's own email check. */
	private static final Pattern EMAIL = Pattern.compile("^([\\w\\-])+(\\.[\\w\\-]+)*@([\\w\\-])+((\\.[\\w\\-]+)+)$");

	private static final class Account {
		String userId;
		String username;
		/** As the user typed it; login requests send its MD5. */
		String password;
		String displayName;
		String email;
		String loginToken;
		String userType;
		/** The device a guest account belongs to. */
		String udid;
		/** Set by {@link #markAbnormal}: its logins are refused with -103. */
		boolean abnormal;
		/** Bound platforms as {tp_name, tp_uid}; the first one is the main account's platform. */
		final List<String[]> bindings = new ArrayList<String[]>();
		final Map<String, String> gameInfo = new LinkedHashMap<String, String>();
	}

	private static final class Order {
		String orderId;
		Map<String, String> params;
	}

	/** What a request is answered with. */
	private static final class Answer {
		final int ret;
		final Map<String, Object> data;

		Answer(int ret, Map<String, Object> data) {
			this.ret = ret;
			this.data = data;
		}

		Answer(int ret) {
			this(ret, new LinkedHashMap<String, Object>());
		}
	}

	private final HttpServer server;
	private final String appKey;

	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** The decoded params of every /api/ request by path, as printed. */
	private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
	private int nextUserId = 10001;
	private int nextOrderId = 1;

	private Integer latestVersionCode;
	private String latestVersionName;
	private boolean failUpdateCheck;

	private StandInServer(int port, String appKey) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					dispatch(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain; charset=UTF-8", "stand-in server error: " + e);
				} finally {
					exchange.close();
				}
			}
		});
	}

	/**
	 * Starts a server on 127.0.0.1 at the given port that checks request signs with the given app key.
	 */
	public static StandInServer start(int port, String appKey) throws IOException {
		StandInServer standIn = new StandInServer(port, appKey);
		standIn.server.start();
		return standIn;
	}

	public void stop() {
		server.stop(0);
	}

	/** The port the server listens on (start with port 0 to take a free one). */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Runs the server until the process ends. Arguments: port (default 18923) and app key (default
	 * "example-app-key", the example game's).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18923;
		String appKey = args.length > 1 ? args[1] : "example-app-key";
		start(port, appKey);
		System.out.println("[stand-in] listening on 127.0.0.1:" + port + " with app key " + appKey);
	}

	/**
	 * The version that check_update offers. A client whose version code is lower gets code 1 and the
	 * file; one at this version or above gets 0. Until this is called every client is up to date.
	 */
	public synchronized void setLatestVersion(int versionCode, String versionName) {
		latestVersionCode = versionCode;
		latestVersionName = versionName;
	}

	/**
	 * The decoded params of the /api/ requests to the path (for example "/api/pay/create_order"),
	 * oldest first; an empty list when none came.
	 */
	public synchronized List<Map<String, String>> received(String path) {
		List<Map<String, String>> list = received.get(path);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	/** While true, check_update answers SERVER_ERROR (-10). */
	public synchronized void setFailUpdateCheck(boolean fail) {
		failUpdateCheck = fail;
	}

	/**
	 * Marks the account of the user name as abnormal (blocked): from now on its logins, by password
	 * or token, are answered USER_ACCOUNT_ABNORMITY (-103).
	 */
	public synchronized void markAbnormal(String username) {
		findByUsername(username).abnormal = true;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(method)) {
			form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		}

		if (path.startsWith("/api/")) {
			Map<String, String> params;
			try {
				params = decodeParams(form.get("a"));
			} catch (SignException e) {
				System.out.println("[stand-in] " + method + " " + path + " refused: " + e.getMessage());
				sendJson(exchange, new Answer(SIGN_ERROR));
				return;
			} catch (RuntimeException e) {
				System.out.println("[stand-in] " + method + " " + path + " cannot decode a: " + e);
				sendJson(exchange, new Answer(PARAMS_ERROR));
				return;
			}
			System.out.println("[stand-in] " + method + " " + path + " " + Json.write(params));
			Answer answer;
			synchronized (this) {
				if (!received.containsKey(path)) {
					received.put(path, new ArrayList<Map<String, String>>());
				}
				received.get(path).add(params);
				answer = answer(path, params, exchange);
			}
			if (answer == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", "no such API: " + path);
				return;
			}
			sendJson(exchange, answer);
		} else if (path.equals("/mobile/pay/select")) {
			System.out.println("[stand-in] " + method + " " + path + " " + Json.write(form));
			synchronized (this) {
				sendPayPage(exchange, form.get("sid"));
			}
		} else if (path.startsWith("/download/")) {
			System.out.println("[stand-in] " + method + " " + path);
			byte[] file;
			synchronized (this) {
				file = latestVersionCode != null && path.equals(updatePath(latestVersionCode))
						? updateFile(latestVersionCode, latestVersionName) : null;
			}
			if (file == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", "no such file: " + path);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				exchange.sendResponseHeaders(200, file.length);
				OutputStream out = exchange.getResponseBody();
				out.write(file);
				out.close();
			}
		} else {
			System.out.println("[stand-in] " + method + " " + path + " not found");
			send(exchange, 404, "text/plain; charset=UTF-8", "not found: " + path);
		}
	}

	/** Returns null for a path the server does not know. */
	private Answer answer(String path, Map<String, String> params, HttpExchange exchange) {
		if (path.equals("/api/server/check_update")) {
			return checkUpdate(params, exchange);
		} else if (path.equals("/api/usercenter/login")) {
			return login(params);
		} else if (path.equals("/api/usercenter/login_with_token")) {
			return loginWithToken(params);
		} else if (path.equals("/api/usercenter/guest_login")) {
			return guestLogin(params);
		} else if (path.equals("/api/usercenter/guest_upgrade")) {
			return guestUpgrade(params);
		} else if (path.equals("/api/usercenter/register")) {
			return register(params);
		} else if (path.equals("/api/usercenter/password_reset")) {
			return passwordReset(params);
		} else if (path.equals("/api/usercenter/bind_email")) {
			return bindEmail(params);
		} else if (path.equals("/api/usercenter/switch_bind")) {
			return switchBind(params);
		} else if (path.equals("/api/usercenter/set_game_info")) {
			return setGameInfo(params);
		} else if (path.equals("/api/pay/create_order")) {
			return createOrder(params);
		} else if (path.equals("/api/pingback/open") || path.equals("/api/pingback/action")) {
			// printed and recorded above (see received); nothing else to do
			return new Answer(NO_ERROR);
		}
		return null;
	}

	private Answer checkUpdate(Map<String, String> params, HttpExchange exchange) {
		if (failUpdateCheck) {
			return new Answer(SERVER_ERROR);
		}
		int clientVersion;
		try {
			clientVersion = Integer.parseInt(params.get("version_code"));
		} catch (NumberFormatException e) {
			return new Answer(PARAMS_ERROR);
		}
		if (latestVersionCode == null || clientVersion >= latestVersionCode) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("version_code", String.valueOf(clientVersion));
			data.put("version_name", params.get("version_name"));
			return new Answer(NO_ERROR, data);
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + server.getAddress().getPort();
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("download_url", "http://" + host + updatePath(latestVersionCode));
		data.put("size", String.valueOf(updateFile(latestVersionCode, latestVersionName).length));
		data.put("version_name", latestVersionName);
		data.put("version_code", String.valueOf(latestVersionCode));
		data.put("description", "Version " + latestVersionName + " of the game.");
		return new Answer(NEW_VERSION, data);
	}

	private Answer login(Map<String, String> params) {
		Account account = findByUsername(params.get("username"));
		if (account == null || !md5(account.password).equals(params.get("password"))) {
			return new Answer(USERNAME_PASSWORD_ERROR);
		}
		if (account.abnormal) {
			return new Answer(USER_ACCOUNT_ABNORMITY);
		}
		return new Answer(NO_ERROR, accountData(account));
	}

	private Answer loginWithToken(Map<String, String> params) {
		Account account = findByToken(params);
		if (account == null) {
			return new Answer(TOKEN_INVALID);
		}
		if (account.abnormal) {
			return new Answer(USER_ACCOUNT_ABNORMITY);
		}
		return new Answer(NO_ERROR, accountData(account));
	}

	/** One guest account per device: the device's guest until it is upgraded, then a new one. */
	private Answer guestLogin(Map<String, String> params) {
		String udid = params.get("udid");
		if (isBlank(udid)) {
			return new Answer(PARAMS_ERROR);
		}
		Account guest = null;
		for (Account account : accounts) {
			if (GUEST.equals(account.userType) && udid.equals(account.udid)) {
				guest = account;
			}
		}
		if (guest == null) {
			guest = newAccount(GUEST);
			guest.username = "guest" + guest.userId;
			guest.displayName = guest.username;
			guest.password = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			guest.udid = udid;
		}
		Map<String, Object> data = accountData(guest);
		data.put("password", guest.password);
		return new Answer(NO_ERROR, data);
	}

	private Answer guestUpgrade(Map<String, String> params) {
		Account guest = findByToken(params);
		if (guest == null) {
			return new Answer(TOKEN_INVALID);
		}
		if (!GUEST.equals(guest.userType)) {
			return new Answer(ALREADY_IS_FORMAL_USER);
		}
		String username = params.get("username");
		String password = params.get("password");
		String email = params.get("email");
		if (isBlank(username) || isBlank(password)) {
			return new Answer(PARAMS_ERROR);
		}
		Account named = findByUsername(username);
		if (named != null && named != guest) {
			return new Answer(USERNAME_EXISTS);
		}
		if (!isBlank(email)) {
			if (!EMAIL.matcher(email).matches()) {
				return new Answer(EMAIL_FORMAT_INCORRECT);
			}
			Account owner = findByEmail(email);
			if (owner != null && owner != guest) {
				return new Answer(EMAIL_HAS_BEEN_BOUND);
			}
		}
		guest.username = username;
		guest.password = password;
		guest.displayName = username;
		guest.email = isBlank(email) ? null : email;
		guest.userType = SYVIMEX;
		guest.bindings.add(new String[] { "Syvimex", guest.userId });
		return new Answer(NO_ERROR, accountData(guest));
	}

	private Answer register(Map<String, String> params) {
		String username = params.get("username");
		String password = params.get("password");
		String email = params.get("email");
		if (isBlank(username) || isBlank(password)) {
			return new Answer(PARAMS_ERROR);
		}
		if (findByUsername(username) != null) {
			return new Answer(USERNAME_EXISTS);
		}
		if (!isBlank(email)) {
			if (!EMAIL.matcher(email).matches()) {
				return new Answer(EMAIL_FORMAT_INCORRECT);
			}
			if (findByEmail(email) != null) {
				return new Answer(EMAIL_HAS_BEEN_BOUND);
			}
		}
		Account account = newAccount(SYVIMEX);
		account.username = username;
		account.password = password;
		account.displayName = username;
		account.email = isBlank(email) ? null : email;
		account.bindings.add(new String[] { "Syvimex", account.userId });
		return new Answer(NO_ERROR, accountData(account));
	}

	/** Sends no mail: prints what the mail would say and changes nothing. */
	private Answer passwordReset(Map<String, String> params) {
		String email = params.get("email");
		if (isBlank(email) || !EMAIL.matcher(email).matches()) {
			return new Answer(EMAIL_FORMAT_INCORRECT);
		}
		Account account = findByEmail(email);
		if (account == null) {
			return new Answer(EMAIL_NOT_REGISTERED);
		}
		System.out.println("[stand-in] password reset mail to " + email + " for account " + account.username
				+ " (not sent; the password stays as it is)");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("email", email);
		return new Answer(NO_ERROR, data);
	}

	private Answer bindEmail(Map<String, String> params) {
		Account account = findByUsername(params.get("username"));
		if (account == null || !md5(account.password).equals(params.get("password"))) {
			return new Answer(USERNAME_PASSWORD_ERROR);
		}
		String email = params.get("email");
		if (isBlank(email) || !EMAIL.matcher(email).matches()) {
			return new Answer(EMAIL_FORMAT_INCORRECT);
		}
		if (account.email != null) {
			return new Answer(BOUND_ALREADY);
		}
		if (findByEmail(email) != null) {
			return new Answer(EMAIL_HAS_BEEN_BOUND);
		}
		account.email = email;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("user_id", account.userId);
		data.put("email", email);
		return new Answer(NO_ERROR, data);
	}

	/**
	 * Binds the platform account (tp_name, user_bind_id) to the signed-in account. A guest becomes a
	 * user of that platform. Refused (-28001) without a platform account or when that platform account
	 * belongs to someone else; -120 when this account already has another account of that platform.
	 */
	private Answer switchBind(Map<String, String> params) {
		Account account = findByToken(params);
		if (account == null) {
			return new Answer(TOKEN_INVALID);
		}
		String tpName = params.get("tp_name");
		String tpUid = params.get("user_bind_id");
		if (isBlank(tpName) || isBlank(tpUid)) {
			return new Answer(SWITCH_BIND_REFUSED);
		}
		for (Account other : accounts) {
			if (other != account && findBinding(other, tpName) != null && tpUid.equals(findBinding(other, tpName)[1])) {
				return new Answer(SWITCH_BIND_REFUSED);
			}
		}
		String[] binding = findBinding(account, tpName);
		if (binding != null && !tpUid.equals(binding[1])) {
			return new Answer(BOUND_ALREADY);
		}
		if (binding == null) {
			account.bindings.add(new String[] { tpName, tpUid });
		}
		if (GUEST.equals(account.userType)) {
			account.userType = tpName;
		}
		return new Answer(NO_ERROR, accountData(account));
	}

	private Answer setGameInfo(Map<String, String> params) {
		Account account = findByUserId(params.get("user_id"));
		if (account == null) {
			return new Answer(ACCOUNT_INVALID);
		}
		account.gameInfo.put("game_user_name", params.get("game_user_name"));
		account.gameInfo.put("game_user_id", params.get("game_user_id"));
		account.gameInfo.put("game_server_id", params.get("game_server_id"));
		return new Answer(NO_ERROR);
	}

	private Answer createOrder(Map<String, String> params) {
		if (findByToken(params) == null) {
			return new Answer(TOKEN_INVALID);
		}
		if (isBlank(params.get("product_id")) || isBlank(params.get("amount"))) {
			return new Answer(PARAMS_ERROR);
		}
		Order order = new Order();
		order.orderId = "SO" + (100000 + nextOrderId++);
		order.params = params;
		orders.put(order.orderId, order);

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("syvimex_order_id", order.orderId);
		Object extra = null;
		try {
			extra = params.get("extra_data") == null ? null : Json.parse(params.get("extra_data"));
		} catch (IllegalArgumentException e) {
			extra = null;
		}
		data.put("extra_data", extra instanceof Map ? extra : new LinkedHashMap<String, Object>());
		return new Answer(NO_ERROR, data);
	}

	private void sendPayPage(HttpExchange exchange, String orderId) throws IOException {
		Order order = orderId == null ? null : orders.get(orderId);
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width\">")
				.append("<title>Syvimex payment (stand-in)</title></head><body>\n");
		if (order == null) {
			html.append("<p>No such order: ").append(escapeHtml(orderId)).append("</p>\n")
					.append("<p><a href=\"sevengasdk://pay_fail\">Back to the game</a></p>\n");
		} else {
			Map<String, String> p = order.params;
			html.append("<h1>Order ").append(escapeHtml(order.orderId)).append("</h1>\n")
					.append("<p>").append(escapeHtml(p.get("product_name"))).append(" (")
					.append(escapeHtml(p.get("product_id"))).append(") x ").append(escapeHtml(p.get("count")))
					.append("</p>\n<p>").append(escapeHtml(p.get("amount"))).append(" ")
					.append(escapeHtml(p.get("currency"))).append("</p>\n")
					.append("<p>Status: unpaid. This stand-in takes no money.</p>\n")
					.append("<p><a id=\"pay_success\" href=\"sevengasdk://pay_success\">Pay</a></p>\n")
					.append("<p><a id=\"pay_fail\" href=\"sevengasdk://pay_fail\">Fail</a></p>\n");
		}
		html.append("</body></html>\n");
		send(exchange, order == null ? 404 : 200, "text/html; charset=UTF-8", html.toString());
	}

	private Account newAccount(String userType) {
		Account account = new Account();
		account.userId = String.valueOf(nextUserId++);
		account.loginToken = UUID.randomUUID().toString().replace("-", "");
		account.userType = userType;
		accounts.add(account);
		return account;
	}

	/**
	 * The fields the login answers share: user_id, username, display_name, login_token, user_type,
	 * email (when bound), binding_arr ({tp_name, tp_uid, binding_id}; binding_id "0" is the main
	 * account's platform) and, for a main account of another platform, extra_data {tp_name, tp_uid}.
	 */
	private static Map<String, Object> accountData(Account account) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("user_id", account.userId);
		data.put("username", account.username);
		data.put("display_name", account.displayName);
		data.put("login_token", account.loginToken);
		data.put("user_type", account.userType);
		if (account.email != null) {
			data.put("email", account.email);
		}
		List<Object> bindingArr = new ArrayList<Object>();
		for (int i = 0; i < account.bindings.size(); i++) {
			Map<String, Object> binding = new LinkedHashMap<String, Object>();
			binding.put("tp_name", account.bindings.get(i)[0]);
			binding.put("tp_uid", account.bindings.get(i)[1]);
			binding.put("binding_id", String.valueOf(i));
			bindingArr.add(binding);
		}
		data.put("binding_arr", bindingArr);
		if (!account.bindings.isEmpty() && !"Syvimex".equalsIgnoreCase(account.bindings.get(0)[0])) {
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("tp_name", account.bindings.get(0)[0]);
			extra.put("tp_uid", account.bindings.get(0)[1]);
			data.put("extra_data", extra);
		}
		return data;
	}

	private Account findByUsername(String username) {
		for (Account account : accounts) {
			if (username != null && username.equals(account.username)) {
				return account;
			}
		}
		return null;
	}

	private Account findByEmail(String email) {
		for (Account account : accounts) {
			if (email != null && email.equalsIgnoreCase(account.email)) {
				return account;
			}
		}
		return null;
	}

	private Account findByUserId(String userId) {
		for (Account account : accounts) {
			if (account.userId.equals(userId)) {
				return account;
			}
		}
		return null;
	}

	/** The account of params user_id when params login_token is its token, else null. */
	private Account findByToken(Map<String, String> params) {
		Account account = findByUserId(params.get("user_id"));
		return account != null && account.loginToken.equals(params.get("login_token")) ? account : null;
	}

	private static String[] findBinding(Account account, String tpName) {
		for (String[] binding : account.bindings) {
			if (binding[0].equalsIgnoreCase(tpName)) {
				return binding;
			}
		}
		return null;
	}

	private static String updatePath(int versionCode) {
		return "/download/update-" + versionCode + ".apk";
	}

	/** A small made-up package: a zip signature followed by the version as text and 64 counting bytes. */
	private static byte[] updateFile(int versionCode, String versionName) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'P', 'K', 3, 4 }, 0, 4);
		byte[] text = ("stand-in update " + versionName + " (" + versionCode + ")\n").getBytes(StandardCharsets.UTF_8);
		out.write(text, 0, text.length);
		for (int i = 0; i < 64; i++) {
			out.write(i * 4);
		}
		return out.toByteArray();
	}

	private static final class SignException extends Exception {
		private static final long serialVersionUID = 1L;

		SignException(String message) {
			super(message);
		}
	}

	/**
	 * Undoes ServerApi.encodeParams: base64, AES, the JSON {sign, data}, the sign check, the URL
	 * encoding of data and its JSON.
	 *
	 * @throws SignException when the sign is not md5(data + appKey)
	 * @throws RuntimeException when {@code a} is missing or cannot be decoded
	 */
	private Map<String, String> decodeParams(String a) throws SignException {
		if (a == null) {
			throw new IllegalArgumentException("no parameter a");
		}
		byte[] plain;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
			// Android's Base64.DEFAULT breaks lines; the MIME decoder skips the breaks.
			plain = cipher.doFinal(Base64.getMimeDecoder().decode(a));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalArgumentException("cannot decrypt a: " + e, e);
		}
		Map<String, String> block = Json.parseStringMap(new String(plain, StandardCharsets.UTF_8));
		String data = block.get("data");
		String sign = block.get("sign");
		if (data == null || sign == null) {
			throw new IllegalArgumentException("no sign or data in a");
		}
		if (!md5(data + appKey).equals(sign)) {
			throw new SignException("bad sign " + sign + " for data " + data);
		}
		try {
			return Json.parseStringMap(URLDecoder.decode(data, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> form = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return form;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq == -1 ? pair : pair.substring(0, eq);
			String value = eq == -1 ? "" : pair.substring(eq + 1);
			try {
				form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange exchange, Answer answer) throws IOException {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("ret", answer.ret);
		body.put("data", answer.data);
		String json = Json.write(body);
		System.out.println("[stand-in]   -> " + json);
		send(exchange, 200, "application/json; charset=UTF-8", json);
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String md5(String s) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
