/*
 * Entry login screen offering guest login, account login and one icon for each enabled third-party
 * platform. A successful guest login fills the user info store, asks the platform named
 * "GoogleGame" to log in, saves the login info on the controller and finishes the stage with
 * false, while the return button finishes with true. A failed guest login shows a toast. The
 * account button hands over to the activity's account login screen. Third-party icons are built
 * when the view is created, and the icon row and its divider are hidden when the enabled list is
 * empty.
 */
package com.syvimex.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.thirdplatform.ThirdPlatform;
import com.syvimex.network.GuestLoginRequest;

import java.util.List;

public class ChooseLoginStage extends Stage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View loginView = inflater.inflate(
				R.layout.syvimex_fragment_choose_login, null);

		// bind event handlers
		final ChooseLoginStage pane = this;
		loginView.findViewById(R.id.syvimex_fast_login).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// Guest login stores the session, the name and password and the tourist
						// session. It then requests the "GoogleGame" platform login and finishes login.
						new GuestLoginRequest() {
							@Override
							protected final void onGuestLoginSuccess(
									String username, String password,
									String userId, String displayName,
									String loginToken, String userType) {
								// process login success event
								GameController.getInstance().userInfoStore.saveUserSession(userId, displayName,
										loginToken);
								GameController.getInstance().userInfoStore.setUsername(username);
								GameController.getInstance().userInfoStore.setPassword(password);
								GameController.getInstance().userInfoStore.saveTouristSession(userId,loginToken);
								ThirdPlatform thirdParty = GameController.getInstance().thirdPlatformManager
										.getThirdPlatformByName("GoogleGame");
								
								// requestLogin is called with null, and finishStage runs right
								// after it returns.
								thirdParty.requestLogin(null);
								GameController.getInstance().saveLoginInfo(username, password, userId, displayName, loginToken, userType);
								// Finishes with false, unlike onReturn, which passes true.
								pane.finishStage(false);
							}

							@Override
							protected final void onGuestLoginFailed(String message) {
								// On failure the stage stays open, so the user can retry or pick
								// another option.
								GameController.getInstance().showToast(message);
							}
						}.send();
					}
				});
		loginView.findViewById(R.id.syvimex_number_login).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						((OriginalLoginActivity) pane.getActivity()).showAccountLogin();
					}
				});
		
		loginView.findViewById(R.id.register_return_btn).setOnClickListener(  
				  new View.OnClickListener() {                                 
					  @Override public final void onClick(View v) {            
						  pane.onReturn();                                     
					  }                                                        
				  }                                                            
				);
		
		List<String> thirdPlatformNames = GameController.getInstance().thirdPlatformManager.getEnabledThirdPlatformNames();
		LinearLayout thirdPlatformLoginLayout = (LinearLayout) loginView.findViewById(R.id.chooselogin_tplogin_layout);
		// An empty list hides both the row and its divider, so no blank strip is left on screen.
		if (thirdPlatformNames.size() == 0)
		{
			thirdPlatformLoginLayout.setVisibility(View.GONE);
			loginView.findViewById(R.id.chooselogin_tplogin_divider).setVisibility(View.GONE);
		}
		else
		{
			for (int i = 0; i < thirdPlatformNames.size(); i++)
			{
				String name = thirdPlatformNames.get(i);
				// The platform is resolved once per icon, and the final local gives each click
				// listener its own platform.
				final ThirdPlatform platform = GameController.getInstance().thirdPlatformManager.getThirdPlatformByName(name);
	
				ImageView img = new ImageView(loginView.getContext());
				img.setImageResource(platform.getIconResource());
				// getDimension returns pixels, which are truncated to int; each icon is a square
				// of that size.
				int sizeInPx = (int) loginView.getContext().getResources().getDimension(R.dimen.syvimex_layout_value_40);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(sizeInPx, sizeInPx);
				// Only icons after the first get a left margin, so n icons get n-1 gaps; three
				// icons give two gaps.
				if (i > 0)
				{
					// leaves an interval between two icons.
					param.leftMargin = (int) loginView.getContext().getResources().getDimension(R.dimen.syvimex_layout_value_12);
				}
				img.setLayoutParams(param);
				img.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public final void onClick(View v)
					{
						platform.requestLogin(null);
					}
				});
				thirdPlatformLoginLayout.addView(img);
			}
		}
		

		return loginView;
	}
	@Override
	protected final void onReturn() {
		// Runs the base return handling before finishing the stage with true.
		super.onReturn();
		this.finishStage(true);
	}
}
