/*
 * Gives the app a random UUID that stays the same across launches of one installation. The first
 * call writes a new UUID to the file INSTALLATION in the app's private files directory if it is
 * missing. It then reads the file back and caches the text in a static field, which later calls
 * return.
 */
package com.sylemex.bianlitong.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import com.sylemex.bianlitong.util2.Logger;

/**
 * 标准UUID生成环境。<br/>
 * 
 */
public class InstallationId {

	private static String installationId = null;

	/**
	 * Synchronized so two first calls can't both create the file. If writing or reading throws,
	 * the error is logged, null is returned and the next call tries again.
	 */
	public synchronized static String getInstallationId(Context context) {
		if (installationId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installation.exists()) {
					writeUuid(installation);
				}
				installationId = readFile(installation);
			} catch (Exception ex) {
				Logger.logThrowable(ex);
			}
		}
		return installationId;
	}

	private static String readFile(File installation) throws IOException {
		RandomAccessFile stream = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) stream.length()];
		stream.readFully(bytes);
		stream.close();
		return new String(bytes);
	}

	private static void writeUuid(File installation) throws IOException {
		String id = UUID.randomUUID().toString();
		FileOutputStream out = new FileOutputStream(installation);
		out.write(id.getBytes());
		out.close();
	}
}
