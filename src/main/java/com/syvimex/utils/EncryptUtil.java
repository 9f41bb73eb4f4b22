/*
 * Passes strings to a native library, which is loaded once when the class is first initialized.
 */
package com.syvimex.utils;

public class EncryptUtil
	implements NotProguard
{

	public static native byte[] nativeAES(String s);

	private static native String nativeEncrypt(String s);

	public static String encryptString(String s)
	{
		return nativeEncrypt(s);
	}

	static
	{
		System.loadLibrary("NativeEncrypt");
	}
}
