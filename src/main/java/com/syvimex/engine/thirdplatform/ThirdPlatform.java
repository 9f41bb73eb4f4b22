/*
 * Contract that every third-party platform class implements so the manager can create it by name,
 * read its configured parameters, and drive login, friend-list, logout, bind, share and invite
 * requests. Login and bind report their outcome through the nested callback interfaces, each of
 * which includes a user-cancel case.
 */
package com.syvimex.engine.thirdplatform;

import com.syvimex.manager.InviteManager;
import com.syvimex.manager.ShareManager;
import com.syvimex.utils.NotProguard;

public interface ThirdPlatform extends NotProguard {

	public interface LoginCallback {

		void onLoginSuccess();

		void onLoginFailed();

		void onUserCancel();

	}

	public interface BindCallback {

		void onBindSuccess();

		void onSwitchBind(String bindUserId);

		void onBindFailed();

		void onUserCancel();

	}

	public String getParam(String key);

	public String getName();

	public int getIconResource();

	public void requestLogin(final LoginCallback callback);

	public void requestGetFriendList();

	public void requestLogout();

	/**
	 * The bind callback can report a switch to another bound user id, as well as success, failure
	 * or cancel.
	 */
	public void requestBind(BindCallback sdkBindCallback, String serverId);

	public void requestShare(ShareManager.ShareRequest shareRequest);

	public void requestInvite(InviteManager.InviteRequest inviteRequest);

	public boolean isSupportGoogle();

}
