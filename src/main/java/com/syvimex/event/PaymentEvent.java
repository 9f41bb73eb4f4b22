/*
 * Payment outcome sent through the event manager: a result code, which is SUCCESS, USER_CANCEL or
 * FAILED, plus the order and product ids. AbstractPaymentManager.notifyPayFailed sends FAILED with
 * an order id and no product.
 */
package com.syvimex.event;

public final class PaymentEvent implements Event {

	/**
	 * No code 2 is defined. FAILED is 3, unlike the failure code of the other events.
	 */
	public static final int SUCCESS = 0;

	public static final int USER_CANCEL = 1;

	public static final int FAILED = 3;

	private int result;

	private String orderId;

	private String productId;

	/**
	 * Only SUCCESS carries the order id and the product id; cancel and failure are usually sent
	 * with null.
	 */
	public PaymentEvent(int result, String orderId, String productId) {
		this.result = result;
		this.orderId = orderId;
		this.productId = productId;
	}

	public final int getResult() {
		return result;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getProductId() {
		return productId;
	}

}
