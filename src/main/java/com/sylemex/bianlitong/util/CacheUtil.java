/*
 * Creates and recursively deletes directories by path using java.io.File.
 */
package com.sylemex.bianlitong.util;

import java.io.File;

/** 缓存目录工具类。
 * 
 */
public class CacheUtil {

	/** 目录不存在时创建 */
	public static boolean ensureDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent directories, and returns false if creation
			// fails.
			return dir.mkdirs();
		}
		return true;
	}

	/** 递归删除目录及其中的文件 */
	public static void deleteDir(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// Children are deleted first because File.delete does not remove a non-empty directory.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
