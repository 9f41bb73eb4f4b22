/*
 * Each navigation method builds the next Stage and stores its back link, either in a field of that
 * stage or in the activity's nextStage. It then hands the stage to switchStage, which posts the
 * fragment replace to the main thread and records the stage as currentStage. Because the link is
 * read from currentStage before the switch, it names the stage the player is leaving. On create
 * the page registers itself in GameController's activityHolder, where SwitchUserHandler finds it
 * to finish it, and onDestroy drops that entry.
 */
package com.syvimex.ui.origin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.utils.UserDao;

import java.lang.ref.SoftReference;

/**
 * The login page. It shows one Stage at a time in syvimex_fragment_container; the stages move
 * between each other through the methods below. The first stage comes from the extra
 * IK_REQUEST_STAGE. Every switch runs on the main thread, and the Back key goes to the showing
 * stage's onReturn().
 */
public class OriginalLoginActivity extends FragmentActivity {

	/**
	 * Where a third-platform reminder or a policy page goes back to; Stage.getNextStage() reads it.
	 */
	Stage nextStage;

	/**
	 * The stage now showing; it becomes the back link of the stage opened from it.
	 */
	private Stage currentStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stages keep their links in plain fields, which a restored fragment would not have, so no
		// saved fragment is restored: the first stage is picked again below.
		super.onCreate(null);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 1 is SyvimexRunConfig's PORTRAIT and 2 its LANDSCAPE; any other value leaves the
		// orientation free.
		if (GameController.getInstance().screenOrientation == 2) {
			// 0 and 1 are ActivityInfo's SCREEN_ORIENTATION_LANDSCAPE and
			// SCREEN_ORIENTATION_PORTRAIT.
			setRequestedOrientation(0);
		} else if (GameController.getInstance().screenOrientation == 1) {
			setRequestedOrientation(1);
		}
		setContentView(R.layout.syvimex_fragment_layout);
		// A soft reference, so this entry alone does not keep the page in memory.
		GameController.getInstance().activityHolder.activityRef = new SoftReference<Activity>(this);

