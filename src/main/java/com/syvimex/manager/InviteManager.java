package com.syvimex.manager;

import android.app.Activity;

import com.syvimex.event.handler.InviteHandler;
import com.syvimex.utils.NotProguard;

import java.util.List;

/**
 * <b>邀请管理器</b>
 */
public interface InviteManager extends NotProguard {
	
	/**
	 * <b>通过第三方平台邀请好友</b>
	 * <p>平台未启用时不做任何操作，回调也收不到结果
	 * @param activity 当前的Activity
	 * @param platformName 第三方平台的名称
	 * @param inviteRequest 邀请请求
	 * @param handler 邀请结果的回调，可以为null；新的请求会注销上一个回调
	 */
	public void requestInvite(Activity activity, String platformName, InviteRequest inviteRequest, InviteHandler handler);
	
	/**
	 * <b>获取已启用的第三方平台名称</b>
	 */
	public List<String> getEnabledPlatformNames();
	
	/**
	 * <b>第三方平台是否已启用</b>
	 * @param platformName 第三方平台的名称
	 */
	public boolean isPlatformEnabled(String platformName);
	
	/**
	 * <b>邀请请求</b>
	 * <p>交给第三方平台的requestInvite；邀请的内容由平台决定
	 */
	public static class InviteRequest implements NotProguard {
	}
}
