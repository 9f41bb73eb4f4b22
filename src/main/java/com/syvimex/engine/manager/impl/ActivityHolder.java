package com.syvimex.engine.manager.impl;

import android.app.Activity;
import android.content.Intent;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.manager.EngineModule;
import com.syvimex.ui.origin.OriginalLoginActivity;
import com.syvimex.utils.UserDao;

import java.lang.ref.SoftReference;

/**
 * Hold the current activity.
 */
public final class ActivityHolder implements EngineModule {
	
	// Be a little careful! The activity may be released by OS.
	public SoftReference<Activity> activityRef;
	
	// Be a little careful! The activity may be released by OS.
	private SoftReference<Activity> fallbackActivityRef = null; 
	
	// Set when the login page is started.
	public boolean loginInProgress = false;
	/**
	 * The login flows set this to the controller's user DAO just before saving a user.
	 */
	UserDao userDao;
	
	/**
	 * init and release do nothing, because this module holds only references.
	 */
	@Override
	public final void init(final SyvimexRunConfig config) {
	}

	@Override
	public final void release() {
	}


	public final void startSwitchActivity(final Activity from,
			final boolean isLoginStage) {
		Intent i = new Intent(from, OriginalLoginActivity.class);
		i.putExtra("IK_REQUEST_STAGE", "SWITCH_ACTIVITY");
		// Tells the login screen whether the switch was started from the login stage.
		i.putExtra("LOGIN_SWITCH_IS_LOGIN_STAGE", isLoginStage);
		from.startActivity(i);
	}

	
	public final void rememberActivity(Activity activity) {
		// Only the fallback reference is replaced, and activityRef is not changed here.
		fallbackActivityRef = new SoftReference<Activity>(activity);
	}
	
	/**
	 * Get current activity.
	 */
	public final Activity getActivity() {
		// Both getters return null when the reference was never set or the activity has been
		// collected.
		if (activityRef == null)
			return null;
		else
			return activityRef.get();
	}
	
	/**
	 * Get the last remembered activity. Note that the fallback activity may be out of date.
	 */
	public final Activity getFallbackActivity() {
		if (fallbackActivityRef == null)
			return null;
		else
			return fallbackActivityRef.get();
	}
	
}
