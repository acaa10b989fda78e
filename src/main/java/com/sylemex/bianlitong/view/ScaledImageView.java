/*
 * Lets the user pan an ImageView with one finger and zoom with two by editing its image matrix.
 * Each gesture copies the matrix into savedMatrix at its down event, and every move rebuilds
 * matrix from that copy, so error does not build up across moves. checkBounds then clamps the
 * scale and position against a bounding area before the matrix is applied. The bounding area is
 * the screen size set by the caller, else the Activity's display metrics, else the view's own
 * size.
 */
package com.sylemex.bianlitong.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片控件：单指拖动，双指缩放。图片不小于屏幕能完整显示的大小，最大放大4倍，
 * 拖动不超出屏幕范围（屏幕高度由调用方减去状态栏后设置）。
 */
public class ScaledImageView extends ImageView {

	/**
	 * Gesture modes: NONE ignores moves, DRAG translates, and ZOOM scales about mid.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 4f;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;

	private Matrix matrix = new Matrix();
	/**
	 * The matrix as it stood when the current drag or pinch began.
	 */
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	private float oldDist = 1f;

	public ScaledImageView(Context context) {
		super(context);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	// 可用区域：已设置的屏幕尺寸，未设置时取Activity的屏幕尺寸
	private int boundWidth() {
		if (screen_W > 0)
			return screen_W;
		if (mActivity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels;
		}
		// Last fallback: the view's own size, which is 0 before layout, and then checkBounds does
		// nothing.
		return getWidth();
	}

	private int boundHeight() {
		if (screen_H > 0)
			return screen_H;
		if (mActivity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.heightPixels;
		}
		return getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable d = getDrawable();
		// The limits divide by the intrinsic size, so without a drawable of positive size the
		// default handling is used.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return super.onTouchEvent(event);
		// 第一次触摸时从当前显示方式切换到矩阵方式，保持当前位置
		if (getScaleType() != ScaleType.MATRIX) {
			// getImageMatrix holds the matrix the previous scale type drew with, so copying it
			// first keeps the image where it was when the type switches.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		// Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers under 10 px apart give an unstable ratio, so no pinch starts and the mode
			// stays DRAG.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// The offset is the total movement since the down event, applied to the saved
				// matrix rather than added to the last move.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// For example, fingers 100 px apart at the start and 150 px now give scale 1.5
					// about their starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			checkBounds(d);
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting either finger of a pinch ends the gesture; the remaining finger does not
			// drag until a new down event.
			mode = NONE;
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return 0f;
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 限制缩放比例和位置，使图片不超出屏幕范围
	private void checkBounds(Drawable d) {
		int w = boundWidth();
		int h = boundHeight();
		if (w <= 0 || h <= 0)
			return;
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smallest scale shows the whole image. A 1080x1920 bound with a 2160x1440 image gives
		// min(0.5, 1.333) = 0.5, so maxScale is 2.
		float minScale = Math.min(w / dw, h / dh);
		float maxScale = minScale * MAX_SCALE;

		float[] values = new float[9];
		matrix.getValues(values);
		// Only the X scale is read; every postScale in this class is uniform, so Y matches it.
		float scale = values[Matrix.MSCALE_X];
		if (scale < minScale) {
			// Without a pivot this scales about the origin; the translation step below brings the
			// image back into bounds.
			matrix.postScale(minScale / scale, minScale / scale);
		} else if (scale > maxScale) {
			matrix.postScale(maxScale / scale, maxScale / scale, mid.x, mid.y);
		}

		RectF rect = new RectF(0, 0, dw, dh);
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// An image no wider than the bound is pinned to the left edge, not centred. A wider one
		// only has a gap on the left or right closed by moving that edge to 0 or w.
		if (rect.width() <= w) {
			dx = -rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		// Same rule vertically: a short image is pinned to the top.
		if (rect.height() <= h) {
			dy = -rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
}
