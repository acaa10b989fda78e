/*
 * Shows a three-page help slideshow in an ImageSwitcher that the user pages through by swiping.
 * onTouch records where the press started and, on release, calls showNext or showPrevious. Those
 * move pageIndex and set the slide direction of the animation.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;

import com.sylemex.bianlitong.R;

public class HelpAct extends BaseActivity implements View.OnTouchListener{

	//V
	ImageSwitcher switcher ;
	
	//M
	int[] pageImages = new int[]{R.drawable.help_page1,R.drawable.help_page2,R.drawable.help_page3} ;
	/**
	 * Index into pageImages, kept between 0 and pageImages.length - 1 by the bounds checks in
	 * showNext and showPrevious.
	 */
	int pageIndex = 0 ;
	float downX =0 ;
	float downY = 0 ;
	
	private void showNext(){
		
		if(this.pageIndex + 1 < pageImages.length){
			this.pageIndex++;
			switcher.setInAnimation(this, R.anim.move_left_in2);
			switcher.setOutAnimation(this, R.anim.move_left_out2);
			switcher.setImageResource(pageImages[this.pageIndex]);
		}
	}
	
	private void showPrevious(){
		
		if(this.pageIndex > 0){
			this.pageIndex--;
			switcher.setInAnimation(this, R.anim.move_right_in2);
			switcher.setOutAnimation(this, R.anim.move_right_out2);
			switcher.setImageResource(pageImages[this.pageIndex]);
		}
	}
	
	@Override
	void initViews() {
		
		switcher = (ImageSwitcher)findViewById(R.id.is_helpAct);
	}

	@Override
	void initData() {
		
		switcher.setOnTouchListener(this);
		switcher.setOnClickListener(new HelpNextListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		layoutResId = R.layout.act_help ;
		super.onCreate(savedInstanceState);


		switcher.setFactory(new HelpViewFactory(this));
		switcher.setImageResource(pageImages[pageIndex]);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		float x = event.getX() ;
		float y = event.getY() ;
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			this.downX = x ;
			this.downY = y ;
			break;
			
		case MotionEvent.ACTION_UP:

			// A horizontal move of more than 50 pixels counts as a swipe. Pressing at x 300 and
			// lifting at 220 gives 80, which shows the next page. Moves of 50 or less fall through
			// and return false, leaving the event to the switcher and its click listener.
			if(downX - x > 50){
				// next pic
				this.showNext();
				return true ;
			}
			
			if(x - downX > 50){
				this.showPrevious();
				return true ;
			}
		
		default:
			break;
		}
	
		return false;
	}
}