		// A missing or unknown extra reaches the last branch, which chooses by whether any account
		// is saved.
		String requestStage = getIntent().getStringExtra("IK_REQUEST_STAGE");
		Stage stage;
		if ("SWITCH_ACTIVITY".equals(requestStage)) {
			// No previousStage, so the page shows its close button.
			stage = new LoginStage();
		} else if ("LOGIN_SWITCH_ACTIVITY".equals(requestStage)) {
			// LoginTwoStage reads backStage while it builds its view.
			LoginTwoStage loginTwoStage = new LoginTwoStage();
			loginTwoStage.backStage = new ChooseLoginStage();
			stage = loginTwoStage;
		} else if ("GUEST_UPGRADE_STAGE".equals(requestStage)) {
			stage = new ChooseUpgradeStage();
		} else if ("SYVIMEX_REGISTER_STAGE".equals(requestStage)) {
			// No backStage, so the page shows its close button.
			stage = new RegisterStage();
		} else {
			// 有保存的账号时进入游客登入页，否则进入选择登录页
			UserDao userDao = GameController.getInstance().userDao;
			boolean hasSavedUsers = userDao.getAllUsernames().length > 0;
			userDao.close();
			if (hasSavedUsers)
				stage = new TouristLoginStage();
			else
				stage = new ChooseLoginStage();
		}
		// Called on the main thread, where runOnUiThread runs the switch at once, so currentStage
		// is set before onCreate returns.
		switchStage(stage, false);
	}

	/**
	 * A closed page is no longer the current activity, so dialogs opened later go to the game.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameController controller = GameController.getInstance();
		// Clears the holder only while it still points at this page, so a newer page registered
		// since then is kept.
		if (controller != null && controller.activityHolder.getActivity() == this)
			controller.activityHolder.activityRef = null;
	}

	/**
	 * 返回键交给当前的Stage处理
	 */
	@Override
	public void onBackPressed() {
		// Back never finishes the page by itself; the stage decides, and with no stage Back does
		// nothing.
		if (currentStage != null)
			currentStage.onReturn();
	}

	/**
	 * Shows the given stage in place of the one now showing. A null stage goes back to the login
	 * page (see backToLogin). Nothing happens once the page is finishing.
	 * 
	 * @param animate
	 *            true plays the fragment open transition
	 */
	public void switchStage(final Stage stage, final boolean animate) {
		// A null target comes from a missing back link. For example, a LoginStage opened by
		// SWITCH_ACTIVITY has no previousStage, so backToPreviousStage passes null here, and
		// backToLogin then finds a LoginStage showing and leaves it.
		if (stage == null) {
			backToLogin();
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A switch posted before finish() is dropped when it runs afterwards.
				if (isFinishing())
					return;
				// Set at once, while the replace itself runs later when the fragment manager
				// executes the transaction, so methods called right after already see the new
				// stage.
				currentStage = stage;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (animate)
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// replace removes the stage now shown and no back stack entry is added, so the
				// Back key never pops fragments and reaches only onBackPressed.
				transaction.replace(R.id.syvimex_fragment_container, stage);
				// Network answers may arrive while the page is in the background.
				transaction.commitAllowingStateLoss();
			}
		});
	}

	/**
	 * 返回登入页
	 * 
	 * Opens a LoginStage that leads back to the stage now showing. While a login page is showing
	 * nothing changes, so the typed name stays.
	 */
	public void backToLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Read on the main thread, where currentStage is written, and the nested
				// switchStage then runs at once.
				if (currentStage instanceof LoginStage || currentStage instanceof LoginTwoStage)
					return;
				LoginStage stage = new LoginStage();
				stage.previousStage = currentStage;
				switchStage(stage, false);
			}
		});
	}

	/**
	 * 账号登录页
	 */
	public void showAccountLogin() {
		// Unlike backToLogin, this always opens a new LoginStage, even over one that is showing,
		// and it reads currentStage on the calling thread.
		LoginStage stage = new LoginStage();
		stage.previousStage = currentStage;
		switchStage(stage, false);
	}

	/**
	 * Goes back from the LoginStage now showing to its previousStage.
	 */
	public void backToPreviousStage() {
		// With any other stage showing, this does nothing.
		if (currentStage instanceof LoginStage)
			switchStage(((LoginStage) currentStage).previousStage, false);
	}

	/**
	 * 选择登录方式页
	 */
	public void backToChooseLogin() {
		switchStage(new ChooseLoginStage(), false);
	}

	/**
	 * Same as backToChooseLogin().
	 */
	public void showChooseLoginStage() {
		backToChooseLogin();
	}

	/**
	 * 注册页
	 * 
	 * Its return goes back to the stage now showing.
	 */
	public void openRegister() {
		RegisterStage stage = new RegisterStage();
		stage.backStage = currentStage;
		switchStage(stage, false);
	}

	/**
	 * Same as openRegister().
	 */
	public void showRegisterStage() {
		openRegister();
	}

	/**
	 * 找回密码页
	 * 
	 * Its return goes back to the stage now showing.
	 */
	public void openRestorePassword() {
		RestorePasswordStage stage = new RestorePasswordStage();
		stage.backStage = currentStage;
		switchStage(stage, false);
	}

	/**
	 * Same as openRestorePassword().
	 */
	public void showRestorePasswordStage() {
		openRestorePassword();
	}

	/**
	 * 绑定邮箱页
	 * 
	 * Its return goes back to the login page.
	 */
	public void openBindEmail() {
		switchStage(new BindEmailStage(), false);
	}

	/**
	 * 绑定邮箱页
	 * 
	 * Its return goes back to the stage now showing.
	 */
	public void showBindEmailStage() {
		BindTwoEmailStage stage = new BindTwoEmailStage();
		// The link goes into the new stage's own nextStage field, not into the activity's
		// nextStage.
		stage.nextStage = currentStage;
		switchStage(stage, false);
	}

	/**
	 * 绑定邮箱成功页
	 * 
	 * The bundle holds the request's values and becomes the stage's arguments.
	 */
	public void showBindEmailSuccess(Bundle bundle) {
		BindEmailSuccessStage stage = new BindEmailSuccessStage();
		stage.setArguments(bundle);
		switchStage(stage, false);
	}

	/**
	 * 注册成功页
	 * 
	 * The bundle holds the new credentials and becomes the stage's arguments.
	 */
	public void showRegisterSuccessStage(Bundle bundle) {
		RegisterSuccessStage stage = new RegisterSuccessStage();
		stage.setArguments(bundle);
		switchStage(stage, false);
	}

	/**
	 * 重置密码成功页
	 * 
	 * The bundle holds the email and becomes the stage's arguments.
	 */
	public void showRestoreSuccessStage(Bundle bundle) {
		RestorePasswordSuccessStage stage = new RestorePasswordSuccessStage();
		stage.setArguments(bundle);
		switchStage(stage, false);
	}

	/**
	 * 切换账号提示
	 * 
	 * The bundle names the platform under "tpName". Its return goes back to the stage now showing.
	 */
	public void openThirdPlatformLogin(Bundle bundle) {
		SwichtRemindingStage stage = new SwichtRemindingStage();
		stage.setArguments(bundle);
		// Written before switchStage replaces currentStage, because a read taken afterwards would
		// name the reminder stage itself.
		nextStage = currentStage;
		switchStage(stage, false);
	}

	/**
	 * Same as openThirdPlatformLogin(Bundle).
	 */
	public void startThirdPlatformLogin(Bundle bundle) {
		openThirdPlatformLogin(bundle);
	}

	/**
	 * 用户协议页
	 * 
	 * Its close button goes back to the stage now showing.
	 */
	public void showRules() {
		// Taken before the switch for the same reason as in openThirdPlatformLogin.
		nextStage = currentStage;
		switchStage(new PopupwindowStage(), false);
	}

	/**
	 * Same as showRules().
	 */
	public void showUserAgreement() {
		showRules();
	}

	/**
	 * 游客升级为Syvimex账号
	 * 
	 * Its return goes back to the stage now showing.
	 */
	public void openSyvimexUpgrade() {
		GuestUpgradeStage stage = new GuestUpgradeStage();
		stage.previousStage = currentStage;
		switchStage(stage, false);
	}

	/**
	 * Goes back from the GuestUpgradeStage now showing to the stage it was opened from.
	 */
	public void backFromGuestUpgrade() {
		// With any other stage showing, this does nothing. A null previousStage goes through
		// backToLogin, which opens a LoginStage leading back to this upgrade stage.
		if (currentStage instanceof GuestUpgradeStage)
			switchStage(((GuestUpgradeStage) currentStage).previousStage, false);
	}
}
