/*
 * Holds a tracker's name and parameter map, whose package-private fields TrackManagerImpl reads
 * directly, plus a helper that returns the MD5 digest as hex.
 */
package com.syvimex.engine.track;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class TrackerConfig {

	String trackerName;

	Map<String, String> paramMap;

	public TrackerConfig() {
	}

	public TrackerConfig(String trackerName, Map<String, String> paramMap) {
		this.trackerName = trackerName;
		this.paramMap = paramMap;
	}

	public static String md5(String string) {
		byte[] hash;
		try {
			// A digest or encoding failure returns an empty string rather than throwing, but a
			// null input still throws on getBytes.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Bytes below 0x10 get a leading zero so every byte yields two hex digits (0x0A gives
			// "0a"), and the result is 32 lowercase characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
