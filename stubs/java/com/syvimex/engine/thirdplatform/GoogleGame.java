package com.syvimex.engine.thirdplatform;

import com.syvimex.R;

import java.util.Map;

/**
 * Stand-in for Google Play Games sign-in. A plain class: it reaches no service and answers every
 * request from the attributes of its entry in SyvimexSDK.xml (StandInPlatform names them).
 * Configured as {@code <ThirdPlatform><GoogleGame enabled="true" .../></ThirdPlatform>}.
 */
public class GoogleGame extends StandInPlatform {

	public GoogleGame(Map<String, String> paramMap) {
		super(paramMap);
	}

	@Override
	public String getName() {
		return "GoogleGame";
	}

	@Override
	public int getIconResource() {
		return R.drawable.syvimex_gg_icon;
	}

}
