/*
 * Runs on the decode thread's looper and turns each DECODE message into one decode attempt over
 * the part of the frame inside the viewfinder. The frame is cropped through CameraManager,
 * binarized, and passed to a MultiFormatReader that is configured once with the thread's hints and
 * reset after every attempt. The outcome goes back to the activity's handler in one of two ways. A
 * success sends DECODE_SUCCEEDED with the Result and a grayscale thumbnail of the crop. A failure
 * sends DECODE_FAILED, so the main handler asks for the next frame. QUIT stops the looper, which
 * ends the thread.
 */
package com.sylemex.bianlitong.Zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylemex.bianlitong.Zxing.camera.CameraManager;
import com.sylemex.bianlitong.act.CaptureActivity;

import java.util.Hashtable;

/**
 * 在解码线程上解一帧预览画面（取景框内），结果发回CaptureActivity的handler。
 */
final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case CaptureActivityHandler.DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureActivityHandler.QUIT:
			// myLooper is this thread's looper because the handler was created on it.
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// decodeWithState keeps the hints set in the constructor instead of setting them again
			// for each frame.
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 这一帧没有条码
		} finally {
			// Reset runs on success and failure alike, so no reader state carries into the next
			// frame.
			multiFormatReader.reset();
		}

		Handler handler = activity.getHandler();
		// With no handler on the activity, the outcome is dropped and no further frame is
		// requested.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
			Bundle bundle = new Bundle();
			// The thumbnail lets the viewfinder show the scanned image in place of the live frame.
			bundle.putParcelable(DecodeThread.BARCODE_BITMAP, toBitmap(source));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		}
	}

	/** 取景框内的灰度画面 */
	private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
		// renderThumbnail returns ARGB pixels at reduced size, so the width and height here are
		// the thumbnail's, not the crop's.
		int[] pixels = source.renderThumbnail();
		int width = source.getThumbnailWidth();
		int height = source.getThumbnailHeight();
		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}
}
