/*
 * ListView with a pull-down header that asks a listener to refresh. The header is inflated once,
 * measured, and hidden by a negative top padding equal to its height. onScroll records the first
 * visible item so that onTouchEvent tracks a pull only when the list is at its top. Touch moves
 * drive the state through DONE, PULL_To_REFRESH and RELEASE_To_REFRESH, and updateHeader redraws
 * the header for each state. Releasing past the threshold enters REFRESHING and calls the
 * listener, and the caller ends the refresh with showRefreshComplete, which hides the header
 * again.
 */
package com.sylemex.bianlitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

import java.util.Date;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Header states held in state; updateHeader turns each one into header visuals.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isPullTracking;

	private int headContentWidth;
	/**
	 * The header's natural height, used both to hide the header and as the pull threshold.
	 */
	private int headContentHeight;

	/**
	 * Finger y at the start of tracking; each move measures the pull as the current y minus
	 * startY.
	 */
	private int startY;
	private int firstItemIndex;

	private int state;

	/**
	 * Set when the pull crosses into RELEASE_To_REFRESH, so updateHeader plays the reverse arrow
	 * animation if the user drags back below the threshold; cleared on release.
	 */
	private boolean isBack;

	private EventListener refreshEvent;

	/**
	 * Stays false until setOnRefreshListener is called, so until then touches go straight to
	 * ListView without tracking.
	 */
	private boolean canRefresh;

	int visibleMode = 1;

	public PullToRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			initView(context);
	}

	private void initView(Context context) {
		this.setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.head, null);

		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrow_image_view);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured by hand to learn its height before it is
		// hidden.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		// A top padding of minus the height pushes the whole header above the list's top edge.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		// The header is not selectable, so taps on it are not reported as item clicks.
		addHeaderView(headView, null, false);

		setOnScrollListener(this);

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		// Fill-after keeps the arrow at its end angle once the animation finishes.
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		state = DONE;
		canRefresh = false;
	}



	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; a wrap or match height is left unspecified,
		// so the header reports the height its content wants.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void updateHeader() {
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);

			tipsTextview.setText(R.string.pull_to_refresh_release_label);
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);

			// isBack means the arrow was flipped, so it is turned back as the pull drops below the
			// threshold.
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);

				tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			} else {
				tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			}
			break;
		case REFRESHING:
			// Zero top padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(R.string.downloading);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			break;
		case DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextview.setText(R.string.refresh_finish);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			break;

		case LOADING:
			break;
		}
	}

	private void triggerRefresh() {
		if (refreshEvent != null) {
			refreshEvent.onEvent();
		}
	}

	/**
	 * Lets callers show the refreshing header themselves; it does not call the listener.
	 */
	public void showLoading() {
		state = REFRESHING;
		updateHeader();
	}

	/**
	 * Stamps the refresh time and hides the header. Callers must call this to leave REFRESHING,
	 * because touch handling ignores that state.
	 */
	public void showRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(getResources().getString(
				R.string.last_refresh)
				+ new Date().toLocaleString());
		updateHeader();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press made while the list is at its top starts tracking.
				if ((firstItemIndex == 0)&&!isPullTracking) {
					isPullTracking = true;
					startY = (int) event.getY();

				}
				break;

			case MotionEvent.ACTION_UP:
				// Releasing below the threshold just hides the header; releasing past it starts
				// the refresh and calls the listener.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						updateHeader();

					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						updateHeader();
						triggerRefresh();
					}
				}
				isPullTracking = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				// A drag that began mid-list starts tracking once the list reaches the top,
				// measuring from that point.
				if (!isPullTracking && firstItemIndex == 0) {
					isPullTracking = true;
					startY = tempY;
				}

				if (state != REFRESHING && isPullTracking && state != LOADING) {
					if (state == RELEASE_To_REFRESH) {
						// Keeps the list pinned to the header while the pull is tracked.
						setSelection(0);
						// The pull is divided by 3. With a 60 px header, a 180 px drag reaches the
						// threshold, and dragging back to 150 px (150 / 3 = 50, below 60) returns
						// to PULL_To_REFRESH.
						if (((tempY - startY) / 3 < headContentHeight)
								&& (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							updateHeader();

						} else if (tempY - startY <= 0) {
							state = DONE;
							updateHeader();

						}
					}
					if (state == PULL_To_REFRESH) {
						setSelection(0);
						if (((tempY - startY) / 3) >= headContentHeight) {
							state = RELEASE_To_REFRESH;
							isBack = true;
							updateHeader();

						} else if (tempY - startY <= 0) {
							state = DONE;
							updateHeader();
						}
					}

					if (state == DONE && firstItemIndex == 0) { // 因为更新了header的状态，所以要更新其UI
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							updateHeader();
						}
					}

					// The padding follows a third of the drag. With a 60 px header, a 90 px drag
					// gives -60 + 30 = -30, which shows the lower half of the header.
					if (state == PULL_To_REFRESH) {
						headView.setPadding(
								0,
								-1
										* headContentHeight
										+ ((tempY - startY) / 3), 0, 0);

					}

					if (state == RELEASE_To_REFRESH) {
						headView.setPadding(0, ((tempY - startY) / 3)
								- headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event is always passed on, so normal list scrolling still happens.
		return super.onTouchEvent(event);
	}

	/**
	 * Overload for BaseAdapter that stamps the last-update text before handing the adapter to
	 * ListView.
	 */
	public void setAdapter(BaseAdapter adapter) {
		lastUpdatedTextView.setText(getResources().getString(
				R.string.last_update)
				+ new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(EventListener event) {
		refreshEvent = event;
		// Registering a listener is what turns pull handling on.
		canRefresh = true;
	}

}
