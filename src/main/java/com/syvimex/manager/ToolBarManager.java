package com.syvimex.manager;

import com.syvimex.utils.NotProguard;

/**
 * <b>工具条管理</b>
 */
public interface ToolBarManager extends NotProguard {
	
	/**
	 * <b>隐藏浮动条</b>
	 */
	public void hide();
	
	/**
	 * <b>显示浮动条</b>
	 * <p>调用{@link ToolBarManager#hide()}后，可以通过调用此方法显示浮动条
	 */
	public void show();
	
	/**
	 * <b>断开浮动条</b>
	 */
	public void release();
	
}
