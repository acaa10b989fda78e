/*
 * Loads images for callers by checking a memory cache of soft references first, then a file in the
 * given directory, and only then starting an ImageLoadTask download. Both the running-task map and
 * the bitmap cache are static, so every ImageLoader instance shares them and at most one task per
 * cache key runs at a time. Tasks remove their own entry when they finish, and cancelLoad removes
 * it when a load is abandoned.
 */
package com.sylemex.bianlitong.app;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步图片加载器。
 * <p>
 * 先查软引用缓存，再查本地文件缓存，都没有时才发起下载任务；同一缓存标识同时只会有一个下载任务。
 * </p>
 */
public class ImageLoader {
	/**
	 * 异步任务加载缓存
	 * <p>
	 * 保存正在执行的下载任务，同一标识的任务未完成时不会再次发起。
	 * </p>
	 */
	private static HashMap taskCache = new HashMap();

	/** 位图软引用缓存。 */
	static Map bitmapCache = Collections.synchronizedMap(new HashMap());

	/** 所使用的上下文对象 */
	Context context;

	/** 图片缓存工具 */
	com.sylemex.bianlitong.cache.ImageCache imageStore;

	public ImageLoader(android.content.Context context) {
		super();
		this.context = context;
		imageStore = new com.sylemex.bianlitong.cache.ImageCache(context);
	}

	/**
	 * 判断给定标识的图片当前任务是否可以被触发
	 * 
	 * @param cacheKey
	 *            图片缓存标识
	 * @return 是否可以被触发
	 */
	private boolean isIdle(String cacheKey) {
		return !isLoading(cacheKey);
	}

	/**
	 * 判断图片当前是否正在加载
	 * 
	 * @param cacheKey
	 *            图片缓存标识
	 * @return 是否正在加载中
	 */
	private boolean isLoading(String cacheKey) {
		return null != taskCache && taskCache.get(cacheKey) != null;
	}

	/**
	 * 移除任务
	 * 
	 * @param cacheKey
	 *            图片缓存标识
	 */
	final void removeTask(String cacheKey) {
		// Null or unknown keys are ignored, so calling this twice for the same key has no further
		// effect.
		if (null != cacheKey && null != taskCache && taskCache.get(cacheKey) != null) {
			taskCache.remove(cacheKey);
		}
	}

	/**
	 * 加载图片的异步方案
	 * 
	 * @param context
	 *            需要应用上下文对象
	 * @param cacheKey
	 *            本地缓存的KEY值
	 * @param dir
	 *            本地缓存目录
	 * @param imageUrl
	 *            网络上要下载的图片地址URL
	 * @param callback
	 *            图片加载成功后的事件回调监听方法
	 */
	public void loadImage(Context context, String cacheKey, String dir, String imageUrl, ImageLoadCallback callback) {
		// On both hit paths the callback runs synchronously on the caller's thread, before
		// loadImage returns.
		SoftReference softRef = (SoftReference) bitmapCache.get(cacheKey);
		Bitmap b = null;
		if (softRef != null) {
			b = (Bitmap) softRef.get();
		}
		// A soft reference whose bitmap has been collected counts as a memory miss.
		if (softRef != null && b != null) {
			callback.onBitmapLoaded(b, cacheKey);
		} else {
			b = com.sylemex.bianlitong.cache.ImageCache.loadBitmap(dir, cacheKey);
			// When the key is absent from memory and its file loads, the file is delivered without
			// a download. A null cacheKey never starts a task.
			if (softRef == null && b != null) {
				callback.onBitmapLoaded(b, cacheKey);
			} else {
				if (null != cacheKey && isIdle(cacheKey)) {
					ImageLoadTask task = new ImageLoadTask(this, context, cacheKey, dir, imageUrl, callback);
					task.execute(new String[0]);
					// The task is recorded under its key, so further requests for that key are
					// skipped until the task removes it.
					taskCache.put(cacheKey, task);
				}
			}
		}
	}

	/**
	 * 取消当前图片加载任务
	 * 
	 * @param cacheKey
	 *            缓存Key
	 */
	public void cancelLoad(String cacheKey) {
		if (null != cacheKey && null != taskCache && taskCache.get(cacheKey) != null) {
			((ImageLoadTask) taskCache.get(cacheKey)).cancel(true);
			removeTask(cacheKey);
		}
	}

}
