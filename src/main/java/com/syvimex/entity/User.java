package com.syvimex.entity;

import com.syvimex.utils.NotProguard;

import org.json.JSONArray;

public interface User extends NotProguard {

	public static final String USERTYPE_FACEBOOK = "facebook";

	public static final String USERTYPE_GOOGLEGAME = "googlegame";

	public static final String USERTYPE_SYVIMEX = "syvimex";

	public static final String USERTYPE_VK = "vk";

	/**
	 * This value starts with "syvimex", so a prefix test for USERTYPE_SYVIMEX also matches guests.
	 * Compare whole values instead.
	 */
	public static final String USERTYPE_GUEST = "syvimex_guest";

	public String getToken();

	public String getUserId();

	public String getUserType();

	/*
	 * return the display name of the user
	 */
	public String getDisplayName();

	public String getThirdPlatfromUserId();

	/*
	 * return the user bind info
	 */
	public JSONArray getBindingArr();

	/*
	 * return the user's head portrait on the third platform
	 */
	public String getThirdPlatformHeadPortrait();

	/*
	 * return the name of the third platform
	 */
	public String getThirdPlatformName();
}
