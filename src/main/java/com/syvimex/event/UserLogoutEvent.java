/*
 * Immutable logout outcome with codes 0, 1 and 2. It uses the same numbers for success and failure
 * as UserLoginEvent, but code 1 means NO_USER instead of a cancel.
 */
package com.syvimex.event;

import com.syvimex.entity.User;

public final class UserLogoutEvent implements Event {

	public static final int SUCCESS = 0;

	/**
	 * Nobody was logged in. The event then carries no user.
	 */
	public static final int NO_USER = 1;

	public static final int FAILED = 2;

	private int result;

	private User user;

	/**
	 * On SUCCESS the user is the one who was logged out.
	 */
	public UserLogoutEvent(int result, User user) {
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
