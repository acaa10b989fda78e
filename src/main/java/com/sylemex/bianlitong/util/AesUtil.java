/*
 * Encrypts and decrypts text with AES using a key string padded or cut to 32 characters, and
 * carries the ciphertext as an upper-case hex string. encrypt turns text into UTF-8 bytes,
 * encryptBytes runs the cipher with a key from buildKey, and toHex renders the result. decrypt
 * reverses this with fromHex, decryptBytes and UTF-8 decoding. Cipher failures are logged and come
 * back as null rather than thrown.
 */
package com.sylemex.bianlitong.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.sylemex.bianlitong.util2.Logger;

public class AesUtil {

  public static String encrypt(String src, String rawKey) {
    byte[] data = null;
    try {
      data = src.getBytes("UTF-8");
    } catch (Exception ex) {
      Logger.logThrowable(ex);
    }
    return toHex(encryptBytes(data, rawKey));
  }

  /**
   * Each byte is masked to 0..255 so negative bytes aren't sign-extended, then padded to two
   * digits: byte -1 gives "ff", byte 5 gives "5" then "05". The whole result is upper-cased at the
   * end.
   */
  public static String toHex(byte[] buf) {
    StringBuffer buffer = new StringBuffer(buf.length * 2);
    for (int i = 0; i < buf.length; i++) {
      int bVal = buf[i] & 0xff;
      String temp = Integer.toHexString(bVal);
      if (temp.length() == 1) {
        buffer.append("0");
      }
      buffer.append(temp);
    }
    return buffer.toString().toUpperCase();
  }

  /**
   * The key text is padded with '0' characters or truncated to exactly 32 characters. For example,
   * "abc" becomes "abc" followed by 29 zeros, and a 40-character key keeps only its first 32. The
   * 32 UTF-8 bytes then form a 256-bit AES key.
   */
  private static SecretKeySpec buildKey(String rawKey) {
    byte[] keyByte = null;

    if (rawKey == null) {
      rawKey = "";
    }
    StringBuffer buff = new StringBuffer(32);
    buff.append(rawKey);
    while (buff.length() < 32) {
      buff.append("0");// 不足32位的密钥补0
    }
    if (buff.length() > 32) {
      buff.setLength(32);
    }

    try {
      keyByte = buff.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException ex) {
      Logger.logThrowable(ex);
    }

    return new SecretKeySpec(keyByte, "AES");
  }

  /**
   * Uses the same buildKey and transformation as decryptBytes, so output from here decrypts there
   * with the same key text.
   */
  public static byte[] encryptBytes(byte[] data, String rawKey) {
    byte[] returnValue = null;

    try {
      SecretKeySpec key = buildKey(rawKey);
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      // 加密
      returnValue = cipher.doFinal(data);
    } catch (Exception ex) {
      Logger.logThrowable(ex);
    }

    return returnValue;
  }

  public static String decrypt(String src, String rawKey) {
    byte[] bytes = null;
    byte[] decryptedBytes;
    String returnValue = null;
    try {
      bytes = fromHex(src);
    } catch (Exception ex) {
      Logger.logThrowable(ex);
    }
    // A wrong key or corrupted input makes decryptBytes return null, and then null is returned
    // here without any UTF-8 decoding.
    decryptedBytes = decryptBytes(bytes, rawKey);
    if (decryptedBytes != null) {
      try {
        returnValue = new String(decryptedBytes, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        Logger.logThrowable(ex);
      }
    }
    return returnValue;
  }

  private static byte[] fromHex(String hex) {
    byte[] returnValue = null;

    // Input shorter than two characters yields an empty array. An odd length drops the final
    // character, so "0A1" gives the single byte 0x0A. Each pair is parsed in base 16 after
    // lower-casing, so upper- and lower-case hex both work.
    if (hex == null || hex.length() < 2) {
      returnValue = new byte[0];
    } else {
      String newHex = hex.toLowerCase();
      int length = newHex.length() / 2;
      returnValue = new byte[length];
      for (int i = 0; i < length; ++i) {
        returnValue[i] = (byte) (Integer.parseInt(newHex.substring(i * 2, i * 2 + 2), 16) & 0xff);
      }
    }

    return returnValue;
  }

  public static byte[] decryptBytes(byte[] data, String rawKey) {
    byte[] returnValue = null;
    try {
      SecretKeySpec key = buildKey(rawKey);
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      // 解密
      returnValue = cipher.doFinal(data);
    } catch (Exception ex) {
      Logger.logThrowable(ex);
    }

    return returnValue;
  }
}
