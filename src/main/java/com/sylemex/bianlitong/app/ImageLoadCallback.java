package com.sylemex.bianlitong.app;

import android.graphics.Bitmap;

/**
 * 图片加载完成后的回调事件监听方法接口类。
 * 
 */
public interface ImageLoadCallback {
	/**
	 * 图片加载完成事件。
	 * 
	 * @param bitmap
	 *            要显示的位图
	 * @param cacheKey
	 *            缓存KEY
	 */
	public abstract void onBitmapLoaded(Bitmap bitmap, String cacheKey);
}
