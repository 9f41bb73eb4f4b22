/*
 * Turns the current guest account into a named account from a username, password and email.
 * UpgradeClickListener validates the fields and sends a StageUpgradeRequest with the stored login
 * token and user id, and that request reports back through the listener's stage. On success it
 * posts an UpgradeSuccessTask, which replaces the stored guest record, refreshes the session and
 * credentials, sends a success UserUpgradeEvent and closes the stage. On failure it shows the
 * message and sends a failed event. The password masking and the rules checkbox each keep their
 * state in a boolean field.
 */
package com.syvimex.ui.origin;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.engine.manager.UserInfoStore;
import com.syvimex.engine.track.TrackerConfig;
import com.syvimex.event.UserUpgradeEvent;
import com.syvimex.network.GuestUpgradeRequest;
import com.syvimex.ui.input.InputFieldHelper;
import com.syvimex.ui.input.PasswordToggle;
import com.syvimex.utils.SyvimexString;
import com.syvimex.utils.UserDao;

import org.json.JSONArray;

@SuppressLint("InflateParams")
public class GuestUpgradeStage extends Stage {
	InputFieldHelper usernameField;
	InputFieldHelper passwordField;
	InputFieldHelper emailField;
	private PasswordToggle passwordToggle;
	/**
	 * Starts true, so the password field is masked when the view is first built.
	 */
	boolean passwordHidden= true;
	UserDao userDao;
	private PasswordToggle rulesToggle;
	/**
	 * Mirrors the rules checkbox. It starts false and changes only through the toggle's callback.
	 */
	boolean rulesAccepted;
	private TextView rulesText;
	/**
	 * Not assigned in this class; getNextStage returns it as the next stage, so it may be null.
	 */
	Stage previousStage;
	
	@Override
	public Stage getNextStage() {
		return previousStage;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.syvimex_fragment_guest_upgrade, null);
		userDao= GameController.getInstance().userDao;

		contentView.findViewById(R.id.guest_upgrade_upgrade_btn).setOnClickListener(new UpgradeClickListener(this));

