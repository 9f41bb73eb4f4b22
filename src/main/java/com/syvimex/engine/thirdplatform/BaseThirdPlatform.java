/*
 * Keeps the parameter map a platform was constructed with and answers getParam from it, giving
 * null for unconfigured keys.
 */
package com.syvimex.engine.thirdplatform;

import java.util.Map;

public abstract class BaseThirdPlatform implements ThirdPlatform {

	protected Map<String, String> paramMap;

	public BaseThirdPlatform(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	@Override
	public String getParam(String key) {
		return paramMap.get(key);
	}

}
