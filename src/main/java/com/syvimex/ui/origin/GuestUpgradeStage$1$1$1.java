package com.syvimex.ui.origin;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.engine.track.TrackerConfig;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.utils.SyvimexString;

import org.json.JSONArray;

final class GuestUpgradeStage$1$1$1 implements Runnable {
	private GuestUpgradeStage$1$1 outerCallback;
	
	private final String sign;
	private final String userId;
	private final String userType;
	private final String username;
	private final String password;
	private final String loginToken;
	
	GuestUpgradeStage$1$1$1(GuestUpgradeStage$1$1 guestUpgradeStage$1$1, String userId, String sign, String username, String password, String loginToken, String userType) {
		this.outerCallback= guestUpgradeStage$1$1;
		this.userId= userId;
		this.sign= sign;
		this.username = username;
		this.password = password;
		this.loginToken = loginToken;
		this.userType = userType;
	}
	
	@Override
	public void run() {
		GameController.getInstance().showToast(SyvimexString.upgrade_success);
		GameController.getInstance().updateSession(userId, sign);
		GameController.getInstance().userInfoStore.setClickNoneLogin(false);
		final long ts = System.currentTimeMillis();

		outerCallback.listener.stage.tracker.deleteByUserType("syvimex_guest");
		outerCallback.listener.stage.tracker.saveUser(username, password, userId, loginToken, sign, userType, ts, 1);

		GameController controller = GameController.getInstance();
		controller.userInfoStore.setUsername(username);
		controller.userInfoStore.setPassword(password);
		controller.userInfoStore.saveUserSession(userId, loginToken, sign);
		controller.userInfoStore.setUserType(userType);
		UserSession session = controller.userSession;
		JSONArray bindInfo = GameController.getInstance().bindingArray;
		final UserSession.UserImpl userInfo = session.new UserImpl(userId, loginToken, TrackerConfig.md5(sign), userType, loginToken, userId, null, bindInfo);
		GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(0, userInfo));
		outerCallback.listener.stage.finishStage(false);
	}
}
