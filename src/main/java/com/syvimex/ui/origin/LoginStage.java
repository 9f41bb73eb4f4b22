package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.ui.input.InputFieldHelper;
import com.syvimex.utils.UserDao;

import java.util.List;

public class LoginStage extends Stage {
	private InputFieldHelper usernameField;
	private InputFieldHelper passwordField;
	private ImageView returnButton;

	UserDao tracker;
	private ImageView closeButton;
	Stage previousStage;

	@Override
	public Stage getNextStage() {
		return previousStage;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.syvimex_fragment_login, null);

		returnButton = (ImageView) contentView.findViewById(R.id.login_stage_return_btn);
		closeButton = (ImageView) contentView.findViewById(R.id.login_stage_close_btn);

		// 根据previousStage决定引导按钮，用于区分登录流程
		if (previousStage == null) {
			this.returnButton.setVisibility(View.GONE);
			this.closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finishStage(true);
				}
			});
		} else if (previousStage.toString().contains("TouristLoginStage")
				|| previousStage.toString().contains("LoginTwoStage")
				|| previousStage.toString().contains("RestorePasswordStage")
				|| previousStage.toString().contains("BindEmailStage")
				|| previousStage.toString().contains("BindTwoEmailStage")
				|| previousStage.toString().contains("RegisterStage")) {
			returnButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
			returnButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)getActivity();
					originalLoginActivity.backToPreviousStage();
				}
			});
		} else if (previousStage.toString().contains("ChooseLoginStage")) {
			this.returnButton.setVisibility(View.VISIBLE);
			this.closeButton.setVisibility(View.GONE);
			returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final OriginalLoginActivity originalLoginActivity = (OriginalLoginActivity)getActivity();
					originalLoginActivity.backToChooseLogin();
				}
			});
		} else {
			this.returnButton.setVisibility(View.GONE);
			this.closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finishStage(true);
				}
			});
		}

		contentView.findViewById(R.id.login_login_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();

				if(!checkUsername(username)) {
					usernameField.flashAlert();
					return;
				} else if(!checkPassword(password)) {
					passwordField.flashAlert();
					return;
				}

				new LoginStage$10(LoginStage.this, username, password).send();
			}
		});

		contentView.findViewById(R.id.login_to_register_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)getActivity();
				originalLoginActivity.openRegister();
			}
		});

		contentView.findViewById(R.id.login_to_bindemail_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)getActivity();
				originalLoginActivity.openBindEmail();
			}
		});

		contentView.findViewById(R.id.login_to_restorepassword_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)getActivity();
				originalLoginActivity.openRestorePassword();
			}
		});

		usernameField = new InputFieldHelper((EditText) contentView.findViewById(R.id.login_username_edittext),
				(ImageView) contentView.findViewById(R.id.login_username_clear),
				(ImageView) contentView.findViewById(R.id.login_username_alert));

		passwordField = new InputFieldHelper((EditText) contentView.findViewById(R.id.login_password_edittext),
				(ImageView) contentView.findViewById(R.id.login_password_clear),
				(ImageView) contentView.findViewById(R.id.login_password_alert));

		passwordField.setInputType(129);

		boolean supportGoogle = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName("GoogleGame").isSupportGoogle();
		List<String> thirdPlatformNames = GameController.getInstance().thirdPlatformManager.getEnabledThirdPlatformNames();
		LinearLayout tpLoginLayout = (LinearLayout) contentView.findViewById(R.id.login_tplogin_layout);

		if(thirdPlatformNames.size() != 0) {
			for(int i = 0; i < thirdPlatformNames.size(); ++i) {
				String platformName = thirdPlatformNames.get(i);
				ThirdPlatform tp = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(platformName);

				// Create button
				ImageView button = new ImageView(contentView.getContext());
				button.setImageResource(tp.getIconResource());

				int iconSize;
				if(GameController.getInstance().layoutScale == 1.0f)
					iconSize = (int) contentView.getContext().getResources().getDimension(
							R.dimen.syvimex_large_layout_value_40);
				else
					iconSize = (int) contentView.getContext().getResources().getDimension(
							R.dimen.syvimex_layout_value_40);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
				if(i > 0) {
					params.leftMargin = (int) contentView.getContext().getResources().getDimension(
							R.dimen.syvimex_layout_value_12);
				}
				button.setLayoutParams(params);

				// Set onClick
				button.setOnClickListener(new LoginStage$2(this,platformName));

				if(supportGoogle == true) {
					tpLoginLayout.addView(button);
				} else if(!platformName.equalsIgnoreCase("GoogleGame") && !platformName.equalsIgnoreCase("GooglePlus")) {
					tpLoginLayout.addView(button);
				}
			}
		} else {
			tpLoginLayout.setVisibility(View.GONE);
			contentView.findViewById(R.id.login_tplogin_divider).setVisibility(View.GONE);
		}

		GameController.getInstance().userInfoStore.setLastStage("LoginStage");
		tracker= GameController.getInstance().userDao;
		return contentView;
	}

	@Override
	protected void onReturn() {
		if (previousStage == null) {
			finishStage(true);
		} else if (previousStage.toString().contains("TouristLoginStage")
				|| previousStage.toString().contains("LoginTwoStage")
				|| previousStage.toString().contains("RestorePasswordStage")
				|| previousStage.toString().contains("BindEmailStage")
				|| previousStage.toString().contains("BindTwoEmailStage")
				|| previousStage.toString().contains("RegisterStage")) {
			final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)getActivity();
			originalLoginActivity.backToPreviousStage();
		} else if (previousStage.toString().contains("ChooseLoginStage")) {
			final OriginalLoginActivity originalLoginActivity = (OriginalLoginActivity)getActivity();
			originalLoginActivity.backToChooseLogin();
		} else {
			finishStage(true);
		}
	}
}
