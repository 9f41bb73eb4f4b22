/*
 * Carries an invite outcome as one of the SUCCESS, USER_CANCEL or FAILED codes, together with a
 * data string.
 */
package com.syvimex.event;

public final class InviteEvent implements Event {

	public static final int SUCCESS = 0;

	public static final int USER_CANCEL = 1;

	public static final int FAILED = 2;

	private int result;

	private String data;

	public InviteEvent(int result, String data) {
		this.result = result;
		this.data = data;
	}

	public final int getResult() {
		return result;
	}

	public final String getData() {
		return data;
	}

}
