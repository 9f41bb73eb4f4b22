/*
 * Event carrying an authorization outcome: a result type code, the platform name, an access token
 * and a map of extra string parameters. All four are set once in the constructor and read through
 * final getters. The map is kept by reference.
 */
package com.syvimex.event.exevent;

import com.syvimex.event.Event;

import java.util.Map;

public final class AuthorizeEvent implements Event {

	/**
	 * Intended values for type; the constructor does not check that type is one of them.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int CANCEL = 2;
	
	private int type;
	private String platformName;
	private String accessToken;
	private Map<String, String> paramMap;
	
	public AuthorizeEvent(int type, String platformName, String accessToken, Map<String, String> paramMap) {
		this.type = type;
		this.platformName = platformName;
		this.accessToken = accessToken;
		this.paramMap = paramMap;
	}
	
	public final int getType() {
		return type;
	}
	
	public final String getPlatformName() {
		return platformName;
	}
	
	public final String getAccessToken() {
		return accessToken;
	}
	
	public final Map<String, String> getParamMap() {
		return paramMap;
	}
}
