package com.syvimex.engine.thirdplatform;

import com.syvimex.R;

import java.util.Map;

/**
 * Stand-in for VK sign-in (VKontakte). A plain class: it reaches no service and answers every
 * request from the attributes of its entry in SyvimexSDK.xml (StandInPlatform names them).
 * Configured as {@code <ThirdPlatform><VK enabled="true" .../></ThirdPlatform>}.
 */
public class VK extends StandInPlatform {

	public VK(Map<String, String> paramMap) {
		super(paramMap);
	}

	@Override
	public String getName() {
		return "VK";
	}

	@Override
	public int getIconResource() {
		return R.drawable.syvimex_vk_icon;
	}

}
