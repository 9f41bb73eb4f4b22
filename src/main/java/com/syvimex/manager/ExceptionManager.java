package com.syvimex.manager;

import com.syvimex.utils.NotProguard;

/**
 * <b>异常管理器</b>
 */
public interface ExceptionManager extends NotProguard {
	
	/**
	 * <b>通知基本异常信息</b>
	 * @param t 出错的异常
	 */
	public void notifyException(Throwable t);
	
	/**
	 * <b>通知错误信息和其所在的线程</b>
	 * @param thread 出错的异常所在的线程
	 * @param t 出错的异常
	 */
	public void notifyException(Thread thread, Throwable t);
	
	/**
	 * <b>通知第三方平台的出错信息</b>
	 * @param thirdplatform 第三方平台的名称
	 * @param thirdpltformErrorInfo 出错信息
	 */
	public void notifyThirdplatformErroeInfo(
			String thirdplatform, String thirdpltformErrorInfo);
	
	/**
	 * <b>启用自动异常捕捉</b>
	 */
	public void enableAutoCatchException();
}
