/*
 * Holds one process-wide camera session for barcode scanning. init stores a Context-bound instance
 * and get returns it. open attaches the camera to a SurfaceHolder and records the preview size,
 * and startPreview must follow before frames or focus can be requested. Frames and focus results
 * arrive asynchronously through the two inner callbacks. Each callback forwards one Message to the
 * Handler set by the latest request and then forgets it. The framing rectangle is computed once
 * from the display size and scaled into preview coordinates, so the decoder crops only the area
 * the user sees inside the frame.
 */
package com.sylemex.bianlitong.Zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫描用的相机：打开/关闭相机、预览、按请求取一帧预览画面和自动对焦，
 * 以及屏幕上的取景框和它在预览画面中的位置。
 */
public final class CameraManager {

	/** 自动对焦完成后再次对焦前的间隔 */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	/**
	 * Single shared instance, null until init has run, so get returns null before that.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewCallback previewCallback = new PreviewCallback();
	private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
	private Camera camera;
	private Point previewSize;
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * True between startPreview and stopPreview; the frame and focus request methods do nothing
	 * while it is false.
	 */
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	/** 用Application初始化 */
	public static void init(Context context) {
		// A new instance is made only for a different Context object, so a repeated init with the
		// same one keeps the open camera and the cached rectangles.
		if (cameraManager == null || cameraManager.context != context) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** 打开相机并把预览画到holder上 */
	public void open(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when the device has no back-facing camera, hence the check
			// below.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
			camera.setPreviewDisplay(holder);
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewSize = new Point(size.width, size.height);
			// Clearing the cached preview rectangle makes getFramingRectInPreview rescale it for
			// this camera's preview size.
			framingRectInPreview = null;
		}
	}

	public void close() {
		if (camera != null) {
			// Preview is stopped before release, and stopPreview also drops the registered
			// handlers, so no frame or focus message is sent after close.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			// With the handlers gone, a frame or focus result already in flight is dropped instead
			// of delivered.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/** 下一帧预览画面发给handler：what，arg1=宽，arg2=高，obj=NV21数据 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// A one-shot callback delivers at most one frame per request, so the caller must ask
			// again for every frame it wants.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** 自动对焦，完成后（隔一会儿）发what给handler */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			// Each focus cycle needs a new call; AutoFocusCallback posts the message after
			// AUTO_FOCUS_INTERVAL_MS, and the receiver can then ask again.
			camera.autoFocus(autoFocusCallback);
		}
	}

	/** 屏幕上的取景框（屏幕坐标） */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// The width is three quarters of the screen width; the height is two thirds of that
			// width, capped at three quarters of the screen height; the frame is centered. For
			// 1080x1920: width 810, height min(540, 1440)=540, left 135, top 690.
			int width = metrics.widthPixels * 3 / 4;
			int height = Math.min(width * 2 / 3, metrics.heightPixels * 3 / 4);
			int left = (metrics.widthPixels - width) / 2;
			int top = (metrics.heightPixels - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/** 取景框在预览画面中的位置（预览坐标）；相机没打开时为null */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null && previewSize != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Rect rect = new Rect(getFramingRect());
			// Each edge is scaled by the preview-to-screen ratio on its own axis. With a 1280x720
			// preview on a 1080x1920 screen, left 135 becomes 135*1280/1080=160 and top 690
			// becomes 690*720/1920=258 after integer division.
			rect.left = rect.left * previewSize.x / metrics.widthPixels;
			rect.right = rect.right * previewSize.x / metrics.widthPixels;
			rect.top = rect.top * previewSize.y / metrics.heightPixels;
			rect.bottom = rect.bottom * previewSize.y / metrics.heightPixels;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/** 取一帧预览画面中取景框内的亮度数据 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Requires open to have run first, since rect is null without a preview size.
		Rect rect = getFramingRectInPreview();
		// The crop is the frame rectangle in preview coordinates. The final false leaves the image
		// unmirrored.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(),
				false);
	}

	/** 一次性的预览回调：把一帧发给请求它的handler */
	private final class PreviewCallback implements Camera.PreviewCallback {
		private Handler handler;
		private int message;

		void setHandler(Handler handler, int message) {
			this.handler = handler;
			this.message = message;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Copying to a local and clearing the field before sending means one setHandler call
			// yields at most one delivered frame.
			Handler target = handler;
			if (target != null && previewSize != null) {
				handler = null;
				// The width and height come from the preview size read at open, not from the
				// callback.
				target.obtainMessage(message, previewSize.x, previewSize.y, data).sendToTarget();
			}
		}
	}

	private static final class AutoFocusCallback implements Camera.AutoFocusCallback {
		private Handler handler;
		private int message;

		void setHandler(Handler handler, int message) {
			this.handler = handler;
			this.message = message;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			Handler target = handler;
			if (target != null) {
				handler = null;
				// The message is delayed, so the next focus request can start no sooner than
				// AUTO_FOCUS_INTERVAL_MS after this one ends. obj carries the boxed success flag.
				target.sendMessageDelayed(target.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
			}
		}
	}
}
