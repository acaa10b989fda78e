/*
 * Stand-in for the GifView widget of the com.ant.liao library (an animated-GIF view), which cannot be had.
 * HomeFragment inflates it from XML (iv_home_gif) and calls setGifImage(R.drawable.home_gift): this view shows
 * the drawable it is given (as a still picture, through ImageView).
 */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the drawable resource resId. */
	public void setGifImage(int resId) {
		setImageResource(resId);
	}
}
