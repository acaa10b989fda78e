/*
 * Drives an ImageSwitcher banner with a row of indicator bars, one bar per item. setItems builds
 * the bars and loads the first image. showNext and showPrevious move a wrapping position, recolour
 * the bars and load the new image through callbacks that put it into the switcher. startAutoScroll
 * runs a Timer whose AutoScrollTask posts to AutoScrollHandler, which calls showNext while the
 * autoScrolling flag is set. A horizontal swipe stops auto-scroll, moves one step and restarts it,
 * so the next automatic step comes a full interval after the swipe.
 */
package com.sylemex.bianlitong.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.BannerItem;
import com.sylemex.bianlitong.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

//自定义一个Banner集合控制类
public class BannerController implements GestureDetector.OnGestureListener, View.OnTouchListener,
		ViewSwitcher.ViewFactory {
	Context context;
	ImageSwitcher switcher;
	LinearLayout indicatorContainer;
	/**
	 * Holds the caller's list itself, not a copy, because setItems stores the reference it is
	 * given.
	 */
	List items;// 元素集合
	ImageLoader imageLoader;
	/**
	 * The bar painted red for currentPosition. It stays null until setItems has run with at least
	 * one item.
	 */
	View currentIndicator;
	/**
	 * Null whenever auto-scroll is stopped; startAutoScroll always replaces it with a new Timer.
	 */
	Timer autoScrollTimer;
	private int currentPosition = 0;// 当前显示图片的顺序位置
	int scrollInterval = 3000;// 轮播间隔时间
	/**
	 * Created together with this object, so its messages are handled on the thread that
	 * constructed the controller.
	 */
	Handler handler = new AutoScrollHandler(this);
	/**
	 * Checked by the handler for each tick, so clearing it drops a tick the timer has already
	 * posted.
	 */
	boolean autoScrolling = false;// 允许自动轮播标志
	/**
	 * X of the last ACTION_DOWN. onTouch compares it with the X of ACTION_UP to detect a swipe.
	 */
	float touchStartX = 0; //TouchEvent事件开始点的坐标

	@Deprecated
	GestureDetector gestureDetector;//手势处理Detector

	/**
	 * Makes this object the view factory and touch listener of the switcher. Making the switcher
	 * long-clickable means it consumes ACTION_DOWN, so it keeps receiving the later ACTION_UP even
	 * though onTouch returns false on down.
	 */
	public BannerController(Context context, ImageSwitcher switcher,
			LinearLayout indicatorContainer) {
		this.context = context;
		this.switcher = switcher;
		this.indicatorContainer = indicatorContainer;
		switcher.setFactory(this);
		items = new ArrayList();
		gestureDetector = new GestureDetector(context, this);

		switcher.setOnTouchListener(this);
		switcher.setLongClickable(true);
	}

	/**
	 * Clears the stored list in place, which is the list last passed to setItems, and removes the
	 * bars. setItems only adds bars, so call reset first when replacing the items.
	 */
	public void reset() {
		currentPosition = 0;
		items.clear();
		indicatorContainer.removeAllViews();
	}

	//设置所有Item之后再调用start
	public void setItems(List aditems) {
		this.items = aditems;
		// For an empty list nothing is built and no image is loaded. currentIndicator then stays
		// null.
		if (this.items.size() > 0) {
			for (int i = 0; i < this.items.size(); i++) {
				View indicator = new View(context);
				// Zero width with weight 1 splits the row equally, so with 4 items each bar takes
				// a quarter of the width.
				indicator.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 0f), LinearLayout.LayoutParams.MATCH_PARENT,
						1f));// 平分线性布局
				// The tag is the boxed index. findViewWithTag(currentPosition) boxes the position
				// the same way, so the two match by equals.
				indicator.setTag(i);
				indicator
						.setBackgroundResource(R.drawable.home_title_progress_grey);
				indicator.setPadding(DisplayUtils.dpToPx(context, 1f), 0,
						DisplayUtils.dpToPx(context, 1f), 0);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator
						.getLayoutParams();
				lp.setMargins(1, 0, 1, 0);// 设置控件之间的间隔
				indicator.setLayoutParams(lp);
				indicatorContainer.addView(indicator);
			}

			// Marks the first bar red. This assumes currentPosition is still 0, as it is after
			// construction or reset.
			currentIndicator = indicatorContainer.findViewWithTag(0);
			currentIndicator
					.setBackgroundResource(R.drawable.home_title_progress_red);

			// The loader created here is reused by showNext and showPrevious for every later
			// image.
			imageLoader = new ImageLoader(context);
			imageLoader.loadImage(context, ((BannerItem) items.get(currentPosition)).getImageName(),
					AppConfig.getSubjectDir(), ServerUrls.photoUrl,
					new InitialImageCallback(this));
		}
	}

	//显示下一图片
	public void showNext() {
		// The leaving bar is set back to grey before the position changes.
		currentIndicator.setBackgroundResource(R.drawable.home_title_progress_grey);
		switcher.setInAnimation(context, R.anim.move_right_in);
		switcher.setOutAnimation(context, R.anim.move_right_out);
		if (items.size() > 0) {

			// Cancels the load for the image being left, keyed by its image name, before the
			// position moves on.
			if (imageLoader != null)
				imageLoader
						.cancelLoad(((BannerItem) items.get(currentPosition)).getImageName());

			// Wraps around at the end. With 3 items, position 2 becomes 3, which is past the last
			// index of 2, so it resets to 0.
			currentPosition++;

			//如果当前位置（顺序）超出图片集合的长度，则重置为第一张
			if (currentPosition > items.size() - 1)
				currentPosition = 0;

			currentIndicator = indicatorContainer.findViewWithTag(currentPosition);
			currentIndicator.setBackgroundResource(R.drawable.home_title_progress_red);

			// The callback only sets the loaded bitmap into the switcher. The rightward animations
			// set above run when it does.
			imageLoader.loadImage(context,
					((BannerItem) items.get(currentPosition)).getImageName(),
					AppConfig.getSubjectDir(), ServerUrls.photoUrl,
					new NextImageCallback(this));
		}
	}

	//显示上一图片
	public void showPrevious() {
		currentIndicator.setBackgroundResource(R.drawable.home_title_progress_grey);
		switcher.setInAnimation(context, R.anim.move_left_in);
		switcher.setOutAnimation(context, R.anim.move_left_out);
		if (items.size() > 0) {
			if (imageLoader != null)
				imageLoader
						.cancelLoad(((BannerItem) items.get(currentPosition)).getImageName());
			// Wraps the other way. With 3 items, position 0 becomes -1 and is reset to 2.
			currentPosition--;
			if (currentPosition < 0)
				currentPosition = items.size() - 1;
			currentIndicator = indicatorContainer.findViewWithTag(currentPosition);
			currentIndicator.setBackgroundResource(R.drawable.home_title_progress_red);
			imageLoader.loadImage(context,
					((BannerItem) items.get(currentPosition)).getImageName(),
					AppConfig.getSubjectDir(), ServerUrls.photoUrl,
					new PreviousImageCallback(this));
		}
	}

	//自动滚动
	public void startAutoScroll() {
		// Cancelling the old timer first keeps two timers from posting ticks at once.
		if (autoScrollTimer != null)//如果正在滚动则先停止
			autoScrollTimer.cancel();
		autoScrollTimer = null;

		autoScrolling = true;
		autoScrollTimer = new Timer();
		// The first tick comes after one interval, then one comes every interval. With 3000 ms,
		// ticks fall at 3 s, 6 s, 9 s and so on.
		autoScrollTimer.schedule(new AutoScrollTask(this), scrollInterval, scrollInterval);//依照一定间隔时间自动添加消息到Looper中
	}

	/**
	 * The flag is cleared before the timer is cancelled, so a message already queued by the timer
	 * is ignored by the handler.
	 */
	public void stopAutoScroll() {
		autoScrolling = false;
		if (autoScrollTimer != null)
			autoScrollTimer.cancel();
		autoScrollTimer = null;
	}

	public List getItems() {
		return items;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public View makeView() {
		// Called by the switcher for each of its child views, so both children get the same fixed
		// size.
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setAdjustViewBounds(false);

		// 参考PSD图纸得到比例16：5.5
		double width = AppConfig.screenWidth;
		// For a screen width of 1080 px the height is 1080 × 0.34375 = 371.25, which is truncated
		// to 371 px.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)width,(int)(width * 0.34375));
		iv.setLayoutParams(lp);

		return iv;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling of more than 50 px to the left shows the previous image, and one to the right
		// shows the next. Auto-scroll is restarted either way.
		if (e1.getX() - e2.getX() > 50) {
			stopAutoScroll();
			showPrevious();
			startAutoScroll();
			return true;
		} else if (e2.getX() - e1.getX() > 50) {
			stopAutoScroll();
			showNext();
			startAutoScroll();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The down position is only recorded and false is returned. Only an ACTION_UP that is more
	 * than 50 px from the start is consumed. For example, going from x=300 down to x=200 up is a
	 * 100 px leftward move, so it calls showPrevious.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float touchCurrent = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = touchCurrent;
				break;
			case MotionEvent.ACTION_UP:
				if (touchStartX - touchCurrent > 50) {
					stopAutoScroll();
					showPrevious();
					startAutoScroll();
					return true;
				} else if (touchCurrent - touchStartX > 50) {
					stopAutoScroll();
					showNext();
					startAutoScroll();
					return true;
				}

				break;
		}
		return false;

	}

}
