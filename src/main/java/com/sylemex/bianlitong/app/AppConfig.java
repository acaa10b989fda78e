/*
 * Holds process-wide static settings and builds the app's storage folders under the external
 * storage root. The version and screen fields start as defaults and are overwritten by
 * AppData.onCreate. Every directory getter appends a subfolder to its parent getter's path and
 * calls CacheUtil.ensureDir, so asking for a leaf directory also ensures each parent along the
 * chain.
 */
package com.sylemex.bianlitong.app;

import android.os.Environment;

import com.sylemex.bianlitong.util.CacheUtil;

/**
 * 应用全局配置。
 * 
 */
public class AppConfig {
	/** 版本号 */
	public static int versionCode = 0;

	/** 版本名称 */
	public static String versionName = "1.0";

	/** 应用程序文件下载目录 */
	public static String downloadDir = "app/download/";

	/** 屏幕宽度 */
	public static double screenWidth = 0;

	/** 屏幕高度 */
	public static double screenHeight = 0;

	public static void init() {
	}

	/** 应用程序根目录 */
	public static final String getBaseDir() {
		// The result always ends with a slash, so callers append subfolder names directly.
		String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sylemex/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	/** 图片缓存根目录 */
	public static String getImageCacheDir() {
		String tempDir = getBaseDir() + "cache/Image/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	public static String getLogDir() {
		String tempDir = getBaseDir() + "log/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	public static String getVoucherImageDir() {
		String tempDir = getBaseDir() + "voucherImage/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	/** 商品图片目录 */
	public static String getGoodsDir() {
		// For example, a base of "<root>/sylemex/" gives "<root>/sylemex/cache/Image/Goods/", with
		// the base, cache/Image and Goods folders each ensured in turn.
		String tempDir = getImageCacheDir() + "Goods/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	/** 主题图片目录 */
	public static String getSubjectDir() {
		String tempDir = getImageCacheDir() + "Subject/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	/** 其他要缓存图片目录 */
	public static String getOtherDir() {
		String tempDir = getImageCacheDir() + "Other/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}

	/** 应用程序更新目录 */
	public static String getUpdateDir() {
		String tempDir = getBaseDir() + "update/";
		CacheUtil.ensureDir(tempDir);
		return tempDir;
	}
}
