/*
 * Stand-in for the WeChat sample's bitmap helper, under its obfuscated name com.tencent.mm.sdk.b.c:
 * c.a(bitmap, needRecycle) gives the bitmap as PNG bytes (null for no bitmap) and recycles it when asked.
 */
package com.tencent.mm.sdk.b;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class c {

	public static byte[] a(Bitmap bitmap, boolean needRecycle) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle)
			bitmap.recycle();
		return out.toByteArray();
	}
}
