/*
 * Reports an account upgrade or unbind outcome together with the User involved. Codes 0 to 2 match
 * UserRegisterEvent, and codes 3 and 4 extend the same result field, so handlers that check only
 * the first three codes will not recognise the unbind results.
 */
package com.syvimex.event;

import com.syvimex.entity.User;

public final class UserUpgradeEvent implements Event {

	public static final int SUCCESS = 0;

	public static final int USER_CANCEL = 1;

	public static final int FAILED = 2;

    //解绑成功
    public static final int UNBINDSUCCESS = 3;

    //解绑失败的
    public static final int UNBINDFAILD = 4;


    private int result;

	private User user;

	public UserUpgradeEvent(int result, User user) {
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
