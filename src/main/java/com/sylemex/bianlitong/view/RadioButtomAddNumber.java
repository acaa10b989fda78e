/*
 * Radio button that paints a numeric badge over its top-right area after its normal drawing.
 * setNumber stores the count and requests a redraw, and draw paints nothing for a count of zero or
 * less.
 */
package com.sylemex.bianlitong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtomAddNumber extends RadioButton {
	int number = 0;

	public RadioButtomAddNumber(Context context) {
		super(context);
	}

	public RadioButtomAddNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (number > 0) {
			int height = canvas.getHeight();
			int width = canvas.getWidth();
			// The badge centre sits a quarter of the height down and 2.7 quarters of the width
			// across. On a 100 by 80 canvas, that gives x = 25 * 2.7 = 67 and y = 20.
			int centerY = height / 4;
			int centerX = (int) (width / 4 * 2.7F);
			Paint p = new Paint();
			p.setAntiAlias(true);
			String numString = "";
			if (number <= 99) {
				numString = "" + number;
			} else {
				// Counts above 99 are shown as "99+".
				numString = "99" + "+";
			}
			p.setTypeface(Typeface.DEFAULT_BOLD);
			p.setTextSize(20);
			Paint.FontMetrics fm = p.getFontMetrics();
			float numWidth = p.measureText(numString);
			// Half of the ascent-minus-descent height; adding it to centerY sets the text baseline
			// so the digits sit around the centre.
			float numHeight = (Math.abs(fm.ascent) - fm.descent) / 2;
			// aChar is the larger of the text width and that half-height, and it sizes the badge's
			// radius or corners.
			float aChar = numWidth;
			if (numHeight > aChar)
				aChar = numHeight;
			float sX = centerX - numWidth / 2;
			float sY = centerY + numHeight;
			// A single digit gets a circle: a white disc 2 px wider than the green disc drawn on
			// top of it, which leaves a white ring.
			if (number < 10) {
				p.setColor(Color.WHITE);
				canvas.drawCircle(centerX, centerY, (int) (aChar / 2) + 8, p);
				p.setARGB(255, 133, 195, 46);
				canvas.drawCircle(centerX, centerY, (int) (aChar / 2) + 6, p);
				p.setColor(Color.WHITE);
				canvas.drawText(numString, sX, sY, p);
			} else if (number <= 99) {
				p.setColor(Color.WHITE);
				RectF l = new RectF(centerX - numWidth / 2 - 8, centerY - numHeight
						/ 2 - 8, centerX + numWidth / 2 + 8, centerY + numHeight / 2
						+ 8);
				canvas.drawRoundRect(l, (int) (aChar / 2),
						(int) (aChar / 2), p);
				p.setARGB(255, 133, 195, 46);
				l = new RectF(centerX - numWidth / 2 - 6, centerY - numHeight / 2 - 6,
						centerX + numWidth / 2 + 6, centerY + numHeight / 2 + 6);
				canvas.drawRoundRect(l, (int) (aChar / 2),
						(int) (aChar / 2), p);

				p.setColor(Color.WHITE);
				canvas.drawText(numString, sX, sY, p);
			} else {
				p.setColor(Color.WHITE);
				RectF l = new RectF(centerX - numWidth / 2 - 8, centerY - numHeight
						/ 2 - 8, centerX + numWidth / 2 + 8, centerY + numHeight / 2
						+ 8);
				canvas.drawRoundRect(l, (int) (aChar / 3),
						(int) (aChar / 3), p);
				p.setARGB(255, 133, 195, 46);
				l = new RectF(centerX - numWidth / 2 - 6, centerY - numHeight / 2 - 6,
						centerX + numWidth / 2 + 6, centerY + numHeight / 2 + 6);
				canvas.drawRoundRect(l, (int) (aChar / 3),
						(int) (aChar / 3), p);
				p.setColor(Color.WHITE);
				canvas.drawText(numString, sX, sY, p);
			}
		}
		invalidate();
	}

	/**
	 * Stores the count and schedules a redraw; a count of 0 hides the badge.
	 */
	public void setNumber(int num) {
		this.number = num;
		invalidate();
	}
}
