/*
 * Carries the result of a friend-list request, with the friends as a JSON array. Only SUCCESS and
 * FAILED are defined, and FAILED is 2, matching InviteEvent and the user events.
 */
package com.syvimex.event;

import org.json.JSONArray;

public final class ThirdPlatformFriendInforEvent implements Event {

	public static final int SUCCESS = 0;

	public static final int FAILED = 2;

	private int result;

	private JSONArray friendInfor;

	public ThirdPlatformFriendInforEvent(int result, JSONArray friendInfor) {
		this.result = result;
		this.friendInfor = friendInfor;
	}

	public final int getResult() {
		return result;
	}

	public final JSONArray getFriendInfor() {
		return friendInfor;
	}

}
