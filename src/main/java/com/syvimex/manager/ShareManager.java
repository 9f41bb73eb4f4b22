/*
 * Declares platform sharing and the ShareRequest that is passed to requestShare. ShareRequest is a
 * plain holder whose setters store the text fields and an optional Bitmap exactly as given.
 * Results reach the ShareHandler passed with the request. The nested Holder carries the request
 * being shared from ShareManagerImpl to ShareActivity.
 */
package com.syvimex.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.syvimex.event.handler.ShareHandler;
import com.syvimex.utils.NotProguard;

import java.util.List;

/**
 * <b>分享管理器</b>
 */
public interface ShareManager extends NotProguard {
	
	/**
	 * <b>通过第三方平台分享</b>
	 * @param activity 当前的Activity
	 * @param platformName 第三方平台的名称
	 * @param shareRequest 分享请求
	 * @param handler 分享结果的回调，可以为null；新的请求会注销上一个回调
	 */
	public void requestShare(Activity activity, String platformName, ShareRequest shareRequest, ShareHandler handler);
	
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
	 * <b>分享请求</b>
	 */
	public static class ShareRequest implements NotProguard {
		
		private String message;
		
		private String appName;
		
		private String description;
		
		private String caption;
		
		/**
		 * The Bitmap object itself is stored, so changing it before the share runs changes what is
		 * shared.
		 */
		private Bitmap pictureSource;
		
		public String getMessage() {
			return message;
		}
		
		public void setMessage(String message) {
			this.message = message;
		}
		
		public String getAppName() {
			return appName;
		}
		
		public void setAppName(String appName) {
			this.appName = appName;
		}
		
		public String getDescription() {
			return description;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public String getCaption() {
			return caption;
		}
		
		public void setCaption(String caption) {
			this.caption = caption;
		}
		
		/**
		 * 分享的图片，可以为null
		 */
		public Bitmap getPictureSource() {
			return pictureSource;
		}
		
		public void setPictureSource(Bitmap pictureSource) {
			this.pictureSource = pictureSource;
		}
		
		/**
		 * <b>正在分享的请求</b>
		 * <p>ShareManagerImpl在调用平台前写入，ShareActivity读取后清空
		 */
		public static final class Holder {
			
			/**
			 * A single static slot for the whole process. A second request written before
			 * ShareActivity reads and clears the first replaces it, and after clearing the slot
			 * holds null.
			 */
			public static ShareRequest request;
		}
	}
}
