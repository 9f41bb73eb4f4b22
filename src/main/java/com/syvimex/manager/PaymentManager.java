/*
 * Declares the payment entry points and the PaymentRequest the game fills before calling
 * requestPay. PaymentRequest is a plain holder whose setters store each value unchecked, so a null
 * product ID, a negative amount or a zero count reaches the request as given. putExtra is the only
 * member with logic of its own.
 */
package com.syvimex.manager;

import android.app.Activity;

import com.syvimex.utils.NotProguard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>支付管理器</b>
 * <p>支付结果以PaymentEvent发送，通过SyvimexPlatform.registerEventHandler注册的处理器接收
 */
public interface PaymentManager extends NotProguard {
	
	/**
	 * <b>发起支付</b>
	 * @param activity 当前的Activity
	 * @param request 支付请求
	 */
	public void requestPay(Activity activity, PaymentRequest request);
	
	/**
	 * <b>按商品ID查询价格</b>
	 * @param productIds 商品ID列表
	 * @return 价格列表；Syvimex支付模块返回null
	 */
	public ArrayList<String> getPriceByProductId(ArrayList<String> productIds);
	
	/**
	 * <b>支付模块的支付标志</b>
	 * @return Syvimex支付模块总是返回false
	 */
	public boolean getIsPay();
	
	/**
	 * <b>支付请求</b>
	 */
	public static class PaymentRequest implements NotProguard {
		
		private String productId;
		
		private String productName;
		
		private String productDescription;
		
		private String currency;
		
		/**
		 * Kept as a float, so an amount such as 0.1 is held only approximately; the two-decimal
		 * form it is sent in is made from this float.
		 */
		private float amount;
		
		private float gameCoinAmount;
		
		/**
		 * Any int is accepted here, including zero or a negative count.
		 */
		private int count;
		
		private String serverId;
		
		private String gameUserId;
		
		private String gameUsername;
		
		/**
		 * Sent only when not null, so an empty string is still sent while null leaves the value
		 * out.
		 */
		private String gameExtra;
		
		// CreateOrderRequest reads this field by reflection and sends it as JSON (extra_data).
		private HashMap<String, String> extraMap;
		
		public String getProductId() {
			return productId;
		}
		
		public void setProductId(String productId) {
			this.productId = productId;
		}
		
		public String getProductName() {
			return productName;
		}
		
		public void setProductName(String productName) {
			this.productName = productName;
		}
		
		public String getProductDescription() {
			return productDescription;
		}
		
		public void setProductDescription(String productDescription) {
			this.productDescription = productDescription;
		}
		
		public String getCurrency() {
			return currency;
		}
		
		public void setCurrency(String currency) {
			this.currency = currency;
		}
		
		/**
		 * 金额，以两位小数发送
		 */
		public float getAmount() {
			return amount;
		}
		
		public void setAmount(float amount) {
			this.amount = amount;
		}
		
		/**
		 * 游戏币数量，以两位小数发送
		 */
		public float getGameCoinAmount() {
			return gameCoinAmount;
		}
		
		public void setGameCoinAmount(float gameCoinAmount) {
			this.gameCoinAmount = gameCoinAmount;
		}
		
		public int getCount() {
			return count;
		}
		
		public void setCount(int count) {
			this.count = count;
		}
		
		public String getServerId() {
			return serverId;
		}
		
		public void setServerId(String serverId) {
			this.serverId = serverId;
		}
		
		public String getGameUserId() {
			return gameUserId;
		}
		
		public void setGameUserId(String gameUserId) {
			this.gameUserId = gameUserId;
		}
		
		public String getGameUsername() {
			return gameUsername;
		}
		
		public void setGameUsername(String gameUsername) {
			this.gameUsername = gameUsername;
		}
		
		/**
		 * 游戏的附加数据，为null时不发送
		 */
		public String getGameExtra() {
			return gameExtra;
		}
		
		public void setGameExtra(String gameExtra) {
			this.gameExtra = gameExtra;
		}
		
		/**
		 * <b>添加一项附加数据</b>
		 * <p>没有添加任何附加数据时，不发送extra_data
		 */
		public void putExtra(String key, String value) {
			// Created on the first put only, so a request without extras keeps extraMap null, and
			// that is what leaves extra_data out.
			if (extraMap == null) {
				extraMap = new HashMap<String, String>();
			}
			// A repeated key replaces its earlier value, as HashMap.put does, and HashMap also
			// takes a null key or value, so nothing here rejects them.
			extraMap.put(key, value);
		}
	}
}
