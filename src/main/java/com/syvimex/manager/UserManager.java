/*
 * Declares the account flows the game calls: fast login, logout, user switch, guest upgrade,
 * third-platform binding, registration and friend lookup. Each flow reports back through the
 * handler passed in, and every handler may be null. A switch ends with a login, so
 * SwitchUserHandler listens for UserLoginEvent, while logout results arrive as UserLogoutEvent at
 * UserLogoutHandler. getActiveUser, enableAutoLogin and bindGameUserInfo work on the current user,
 * and GameUserInfo carries the role data for bindGameUserInfo.
 */
package com.syvimex.manager;

import android.app.Activity;

import com.syvimex.entity.User;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.ThirdplatformFriendInforHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.event.handler.UserLogoutHandler;
import com.syvimex.event.handler.UserUpgradeHandler;
import com.syvimex.utils.NotProguard;

/**
 * <b>用户管理器</b>
 */
public interface UserManager extends NotProguard {
	
	/**
	 * <b>登录</b>
	 * <p>有保存的登录令牌时自动登录，否则用保存的账号或以游客身份登录
	 * @param activity 当前的Activity
	 * @param platform 第三方平台的名称，可以为null
	 * @param handler 登录结果的回调，可以为null
	 */
	public void requestFast(Activity activity, String platform, UserLoginHandler handler);
	
	/**
	 * <b>登出当前用户</b>
	 * @param handler 登出结果的回调，可以为null
	 */
	public void requestLogout(UserLogoutHandler handler);
	
	/**
	 * <b>切换用户</b>
	 * <p>已有登录或切换页面打开时，不做任何操作
	 * @param activity 当前的Activity
	 * @param handler 切换结果的回调，可以为null
	 * @param fromGame 交给切换页面的标志(LOGIN_SWITCH_IS_LOGIN_STAGE)
	 */
	public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean fromGame);
	
	/**
	 * <b>游客升级为正式账号</b>
	 * @param activity 当前的Activity
	 * @param handler 升级结果的回调，可以为null
	 */
	public void requestUpgrade(Activity activity, UserUpgradeHandler handler);
	
	/**
	 * <b>绑定第三方平台账号</b>
	 * @param activity 当前的Activity
	 * @param platform 第三方平台的名称
	 * @param handler 升级结果的回调，可以为null
	 */
	public void requestUpgradeThirdPlatform(Activity activity, String platform, UserUpgradeHandler handler);
	
	/**
	 * <b>打开注册页面</b>
	 * @param activity 当前的Activity
	 * @param handler 注册后登录结果的回调，可以为null
	 */
	public void requestRegister(Activity activity, UserLoginHandler handler);
	
	/**
	 * <b>获取第三方平台的好友信息</b>
	 * @param appToken 令牌
	 * @param platform 第三方平台的名称
	 * @param handler 获取结果的回调，可以为null
	 */
	public void requestGetFriendInfor(String appToken, String platform, ThirdplatformFriendInforHandler handler);
	
	/**
	 * <b>获取当前登录的用户</b>
	 * @return 当前用户，没有用户登录时返回null
	 */
	public User getActiveUser();
	
	/**
	 * <b>设置是否自动登录</b>
	 * <p>为false时，{@link UserManager#requestFast(Activity, String, UserLoginHandler)}有保存的令牌也不自动登录，而是打开登录页面
	 * @param auto 是否自动登录，默认为true
	 */
	public void enableAutoLogin(boolean auto);
	
	/**
	 * <b>上传当前用户的游戏角色信息</b>
	 * @param gameUserInfo 游戏角色信息
	 */
	public void bindGameUserInfo(GameUserInfo gameUserInfo);
	
	/**
	 * <b>游戏角色信息</b>
	 */
	public static class GameUserInfo implements NotProguard {
		
		/**
		 * Only the constructor sets these fields and the class has no setters, so a GameUserInfo
		 * stays exactly as it was built.
		 */
		private String username;
		
		private String userId;
		
		private String serverId;
		
		/**
		 * @param username 游戏角色名
		 * @param userId 游戏角色ID
		 * @param serverId 游戏服务器ID
		 */
		public GameUserInfo(String username, String userId, String serverId) {
			// No argument is checked, so a null name, ID or server ID is stored and later returned
			// by its getter as is.
			this.username = username;
			this.userId = userId;
			this.serverId = serverId;
		}
		
		public String getUsername() {
			return username;
		}
		
		public String getUserId() {
			return userId;
		}
		
		public String getServerId() {
			return serverId;
		}
	}
}
