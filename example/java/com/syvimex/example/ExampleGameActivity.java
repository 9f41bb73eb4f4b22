/*
 * Shows how a game uses the platform. onCreate starts init with a callback that records the result
 * code, then asks right away for a fast login. Each of the three login outcomes prints a line and
 * sets loginAnswered. Both fields are volatile because ExampleGameRun reads them from its own
 * thread while it drives this activity.
 */
package com.syvimex.example;

import android.app.Activity;
import android.os.Bundle;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.entity.User;
import com.syvimex.event.handler.UserLoginHandler;

/**
 * The host's part, as a game does it: init the platform from assets/SyvimexSDK.xml, then log the
 * player in. Everything that comes back is printed.
 */
public class ExampleGameActivity extends Activity {

	/** The init result, or null while init runs. */
	public volatile Integer initResult;

	/** Whether the login has answered. */
	public volatile boolean loginAnswered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SyvimexPlatform.init(this, new SyvimexPlatform.PlatformInitCompleteCallback() {

			@Override
			public void onPlatformInitComplete(int code) {
				System.out.println("init: " + (code == SUCCESS ? "SUCCESS" : "code " + code));
				initResult = code;
			}
		});
		// The login request does not wait for onPlatformInitComplete; it is issued in the same
		// onCreate call, with null as the second argument.
		SyvimexPlatform.getInstance().getUserManager().requestFast(this, null, new UserLoginHandler() {

			@Override
			protected void onLoginSuccess(User user) {
				System.out.println("login: user id " + user.getUserId() + ", name " + user.getDisplayName()
						+ ", type " + user.getUserType());
				// All three outcomes set this flag, so the polling loop in ExampleGameRun stops on
				// any answer, not only on a success.
				loginAnswered = true;
			}

			@Override
			protected void onUserCancel() {
				System.out.println("login: cancelled");
				loginAnswered = true;
			}

			@Override
			protected void onLoginFailed() {
				System.out.println("login: failed");
				loginAnswered = true;
			}
		});
	}
}
