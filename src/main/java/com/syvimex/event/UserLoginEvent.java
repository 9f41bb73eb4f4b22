/*
 * Immutable login outcome: a result code of 0, 1 or 2 and, for 0, the user.
 * UserSession.setActiveUser sends the success case.
 */
package com.syvimex.event;

import com.syvimex.entity.User;

public final class UserLoginEvent implements Event {

	public static final int SUCCESS = 0;

	public static final int USER_CANCEL = 1;

	public static final int FAILED = 2;

	private int result;

	private User user;

	/**
	 * Only SUCCESS carries a user; cancel and failure are sent with null.
	 */
	public UserLoginEvent(int result, User user) {
		this.result = result;
		this.user = user;
	}

	public final int getResult() {
		return result;
	}

	public final User getUser() {
		return user;
	}

}
