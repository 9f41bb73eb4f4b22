/*
 * Pays through the server. doPay first creates an order and, only on success, opens
 * PaymentActivity carrying the order id, while the request itself travels through a static field.
 * A failed order is reported as a pay failure with no detail.
 */
package com.syvimex.engine.manager.impl;

import android.content.Intent;

import com.syvimex.engine.manager.AbstractPaymentManager;
import com.syvimex.manager.PaymentManager;
import com.syvimex.network.CreateOrderRequest;
import com.syvimex.ui.payment.PaymentActivity;

import java.util.ArrayList;

public class SyvimexPaymentManagerImpl extends AbstractPaymentManager {

	@Override
	protected void doPay(final PaymentManager.PaymentRequest request) {
		final SyvimexPaymentManagerImpl manager = this; // Just for anonymous classes
		
		new CreateOrderRequest("sdkpay", request) {
			
			@Override
			protected void onCreateOrderSuccess(String orderId) {
				// Hand the request to the activity through a static field.
				PaymentActivity.currentRequest = request;
				
				Intent i = new Intent(manager.getActivityContext(), PaymentActivity.class);
				i.putExtra("order_id", orderId);
				manager.getActivityContext().startActivity(i);
			}
			
			@Override
			protected void onCreateOrderFailed() {
				manager.notifyPayFailed(null);
			}
		}.send();
		
	}

	@Override
	public ArrayList<String> getPriceByProductId(ArrayList<String> productIds) {
		// Returns null rather than a list of prices; getIsPay below always answers false.
		return null;
	}

	@Override
	public boolean getIsPay() {
		return false;
	}
}
