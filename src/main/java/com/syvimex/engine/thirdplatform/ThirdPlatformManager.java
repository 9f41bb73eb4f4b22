/*
 * Builds the list of enabled third-party platforms at init by loading each configured class
 * reflectively and calling its Map constructor with that entry's parameters, then answers lookups
 * by platform name. Lookups compare against each instance's getName(), not the configured class
 * name, and the first match in config order wins. release does nothing, so loaded platforms stay
 * in the list for the manager's lifetime.
 */
package com.syvimex.engine.thirdplatform;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.manager.EngineModule;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements EngineModule {

	/**
	 * Filled only by initThirdPlatform, in config order, with no duplicate check, so a class
	 * configured twice appears twice.
	 */
	private List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();

	@Override
	public void init(SyvimexRunConfig config) {
		for (ThirdPlatformConfig thirdPlatformConfig : config.getThirdPlatformList()) {
			initThirdPlatform(thirdPlatformConfig);
		}
	}

	@Override
	public void release() {
	}

	/**
	 * The class name is the package plus the configured name exactly, so "Foo" loads
	 * com.syvimex.engine.thirdplatform.Foo. Any failure is rethrown, so one bad entry aborts init.
	 */
	public void initThirdPlatform(ThirdPlatformConfig config) {
		Class<?> thirdPlatformClass = null;
		try {
			thirdPlatformClass = Class.forName("com.syvimex.engine.thirdplatform." + config.getName());
			Constructor<?> constructor = thirdPlatformClass.getDeclaredConstructor(Map.class);
			ThirdPlatform o = (ThirdPlatform) constructor.newInstance(config.getParamMap());
			platformList.add(o);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Cannot init this Platform : " + config.getName());
		}
	}

	public boolean isThirdPlatformEnabled(String thirdPlatformName) {
		return getThirdPlatformByName(thirdPlatformName) != null;
	}

	public ThirdPlatform getThirdPlatformByName(String name) {
		for (ThirdPlatform platform : platformList) {
			// Each platform's getName() must return non-null here, or equals throws a
			// NullPointerException.
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		// Null means the name is not enabled; isThirdPlatformEnabled depends on exactly this.
		return null;
	}

	public List<String> getEnabledThirdPlatformNames() {
		List<String> platformNames = new ArrayList<String>();
		for (ThirdPlatform platform : platformList) {
			platformNames.add(platform.getName());
		}
		return platformNames;
	}

}
