/*
 * Converts dp values to pixels using the context's display density.
 */
package com.sylemex.bianlitong.util;

import android.content.Context;

/** 屏幕尺寸换算工具类。
 * 
 */
public class DisplayUtils {

	/** dp 转为像素 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which
		// truncates to 5.
		return (int) (dp * density + 0.5f);
	}
}
