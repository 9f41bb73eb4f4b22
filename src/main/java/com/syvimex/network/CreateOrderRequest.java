/*
 * Request that creates a payment order. The constructor copies product, price, count, server and
 * game-user fields from a PaymentRequest into parameters. It then adds the payment type and the
 * active user and login token from GameController's session, and installs a callback. On success
 * the server's order id goes to onCreateOrderSuccess; any error code calls onCreateOrderFailed.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.network.ServerApi;
import com.syvimex.entity.User;
import com.syvimex.manager.PaymentManager;
import com.syvimex.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CreateOrderRequest extends AccountRequest {

	public CreateOrderRequest(String paymentType, PaymentManager.PaymentRequest paymentRequest) {
		String url = ServerApi.buildUrl("pay") + "/api/pay/create_order";
		setUrl(url);
		
		addParam("product_id", paymentRequest.getProductId());
		addParam("product_name", paymentRequest.getProductName());
		addParam("product_description", paymentRequest.getProductDescription());
		addParam("currency", paymentRequest.getCurrency());
		// Amounts use two decimals in Locale.US, so 9.5f is sent as 9.50 with a dot whatever the
		// device locale.
		addParam("amount", formatAmount(paymentRequest.getAmount()));
		addParam("game_coin_amount", formatAmount(paymentRequest.getGameCoinAmount()));
		addParam("count", String.valueOf(paymentRequest.getCount()));
		
		addParam("server_id", paymentRequest.getServerId());
		addParam("game_user_id", paymentRequest.getGameUserId());
		addParam("game_user_name", paymentRequest.getGameUsername());
		
		// extraMap is read through reflection
		try {
			// The field is looked up by name and cast to HashMap. A rename or a different map type
			// throws, and the exception is only logged, so the order is still sent without
			// extra_data.
			Field field = PaymentManager.PaymentRequest.class.getDeclaredField("extraMap");
			field.setAccessible(true);
			HashMap<String, String> extraMap = (HashMap<String, String>) field.get(paymentRequest);
			if (extraMap != null) {
				// The whole map becomes one JSON object string; a null map adds no parameter.
				addParam("extra_data", new JSONObject(extraMap).toString());
			}
		} catch (Exception e) {
			Logger.warn("CreateOrderRequest", "Cannot get extraMap field.");
			Logger.logException(e);
		}
		
		if (paymentRequest.getGameExtra() != null) {
			addParam("game_extra", paymentRequest.getGameExtra());
		}

		addParam("payment_type", paymentType);
		
		User user = GameController.getInstance().userSession.activeUser;
		// With no active user, -1 is sent as user_id.
		addParam("user_id", user == null ? "-1" : user.getUserId());
		
		addParam("login_token", GameController.getInstance().userSession.loginToken);
		
		setCallback(new Response() {
			
			@Override
			public final void onResponse(Result result) {
				if (result.getCode() == NetworkCode.NO_ERROR) {
					JSONObject data = result.getData();
					try {
						String syvimexOrderId = data.getString("syvimex_order_id");
						onCreateOrderSuccess(syvimexOrderId);
					} catch (JSONException e) {
						Logger.logException(e);
					}
				} else {
					ServerApi.getErrorMessage(result.getCode());
					onCreateOrderFailed();
				}
			}
		});
	}
	
	/**
	 * Fixed two-decimal string, e.g. 3f gives 3.00.
	 */
	private static String formatAmount(float amount) {
		return String.format(Locale.US, "%.2f", amount);
	}
	
	protected abstract void onCreateOrderFailed();
	
	protected abstract void onCreateOrderSuccess(String syvimexOrderId);
}
