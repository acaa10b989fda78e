/*
 * Sets up the app-wide logger and gates optional debug messages by tag. init builds a FileLogger
 * that writes both to a file under the external storage root and to logcat, installs it on Logger,
 * and logs a first line. getRootPath finds that root and caches it. logIfEnabled forwards a
 * message only when its LogTag is in enabledTags.
 */
package com.sylemex.bianlitong.util;

import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import com.sylemex.bianlitong.util2.Logger;

/** 调试日志类。
 *
 */
public class AppLog {

	/**
	 * Holds LogTag values; any tag not present here silences every logIfEnabled call made with it.
	 */
	static Set enabledTags = new HashSet();

	public static void reset() {
	}

	/** 根据LogTag记录日志。
	 * @param TAG 日志的tag
	 * @param msg 要记录的消息
	 * @param tag 使日志生效的标签 */
	public static void logIfEnabled(String TAG, String msg, LogTag tag) {
		if (enabledTags.contains(tag))
			Logger.log(TAG, msg);
	}

	private static String logDirectory;
	private static String logFileName;

	/** 初始化日志框架 */
	public static void init() {

		/** 日志文件存放目录是外部存储根目录下的 "sylemex/log/" */
		logDirectory = getRootPath() + "sylemex/log/";

		/** 日志文件名称 */
		logFileName = "trace.log";
		com.sylemex.bianlitong.util2.FileLogger logger = new com.sylemex.bianlitong.util2.FileLogger();
		logger.setFileEnabled(true);// 可以输出到文件

		logger.setLogcatEnabled(true); // 可以输出到logcat
		logger.setLevel(5);
		logger.setTag("NGS-bianlitong"); // 设置tag

		// The directory and file name are set after the output switches and before the logger
		// becomes global through Logger.setLogger.
		logger.setLogFile(logDirectory, logFileName);
		Logger.setLogger(logger);// 设置

		Logger.log("started");// 输出日志
	}

	private static String cachedRoot;

	/**
	 * The result is cached after the first call. The storage path gets a trailing slash so init
	 * can append "sylemex/log/" directly. When storage isn't mounted, the directory is null or the
	 * query throws, "/sdcard/" is used instead.
	 */
	private static String getRootPath() {
		String rootPath;
		if (cachedRoot != null) {
			rootPath = cachedRoot;
		} else {
			try {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					File sdCardDir = Environment.getExternalStorageDirectory();
					if (sdCardDir != null) {
						rootPath = sdCardDir.getAbsolutePath();
						if (!rootPath.endsWith("/")) {
							rootPath = rootPath + "/";
						}
					} else {
						rootPath = "/sdcard/";
					}
				} else {
					rootPath = "/sdcard/";
				}
			} catch (Exception e) {
				rootPath = "/sdcard/";
			}
			cachedRoot = rootPath;
		}
		return rootPath;
	}

}
