/*
 * Drives the scan loop on the main thread with three states: PREVIEW while a frame is out for
 * decoding, SUCCESS after a result, and DONE after quit, when every message is ignored. The
 * constructor starts the decode thread and the preview, then asks for the first frame and focus.
 * Each DECODE_FAILED from the decode thread asks the camera for another frame, and that frame goes
 * straight to the decode thread's handler. AUTO_FOCUS keeps refocusing only while in PREVIEW. A
 * success passes the Result and the crop bitmap to CaptureActivity.handleDecode, and no further
 * frame is requested from here.
 */
package com.sylemex.bianlitong.Zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylemex.bianlitong.Zxing.camera.CameraManager;
import com.sylemex.bianlitong.act.CaptureActivity;

import java.util.Vector;

/**
 * 扫描界面的消息处理：开始预览，把预览帧交给解码线程，解码失败时再取一帧，
 * 解码成功时把结果交给CaptureActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

	/** 消息：自动对焦完成 */
	public static final int AUTO_FOCUS = 1;
	/** 消息（发给解码线程）：解码这一帧，arg1=宽，arg2=高，obj=数据 */
	public static final int DECODE = 2;
	/** 消息：解码成功，obj=Result，data中BARCODE_BITMAP=取景框内画面 */
	public static final int DECODE_SUCCEEDED = 3;
	/** 消息：这一帧没有解出条码 */
	public static final int DECODE_FAILED = 4;
	/** 消息（发给解码线程）：退出 */
	public static final int QUIT = 5;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its guard on this first call.
		state = State.SUCCESS;
		// Preview must be running before the requests below, since CameraManager ignores them
		// otherwise.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		// Anything still arriving from the decode thread or the camera after quit is dropped here.
		if (state == State.DONE) {
			return;
		}
		switch (message.what) {
		case AUTO_FOCUS:
			// 预览中就一直对焦
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case DECODE_SUCCEEDED:
			// Leaving PREVIEW also ends the focus loop, because the next AUTO_FOCUS no longer
			// re-requests.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			// 没解出来就再取一帧
			state = State.PREVIEW;
			// The frame is sent to the decode thread's handler, not this one, so decoding stays
			// off the main thread.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	/** 停止预览和解码线程 */
	public void quit() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// QUIT makes the decode thread's looper exit, which ends its run method.
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			// Waits at most half a second; the decode thread may still be running after that.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Removes results and focus messages that were posted before everything stopped.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}
}
