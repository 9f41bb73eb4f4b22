/*
 * Carries a share outcome and a data string, with codes for success, failure, a disabled or
 * unsupported platform, and user cancel. These codes differ from InviteEvent's: USER_CANCEL is 4
 * here but 1 there.
 */
package com.syvimex.event;

public final class ShareEvent implements Event {

	public static final int SUCCESS = 0;

	public static final int FAILED = 1;

	public static final int PLATFORM_DISABLED = 2;

	public static final int PLATFORM_NOT_SUPPORT = 3;

	public static final int USER_CANCEL = 4;

	private int result;

	private String data;

	public ShareEvent(int result, String data) {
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
