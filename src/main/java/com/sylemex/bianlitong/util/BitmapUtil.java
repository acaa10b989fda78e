/*
 * Bitmap helpers for downloading image bytes over HTTP, decoding bytes, files and resources,
 * rounding corners, and writing PNG files. downloadBitmap chains openStream, readAll and
 * decodeBitmap, so the status check, the full read into memory and the decode happen in that
 * order. Any non-OK response surfaces as an IOException. The decoders return null when there is
 * nothing usable rather than throwing.
 */
package com.sylemex.bianlitong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.sylemex.bianlitong.util2.Logger;

/** 图片转换工具类。
 * 
 */
public class BitmapUtil {

	/**
	 * First paints an opaque rounded rectangle on a transparent ARGB_8888 canvas. It then draws
	 * the source with SRC_IN, so source pixels survive only where the mask was drawn and the
	 * corners stay transparent. px is the corner radius in pixels, and the mask colour matters
	 * only for its full alpha.
	 */
	public static Bitmap roundCorners(Bitmap src, int px) {
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = px;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;

	}

	/**
	 * An empty array returns null without calling the decoder; BitmapFactory also returns null for
	 * bytes it can't decode.
	 */
	public static Bitmap decodeBitmap(byte[] bytes) {
		Bitmap bitmap = null;
		if (bytes.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}

	/**
	 * Only HTTP 200 yields a stream; any other code throws with the code and URL in the message.
	 * The connect timeout is 2 seconds. The caller owns the returned stream and must close it,
	 * which readAll does.
	 */
	public static InputStream openStream(String url) throws IOException {
		InputStream is = null;

		URL aURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(2000);

		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			is = conn.getInputStream();
		} else {
			throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
		}

		return is;
	}

	public static void saveAsPng(Bitmap bitmap, String filePath) throws IOException {

		BufferedOutputStream bos = null;
		Logger.log("NgsSylemex", "path:");
		File folder = new File("");
		if (!folder.exists()) {
			folder.mkdir();
		}
		filePath = "" + filePath;
		File file = new File(filePath);
		bos = new BufferedOutputStream(new FileOutputStream(file));

		// PNG is lossless, so the quality value does not change the pixels written.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		bos.flush();
		bos.close();
	}

	public static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Reads in chunks of 409,600 bytes until end of stream, then closes both streams, so the
		// input can't be reused after this call.
		byte[] buffer = new byte[4096 * 100];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
		output.close();
		input.close();
		return output.toByteArray();
	}

	public static Bitmap downloadBitmap(String url) throws IOException {
		return decodeBitmap(downloadBytes(url));
	}

	public static byte[] downloadBytes(String url) throws IOException {
		return readAll(openStream(url));
	}

	/**
	 * Returns null when the file can't be opened; decodeStream also gives null for data it can't
	 * decode.
	 */
	public static Bitmap decodeFile(String path) {
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			Logger.logThrowable(e);
			return null;
		}
		return BitmapFactory.decodeStream(in);

	}

	/** 以省内存的方式读取资源图片。 */
	public static Bitmap readBitmap(Context context, int resId) {
		// RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888. This halves
		// memory but drops alpha, so transparent areas of the resource are not kept.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

}
