/*
 * A plain holder that pairs a third platform's class name with its attribute map. It has no
 * setters, so both values stay as the constructor got them, and getParamMap may return null.
 */
package com.syvimex.engine.thirdplatform;

import java.util.Map;

/**
 * One enabled third platform entry of the run config: the class name under this package and the
 * entry's other attributes.
 */
public class ThirdPlatformConfig {

	private String name;

	private Map<String, String> paramMap;

	/**
	 * The map is stored as given, also when it is null.
	 */
	public ThirdPlatformConfig(String name, Map<String, String> paramMap) {
		this.name = name;
		this.paramMap = paramMap;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

}
