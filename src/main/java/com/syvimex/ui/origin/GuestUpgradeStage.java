package com.syvimex.ui.origin;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.ui.input.InputFieldHelper;
import com.syvimex.ui.input.PasswordToggle;
import com.syvimex.utils.UserDao;

@SuppressLint("InflateParams")
public class GuestUpgradeStage extends Stage {
	InputFieldHelper usernameField;
	InputFieldHelper passwordField;
	InputFieldHelper emailField;
	private PasswordToggle passwordToggle;
	boolean passwordHidden= true;
	UserDao tracker;
	private PasswordToggle rulesToggle;
	boolean rulesAccepted;
	private TextView rulesText;
	Stage previousStage;
	
	@Override
	public Stage getNextStage() {
		return previousStage;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.syvimex_fragment_guest_upgrade, null);
		tracker= GameController.getInstance().userDao;

		contentView.findViewById(R.id.guest_upgrade_upgrade_btn).setOnClickListener(new GuestUpgradeStage$1(this));

		rulesToggle = new PasswordToggle(contentView.findViewById(R.id.guest_upgrade_rules_layout), (ImageView) contentView.findViewById(R.id.guest_upgrade_rules_checkbox), rulesAccepted);
		rulesToggle.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				if (isChecked) {
					rulesAccepted= true;
				} else {
					rulesAccepted= false;
				}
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
				final OriginalLoginActivity originalLoginActivity= (OriginalLoginActivity)getActivity();
				originalLoginActivity.showRules();
			}
		});

		
		usernameField= new InputFieldHelper((EditText)contentView.findViewById(R.id.guest_upgrade_username_edittext), (ImageView)contentView.findViewById(R.id.guest_upgrade_username_clear), (ImageView)contentView.findViewById(R.id.guest_upgrade_username_alert));
		passwordField= new InputFieldHelper((EditText)contentView.findViewById(R.id.guest_upgrade_password_edittext), (ImageView)contentView.findViewById(R.id.guest_upgrade_password_clear), (ImageView)contentView.findViewById(R.id.guest_upgrade_password_alert));
		emailField= new InputFieldHelper((EditText)contentView.findViewById(R.id.guest_upgrade_email_edittext), (ImageView)contentView.findViewById(R.id.guest_upgrade_email_clear), (ImageView)contentView.findViewById(R.id.guest_upgrade_email_alert));

		if (passwordHidden) {
			passwordField.setInputType(129);
		}
		passwordToggle = new PasswordToggle(contentView.findViewById(R.id.guest_upgrade_show_password_layout), (ImageView) contentView.findViewById(R.id.guest_upgrade_show_password_checkbox), passwordHidden);
		passwordToggle.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				passwordHidden = !passwordHidden;
				if (passwordHidden) {
					passwordField.setInputType(129);
				} else {
					passwordField.setInputType(144);
				}
			}
		});

		return contentView;
	}

	@Override
	protected void onReturn() {
		super.onReturn();
		((OriginalLoginActivity)getActivity()).backFromGuestUpgrade();
	}
}
