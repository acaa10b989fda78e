/*
 * Finishes the given activity after five minutes with no call to onActivity. Each call cancels the
 * pending finish and schedules a new one, and shutdown cancels it without rescheduling. The finish
 * runs on the main looper.
 */
package com.sylemex.bianlitong.Zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面长时间没有动静（没有扫到条码）时关闭它。
 */
public final class InactivityTimer {

	/** 5分钟没有动静就关闭 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		// The first countdown starts as soon as the timer is created.
		onActivity();
	}

	/** 有动静了：重新计时 */
	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
