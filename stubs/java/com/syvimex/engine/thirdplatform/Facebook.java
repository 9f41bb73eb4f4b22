package com.syvimex.engine.thirdplatform;

import com.syvimex.R;

import java.util.Map;

/**
 * Stand-in for Facebook Login. A plain class: it reaches no service and answers every
 * request from the attributes of its entry in SyvimexSDK.xml (StandInPlatform names them).
 * Configured as {@code <ThirdPlatform><Facebook enabled="true" .../></ThirdPlatform>}.
 */
public class Facebook extends StandInPlatform {

	public Facebook(Map<String, String> paramMap) {
		super(paramMap);
	}

	@Override
	public String getName() {
		return "Facebook";
	}

	@Override
	public int getIconResource() {
		return R.drawable.syvimex_fb_icon;
	}

}
