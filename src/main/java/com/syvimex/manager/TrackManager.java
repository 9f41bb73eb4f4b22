/*
 * Declares event tracking as an EngineModule. A TrackEvent carries only its name, a public field
 * that stays writable after construction.
 */
package com.syvimex.manager;

import com.syvimex.engine.manager.EngineModule;
import com.syvimex.utils.NotProguard;

/**
 * <b>统计管理器</b>
 */
public interface TrackManager extends EngineModule, NotProguard {
	
	/**
	 * <b>发送统计事件</b>
	 * <p>每个已启用的统计平台都会收到此事件
	 * @param event 统计事件
	 */
	public void trackEvent(TrackEvent event);
	
	/**
	 * <b>统计事件</b>
	 */
	public static class TrackEvent implements NotProguard {
		
		/**
		 * 事件名，例如OPEN、LOGIN、REGISTER
		 */
		public String name;
		
		public TrackEvent(String name) {
			this.name = name;
		}
	}
}
