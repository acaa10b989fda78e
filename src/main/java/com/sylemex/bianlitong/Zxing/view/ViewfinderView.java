/*
 * Draws the scanning overlay from the rectangle CameraManager computes, so nothing is drawn before
 * init has made a manager. While scanning, it dims everything outside the frame, outlines the
 * frame, steps a red line down it, and plots candidate points collected from the decode thread. It
 * then schedules a redraw of just the frame area every ANIMATION_DELAY. Once a result bitmap is
 * set, the surround darkens further, the bitmap fills the frame, and animation stops until
 * drawViewfinder clears it.
 */
package com.sylemex.bianlitong.Zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.sylemex.bianlitong.Zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框：框外变暗，框内一条扫描线和可能的条码点；
 * 扫到后框内显示扫到的画面。
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 100L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_COLOR = 0xB0000000;
	private static final int FRAME_COLOR = 0xFF00CC00;
	private static final int LASER_COLOR = 0xFFFF0000;
	private static final int POINT_COLOR = 0xC0FFFF00;
	/**
	 * Limits how many points are kept between two draws.
	 */
	private static final int MAX_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private Bitmap resultBitmap;
	/**
	 * Distance of the scan line below the frame top, advanced 5 pixels per draw.
	 */
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		Rect frame = manager == null ? null : manager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
		// Four rectangles cover the areas above, left of, right of and below the frame, leaving
		// the frame itself clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			// Returning here skips postInvalidateDelayed, so the animation stops while a result is
			// shown.
			return;
		}

		paint.setColor(FRAME_COLOR);
		// Each border edge is 2 pixels thick and drawn inside the frame.
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

		paint.setColor(LASER_COLOR);
		// Wraps at the frame height: with a 540 pixel frame the line goes 0, 5, ... 535 and back
		// to 0. Math.max keeps a zero-height frame from dividing by zero.
		laserOffset = (laserOffset + 5) % Math.max(frame.height(), 1);
		int laserY = frame.top + laserOffset;
		canvas.drawRect(frame.left + 2, laserY - 1, frame.right - 2, laserY + 1, paint);

		// 解码线程找到的点（预览坐标）画到取景框里
		Rect preview = manager.getFramingRectInPreview();
		synchronized (possibleResultPoints) {
			if (preview != null && preview.width() > 0 && preview.height() > 0) {
				paint.setColor(POINT_COLOR);
				for (ResultPoint point : possibleResultPoints) {
					// Points are in crop coordinates and are scaled by frame size over crop size.
					// With a 960 pixel wide crop and an 810 pixel frame at left 135, x=480 maps to
					// 135+480*810/960=540.
					float x = frame.left + point.getX() * frame.width() / preview.width();
					float y = frame.top + point.getY() * frame.height() / preview.height();
					canvas.drawCircle(x, y, 4.0f, paint);
				}
			}
			// The list is cleared after every draw, even when no preview rectangle exists, so each
			// draw shows only points found since the last one.
			possibleResultPoints.clear();
		}

		// Only the frame area is invalidated, since only the line and the points change between
		// draws.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** 回到扫描状态 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** 框内显示扫到的画面 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	/** 解码线程找到的可能的条码点 */
	public void addPossibleResultPoint(ResultPoint point) {
		// Called from the decode thread, hence the lock shared with onDraw. Points past MAX_POINTS
		// are dropped until the next draw clears the list.
		synchronized (possibleResultPoints) {
			if (possibleResultPoints.size() < MAX_POINTS) {
				possibleResultPoints.add(point);
			}
		}
	}
}