		// The toggle is created from the current rulesAccepted value, so the checkbox and the
		// field start out matching.
		rulesToggle = new PasswordToggle(contentView.findViewById(R.id.guest_upgrade_rules_layout), (ImageView) contentView.findViewById(R.id.guest_upgrade_rules_checkbox), rulesAccepted);
		rulesToggle.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				rulesAccepted= isChecked;
			}
		});

		contentView.findViewById(R.id.guest_upgrade_return_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				onReturn();
			}
		});
		
		rulesText= (TextView)contentView.findViewById(R.id.guest_upgrade_rules_tv);
		rulesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rulesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((OriginalLoginActivity) getActivity()).showRules();
			}
		});

		
		// Each helper groups an edit text with its clear and alert icons. UpgradeClickListener
		// reads these at click time, so they only need to exist before the first click, not before
		// the listener is attached.
		usernameField= new InputFieldHelper((EditText)contentView.findViewById(R.id.guest_upgrade_username_edittext), (ImageView)contentView.findViewById(R.id.guest_upgrade_username_clear), (ImageView)contentView.findViewById(R.id.guest_upgrade_username_alert));
		passwordField= new InputFieldHelper((EditText)contentView.findViewById(R.id.guest_upgrade_password_edittext), (ImageView)contentView.findViewById(R.id.guest_upgrade_password_clear), (ImageView)contentView.findViewById(R.id.guest_upgrade_password_alert));
		emailField= new InputFieldHelper((EditText)contentView.findViewById(R.id.guest_upgrade_email_edittext), (ImageView)contentView.findViewById(R.id.guest_upgrade_email_clear), (ImageView)contentView.findViewById(R.id.guest_upgrade_email_alert));

		if (passwordHidden) {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		passwordToggle = new PasswordToggle(contentView.findViewById(R.id.guest_upgrade_show_password_layout), (ImageView) contentView.findViewById(R.id.guest_upgrade_show_password_checkbox), passwordHidden);
		// The callback flips passwordHidden on every call instead of reading isChecked, then
		// applies the masked or the visible-password input type. Example: starting from true, one
		// tap sets false and shows the text, and a second tap masks it again.
		passwordToggle.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				passwordHidden = !passwordHidden;
				if (passwordHidden) {
					passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		return contentView;
	}

	@Override
	protected void onReturn() {
		// super.onReturn runs before the activity is asked to go back from the guest upgrade.
		super.onReturn();
		((OriginalLoginActivity)getActivity()).backFromGuestUpgrade();
	}

	static final class UpgradeClickListener implements View.OnClickListener {
		final GuestUpgradeStage stage;
		private String usernameValue;
		private String passwordValue;
		private String emailValue;
	
		UpgradeClickListener(GuestUpgradeStage stage) {
				this.stage= stage;
		}
	
		@Override
		public void onClick(final View view) {
			if(!this.stage.rulesAccepted) {
				// The token and user id are read from the store before validation and are passed
				// to the request as its loginToken and supportUserId.
				final UserInfoStore store = GameController.getInstance().userInfoStore;
			
				final String loginToken = store.getLoginToken();
				final String currentUid = store.getUserId();
			
				this.usernameValue = this.stage.usernameField.getText().toString();
				this.passwordValue = this.stage.passwordField.getText().toString();
				this.emailValue = this.stage.emailField.getText().toString();

				// The username is checked before the password, and only the first failing field
				// flashes its alert. The email is never checked, so an empty email still reaches
				// the request.
				if(!this.stage.checkUsername(this.usernameValue)) {
					this.stage.usernameField.flashAlert();
					return;
				} else if(!this.stage.checkPassword(this.passwordValue)) {
					this.stage.passwordField.flashAlert();
					return;
				}

				final GuestUpgradeRequest upgradeRequest = new  StageUpgradeRequest(this, this.usernameValue, this.passwordValue, this.emailValue, 
						loginToken, currentUid);
				upgradeRequest.send();
			} else {
				// This branch sends nothing: it shows the please_accept_agreement toast and
				// returns the stage to login.
				GameController.getInstance().showToast(SyvimexString.please_accept_agreement);
				this.stage.returnToLogin();
			}
		}
	}

	static final class StageUpgradeRequest extends GuestUpgradeRequest {
		final UpgradeClickListener listener;

		StageUpgradeRequest(UpgradeClickListener listener, String username, String password, String email,
				String loginToken, String supportUserId) {
			super(username, password, email, loginToken, supportUserId);
			this.listener = listener;
		}

		@Override
		protected void onGuestUpgradeSuccess(final String username, final String password, final String userId, final String displayName, final String loginToken, final String userType) {
		
			// The login type is recorded at once, while the rest of the success work is posted
			// through GameController and runs in UpgradeSuccessTask.
			GameController.getInstance().userInfoStore.setLoginType("SYVIMEX_LOGIN");
			GameController.getInstance().post(new UpgradeSuccessTask(this, userId, loginToken, username, password, displayName, userType));
		}

		@Override
		protected void onGuestUpgradeFailed(final String message) {
			// The server message is shown on the stage, and a FAILED event is sent with a null
			// user. No stored account data is touched.
			listener.stage.showError(message);
			GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(UserUpgradeEvent.FAILED, null));
		}
	}

	/**
	 * Carries the success values from the request into the posted run. It reaches userDao through
	 * request.listener.stage.
	 */
	static final class UpgradeSuccessTask implements Runnable {
		private StageUpgradeRequest request;
	
		private final String loginToken;
		private final String userId;
		private final String userType;
		private final String username;
		private final String password;
		private final String displayName;
	
		UpgradeSuccessTask(StageUpgradeRequest request, String userId, String loginToken, String username, String password, String displayName, String userType) {
			this.request= request;
			this.userId= userId;
			this.loginToken= loginToken;
			this.username = username;
			this.password = password;
			this.displayName = displayName;
			this.userType = userType;
		}
	
		@Override
		public void run() {
			GameController.getInstance().showToast(SyvimexString.upgrade_success);
			GameController.getInstance().updateSession(userId, loginToken);
			GameController.getInstance().userInfoStore.setClickNoneLogin(false);
			final long ts = System.currentTimeMillis();

			// Rows of type "syvimex_guest" are deleted before the upgraded account is saved with
			// the current timestamp, so the DAO ends up with the new account and not the old guest
			// row.
			request.listener.stage.userDao.deleteByUserType("syvimex_guest");
			request.listener.stage.userDao.saveUser(username, password, userId, displayName, loginToken, userType, ts, 1);

			GameController controller = GameController.getInstance();
			controller.userInfoStore.setUsername(username);
			controller.userInfoStore.setPassword(password);
			controller.userInfoStore.saveUserSession(userId, displayName, loginToken);
			controller.userInfoStore.setUserType(userType);
			UserSession session = controller.userSession;
			JSONArray bindInfo = GameController.getInstance().bindingArray;
			// The user object gets displayName and userId twice each, the loginToken passed
			// through TrackerConfig.md5 and not the raw token, and the current shared
			// bindingArray.
			final UserSession.UserImpl userInfo = session.new UserImpl(userId, displayName, TrackerConfig.md5(loginToken), userType, displayName, userId, null, bindInfo);
			// The SUCCESS event is sent before finishStage(false), so handlers get the upgraded
			// user before the stage is finished.
			GameController.getInstance().eventManager.dispatch(new UserUpgradeEvent(UserUpgradeEvent.SUCCESS, userInfo));
			request.listener.stage.finishStage(false);
		}
	}
}
