/*
 * Computes MD5 digests and returns them as 32 lower-case hex characters. All calls share the one
 * MessageDigest created in the static block. md5 feeds it the bytes, and digest() both returns the
 * hash and resets it for the next call.
 */
package com.sylemex.bianlitong.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.sylemex.bianlitong.util2.Logger;

/** MD5加密类。
 *
 */
public class Md5Util {

	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	protected static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsaex) {
			System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
			Logger.logThrowable(nsaex);
		}
	}

	public static String md5(String s) {
		// getBytes() here uses the platform's default charset to turn the text into bytes.
		return md5(s.getBytes());
	}

	public static String md5(byte[] bytes) {
		digest.update(bytes);
		return toHex(digest.digest());
	}

	private static String toHex(byte[] bytes, int offset, int length) {
		StringBuffer buf = new StringBuffer(length * 2);
		int end = offset + length;
		for (int i = offset; i < end; ++i) {
			appendHexByte(bytes[i], buf);
		}
		return buf.toString();
	}

	private static void appendHexByte(byte b, StringBuffer buf) {
		// Each byte gives two digits, high nibble first, so 0xA5 gives 'a' then '5'. Masking
		// before the shift keeps negative bytes within 0..15.
		char c0 = hexDigits[(b & 0xf0) >> 4];
		char c1 = hexDigits[b & 0xf];
		buf.append(c0);
		buf.append(c1);
	}

	private static String toHex(byte[] buf) {
		return toHex(buf, 0, buf.length);
	}

}
