/*
 * Background download job that ImageLoader runs for one cache key. The worker thread downloads the
 * image, saves it under the given directory and stores a soft reference in the shared bitmap
 * cache. Back on the UI thread, the callback gets the result and the key's entry is removed from
 * the loader's task map, so a later request can start again.
 */
package com.sylemex.bianlitong.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;

import com.sylemex.bianlitong.util2.Logger;

class ImageLoadTask extends AsyncTask {
	private String cacheKey;
	private ImageLoadCallback callback;
	private String imageUrl;
	private String savePath;

	final ImageLoader imageLoader;

	/**
	 * 根据指定参数创建一个图片加载任务。
	 * 
	 * @param context
	 *            上下文对象
	 * @param cacheKey
	 *            缓存KEY
	 * @param dir
	 *            本地保存目录
	 * @param imageUrl
	 *            图片下载地址
	 * @param callback
	 *            图片加载完成后的监听回调方法，注意如果该项为null，则图片不会显示
	 */
	public ImageLoadTask(ImageLoader imageLoader, Context context, String cacheKey, String dir, String imageUrl,
			ImageLoadCallback callback) {
		super();
		this.imageLoader = imageLoader;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.savePath = dir;
		this.imageUrl = imageUrl;
	}

	protected Bitmap loadBitmap(String... args) {
		Bitmap result = null;
		// With a null key nothing is downloaded and the callback receives null.
		if (cacheKey != null) {
			// Any failure is logged and swallowed. If the download throws, null is returned; if
			// saving throws, the downloaded bitmap is still returned but is not put in the memory
			// cache.
			try {
				result = imageLoader.imageStore.downloadBitmap(imageUrl, cacheKey);
				com.sylemex.bianlitong.cache.ImageCache.saveBitmap(result, savePath, cacheKey);
				imageLoader.bitmapCache.put(cacheKey, new SoftReference(result));
			} catch (Exception ce) {
				Logger.logThrowable(ce);
			}
		}
		return result;
	}

	protected void deliverBitmap(Bitmap result) {
		if (callback != null) {
			// The callback is called with null when the load failed, so callbacks must handle a
			// null bitmap.
			callback.onBitmapLoaded(result, cacheKey);
		}
		imageLoader.removeTask(cacheKey);
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params are not read; everything the task needs comes from the constructor.
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverBitmap((Bitmap) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
