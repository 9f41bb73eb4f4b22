/*
 * Base class for each page of the login flow, hosted as a fragment whose activity the helpers cast
 * to OriginalLoginActivity. Subclasses override onReturn for their back action and call
 * finishStage to end the flow, optionally broadcasting cancel events for login and upgrade. The
 * check methods validate input and, on failure, go through showError, which toasts the message and
 * sends the activity back to the login page.
 */
package com.syvimex.ui.origin;

import android.support.v4.app.Fragment;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.utils.SyvimexString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Stage extends Fragment {

	/**
	 * 返回时触发
	 */
	protected void onReturn(){};

	/**
	 * 返回登入页
	 */
	protected final void returnToLogin(){
		if (getActivity() != null)
			((OriginalLoginActivity) getActivity()).backToLogin();
	}
	
	/**
	 * 获取下一个Stage
	 */
	protected Stage getNextStage(){
		// Returns whatever stage the host activity holds in nextStage; TouristLoginStage and
		// UpgradeRemindingStage override this with their own answer.
		return ((OriginalLoginActivity) getActivity()).nextStage;
	}

	/**
	 * 结束登录流程并关闭页面
	 * 
	 * @param sendEvents
	 *            为true时发送UserLoginEvent和UserUpgradeEvent事件
	 */
	protected final void finishStage(boolean sendEvents) {
		if (sendEvents) {
			GameController.getInstance().eventManager.dispatch(new UserLoginEvent(UserLoginEvent.USER_CANCEL, null));
			GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(UserUpgradeEvent.USER_CANCEL, null));
		}

		// onLoginFinished runs whether or not events were sent, and before the activity is
		// finished.
		GameController.getInstance().onLoginFinished();

		if (getActivity() != null)
			getActivity().finish();
	}

	/*
	 * 常用的检查
	 */
	protected final boolean checkUsername(String username) {
		String message = null;
		boolean ret = true;
		// The do/while(false) block lets each failed rule break out with its message, so only the
		// first failing rule is reported.
		do {
			if (username == null || username.trim().equals("")) {
				message = SyvimexString.username_blank;
				break;
			}

			// Letters and digits only, 5 to 30 of them over the whole string: "abc12" passes,
			// while "abc1" and "abc_12" fail, as does " abc12" because the blank check trims but
			// the pattern does not.
			Pattern pattern = Pattern.compile("[0-9a-zA-Z]{5,30}");
			Matcher matcher = pattern.matcher(username);
			if (!matcher.matches()) {
				message = SyvimexString.username_format_incorrect;
				break;
			}
		} while (false);

		if (message != null) {
			showError(message);
			ret = false;
		}

		return ret;
	}

	protected final boolean checkPassword(String password) {
		String message = null;
		boolean ret = true;
		do {
			if (password == null || password.trim().equals("")) {
				message = SyvimexString.password_blank;
				break;
			}
			// Same rule as for usernames, but allowing up to 32 characters.
			Pattern pattern = Pattern.compile("[0-9a-zA-Z]{5,32}");
			Matcher matcher = pattern.matcher(password);
			if (!matcher.matches()) {
				message = SyvimexString.password_format_incorrect;
				break;
			}
		} while (false);

		if (message != null) {
			showError(message);
			ret = false;
		}

		return ret;
	}

	protected final boolean checkEmail(String email) {
		String message = null;
		boolean ret = true;
		do {
			// ^([\w\-])+(\.[\w\-]+)*@([\w\-])+((\.[\w\-]+)+)$
			if (email == null || email.trim().equals("")) {
				message = SyvimexString.email_blank;
				break;
			}
			Pattern pattern = Pattern
					.compile("^([\\w\\-])+(\\.[\\w\\-]+)*@([\\w\\-])+((\\.[\\w\\-]+)+)$");
			Matcher matcher = pattern.matcher(email);
			if (!matcher.matches()) {
				message = SyvimexString.email_format_incorrect;
				break;
			}
		} while (false);

		if (message != null) {
			showError(message);
			ret = false;
		}

		return ret;
	}

	/**
	 * Each failed check ends here, so a validation failure also leaves the current stage for the
	 * login page.
	 */
	public final void showError(String errorMsg) {
		GameController.getInstance().showToast(errorMsg);
		this.returnToLogin();
	}

}
