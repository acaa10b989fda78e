/*
 * Turns a vertical LinearLayout into a pull-to-refresh container. init puts a header TextView at
 * index 0 with a negative top margin equal to its height, so the header starts hidden above the
 * content. onInterceptTouchEvent takes over a gesture only when the finger moves down past the
 * touch slop while the second child is at its top. onTouchEvent then moves the header by half the
 * finger travel. Releasing past the header height shows the whole header, sets refreshing and
 * calls the listener; gestures pass through until finishRefreshing clears the flags and hides the
 * header again.
 */
package com.sylemex.bianlitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：竖直的LinearLayout，顶部有一个隐藏的提示头，其下是布局中的内容。
 * 内容滚动到顶部时继续下拉，拉过提示头的高度后松开即进入刷新状态并调用
 * listener.onRefresh(this)，刷新结束后由调用方调用finishRefreshing()收起提示头。
 */
public class RefreshableView extends LinearLayout {

	private TextView headerView;
	private int headerHeight;
	private int touchSlop;

	private RefreshableViewListener refreshListener;
	/**
	 * Off by default: nothing is intercepted and touches go to the default handling until
	 * setRefreshEnabled(true).
	 */
	private boolean refreshEnabled = false;
	/**
	 * While true, both touch handlers step aside, so a second refresh cannot start before
	 * finishRefreshing is called.
	 */
	private boolean refreshing = false;
	private boolean pulling = false;
	/**
	 * Y of the gesture's ACTION_DOWN; every pull distance is measured from it.
	 */
	private float startY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		// 提示头的高度，也是触发刷新所需的下拉距离
		headerHeight = (int) (50 * density + 0.5f);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A top margin of minus the full height puts the header entirely above the layout's top
		// edge.
		lp.topMargin = -headerHeight;
		// 构造时加入，布局中的子控件在其后加入
		addView(headerView, 0, lp);
	}

	public void setRefreshListener(RefreshableViewListener listener) {
		this.refreshListener = listener;
	}

	public void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	// 刷新完成，收起提示头
	public void finishRefreshing() {
		refreshing = false;
		pulling = false;
		headerView.setText("下拉刷新");
		setHeaderOffset(0);
	}

	private void setHeaderOffset(int offset) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		// Offset 0 hides the header and headerHeight shows all of it; a larger offset during a
		// pull leaves a gap above the header.
		lp.topMargin = offset - headerHeight;
		headerView.setLayoutParams(lp);
	}

	// 内容是否已在顶部（不能再向上滚动）
	private boolean isContentAtTop() {
		// With only the header there is no content to scroll, so a pull always counts as being at
		// the top.
		if (getChildCount() < 2)
			return true;
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getChildCount() == 0)
				return true;
			// The first item must be showing and its row must not be scrolled up under the list's
			// top padding; a partly scrolled first row gives false.
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// Views other than lists count as at the top when they are not scrolled vertically.
		return content.getScrollY() <= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!refreshEnabled || refreshing)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than the touch slop steals the gesture. Upward moves,
			// and moves while the content can still scroll, stay with the child.
			if (event.getY() - startY > touchSlop && isContentAtTop()) {
				pulling = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!refreshEnabled || refreshing)
			return super.onTouchEvent(event);
		// Half the finger travel, so the finger must move twice headerHeight to trigger a refresh.
		// With headerHeight 100, startY 200 and y 420, the distance is 110 and the header reads
		// 松开刷新.
		int distance = (int) ((event.getY() - startY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child consumed the down event; returning true makes the rest of the
			// gesture come to this view.
			startY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (distance > 0) {
				pulling = true;
				setHeaderOffset(distance);
				headerView.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
			} else {
				// Dragging back above the start point hides the header instead of giving it a
				// negative offset.
				setHeaderOffset(0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL never starts a refresh, even past the threshold; it only hides the
			// header.
			if (pulling && distance >= headerHeight
					&& event.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				headerView.setText("正在刷新…");
				// The header stays fully shown until the caller calls finishRefreshing.
				setHeaderOffset(headerHeight);
				if (refreshListener != null)
					refreshListener.onRefresh(this);
			} else {
				setHeaderOffset(0);
			}
			pulling = false;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
