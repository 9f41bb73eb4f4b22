package com.syvimex.engine.thirdplatform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.Event;
import com.syvimex.event.InviteEvent;
import com.syvimex.event.ShareEvent;
import com.syvimex.event.ThirdPlatformFriendInforEvent;
import com.syvimex.event.exevent.AuthorizeEvent;
import com.syvimex.manager.InviteManager;
import com.syvimex.manager.ShareManager;
import com.syvimex.ui.share.ShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a sign-in service: the shared body of GoogleGame, Facebook and VK. No service is
 * reached. Every request is answered from the attributes of the platform's entry in
 * SyvimexSDK.xml, and every answer is posted to the main thread, so it arrives after the request
 * call has returned (UserManagerImpl registers the friend-list handler only after
 * requestGetFriendList).
 * <p>
 * Attributes read: {@code loginResult}, {@code accessToken}, {@code bindResult},
 * {@code bindUserId}, {@code friends}, {@code friendListResult}, {@code shareResult},
 * {@code inviteResult}. A result attribute takes "success", "failed" or "cancel"; absent means
 * success.
 */
abstract class StandInPlatform extends BaseThirdPlatform {

	/**
	 * The token of the signed-in user, null while nobody is signed in.
	 */
	private String accessToken;

	StandInPlatform(Map<String, String> paramMap) {
		// SyvimexRunConfig.addThirdPlatformSupport(name) gives no map.
		super(paramMap != null ? paramMap : new HashMap<String, String>());
	}

	/**
	 * Answers the callback. With no callback (ChooseLoginStage) the result goes out as an
	 * AuthorizeEvent carrying the platform name, the token and this entry's attributes.
	 */
	@Override
	public void requestLogin(final LoginCallback callback) {
		final String result = getParam("loginResult");
		final String token = getParam("accessToken") != null ? getParam("accessToken") : getName() + "-token";
		post(new Runnable() {
			@Override
			public void run() {
				if ("failed".equals(result)) {
					if (callback != null)
						callback.onLoginFailed();
					else
						dispatch(new AuthorizeEvent(AuthorizeEvent.ERROR, getName(), null, paramMap));
				} else if ("cancel".equals(result)) {
					if (callback != null)
						callback.onUserCancel();
					else
						dispatch(new AuthorizeEvent(AuthorizeEvent.CANCEL, getName(), null, paramMap));
				} else {
					accessToken = token;
					if (callback != null)
						callback.onLoginSuccess();
					else
						dispatch(new AuthorizeEvent(AuthorizeEvent.SUCCESS, getName(), accessToken, paramMap));
				}
			}
		});
	}

	@Override
	public void requestLogout() {
		accessToken = null;
	}

	/**
	 * "success" and "cancel" in bindResult answer onBindSuccess and onUserCancel. Otherwise the
	 * account named by bindUserId (one already bound to this platform) is offered for a switch,
	 * and without one the bind fails.
	 */
	@Override
	public void requestBind(final BindCallback callback, String serverId) {
		final String result = getParam("bindResult");
		final String bindUserId = getParam("bindUserId");
		post(new Runnable() {
			@Override
			public void run() {
				if ("cancel".equals(result))
					callback.onUserCancel();
				else if ("success".equals(result))
					callback.onBindSuccess();
				else if (!TextUtils.isEmpty(bindUserId))
					callback.onSwitchBind(bindUserId);
				else
					callback.onBindFailed();
			}
		});
	}

	/**
	 * friends lists "id:name" pairs separated by commas; each becomes {"id": ..., "name": ...}.
	 */
	@Override
	public void requestGetFriendList() {
		final ThirdPlatformFriendInforEvent event;
		if ("failed".equals(getParam("friendListResult"))) {
			event = new ThirdPlatformFriendInforEvent(ThirdPlatformFriendInforEvent.FAILED, null);
		} else {
			JSONArray friends = new JSONArray();
			if (!TextUtils.isEmpty(getParam("friends"))) {
				for (String entry : getParam("friends").split(",")) {
					Map<String, String> friend = new HashMap<String, String>();
					int colon = entry.indexOf(':');
					friend.put("id", (colon < 0 ? entry : entry.substring(0, colon)).trim());
					if (colon >= 0)
						friend.put("name", entry.substring(colon + 1).trim());
					friends.put(new JSONObject(friend));
				}
			}
			event = new ThirdPlatformFriendInforEvent(ThirdPlatformFriendInforEvent.SUCCESS, friends);
		}
		post(new Runnable() {
			@Override
			public void run() {
				dispatch(event);
			}
		});
	}

	/**
	 * Called twice per share. ShareManagerImpl calls it with the request in
	 * ShareRequest.Holder.request: the share page opens. ShareActivity takes the request out of
	 * the holder and calls it again with the edited request: the share is done, and shareResult
	 * "failed" makes it fail.
	 */
	@Override
	public void requestShare(ShareManager.ShareRequest shareRequest) {
		if (ShareManager.ShareRequest.Holder.request == shareRequest) {
			Context context = GameController.getInstance().getContext();
			Intent intent = new Intent(context, ShareActivity.class);
			intent.putExtra("platform_name", getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			final ShareEvent event = "failed".equals(getParam("shareResult"))
					? new ShareEvent(ShareEvent.FAILED, null)
					: new ShareEvent(ShareEvent.SUCCESS, getName());
			post(new Runnable() {
				@Override
				public void run() {
					dispatch(event);
				}
			});
		}
	}

	@Override
	public void requestInvite(InviteManager.InviteRequest inviteRequest) {
		String result = getParam("inviteResult");
		final InviteEvent event;
		if ("failed".equals(result))
			event = new InviteEvent(InviteEvent.FAILED, null);
		else if ("cancel".equals(result))
			event = new InviteEvent(InviteEvent.USER_CANCEL, null);
		else
			event = new InviteEvent(InviteEvent.SUCCESS, getName());
		post(new Runnable() {
			@Override
			public void run() {
				dispatch(event);
			}
		});
	}

	/**
	 * There is no Google Play here.
	 */
	@Override
	public boolean isSupportGoogle() {
		return false;
	}

	private static void post(Runnable answer) {
		GameController.getInstance().post(answer);
	}

	private static void dispatch(Event event) {
		GameController.getInstance().eventManager.dispatch(event);
	}

}
