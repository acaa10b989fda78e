/*
 * Owns a background thread with its own Looper, on which a DecodeHandler decodes preview frames.
 * Before start, the constructor builds the decode hints: the accepted formats, an optional
 * character set, and a callback that forwards candidate points to the activity's viewfinder. run
 * creates the handler on the new thread. getHandler blocks on a latch until that handler exists,
 * so callers on other threads never receive null.
 */
package com.sylemex.bianlitong.Zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.sylemex.bianlitong.act.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的Looper上运行DecodeHandler。
 */
final class DecodeThread extends Thread {

	/**
	 * Bundle key under which DecodeHandler stores the crop thumbnail and CaptureActivityHandler
	 * reads it back.
	 */
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	/**
	 * Counted down exactly once, after run has assigned the handler.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(final CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		// A null or empty list falls back to the formats below.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// 默认：一维条码和二维码
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.UPC_A);
			decodeFormats.add(BarcodeFormat.UPC_E);
			decodeFormats.add(BarcodeFormat.EAN_13);
			decodeFormats.add(BarcodeFormat.EAN_8);
			decodeFormats.add(BarcodeFormat.CODE_39);
			decodeFormats.add(BarcodeFormat.CODE_93);
			decodeFormats.add(BarcodeFormat.CODE_128);
			decodeFormats.add(BarcodeFormat.ITF);
			decodeFormats.add(BarcodeFormat.CODABAR);
			decodeFormats.add(BarcodeFormat.QR_CODE);
			decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Called on the decode thread while a frame is decoding. It only queues points, and the
		// view draws them on its next redraw.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				if (activity.getViewfinderView() != null) {
					activity.getViewfinderView().addPossibleResultPoint(point);
				}
			}
		});
	}

	Handler getHandler() {
		try {
			// Blocks the caller until run reaches countDown; called right after start, this waits
			// for the thread to set up its looper.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// 不会被打断
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// Counting down after the assignment guarantees getHandler sees a non-null handler.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
