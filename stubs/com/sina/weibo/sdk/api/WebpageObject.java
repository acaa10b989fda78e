/*
 * Stand-in for the Weibo SDK's webpage object (com.sina.weibo.sdk.api.WebpageObject): a web page shared to
 * Weibo. Obfuscated fields as the callers use them: c = identify, d = title, e = description,
 * a_3 = the page URL, g = the default text; a(Bitmap) sets the thumbnail.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {

	/** Identify (a unique id of the object). */
	public String c;
	/** Title. */
	public String d;
	/** Description. */
	public String e;
	/** The page URL. */
	public String a_3;
	/** Default text of the post. */
	public String g;
	/** The thumbnail as JPEG bytes, or null. */
	public byte[] thumbData;

	/** Sets the thumbnail picture (null for none). */
	public void a(Bitmap bitmap) {
		if (bitmap == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
