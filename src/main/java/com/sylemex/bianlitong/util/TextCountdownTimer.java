/*
 * Shows a countdown as HH:MM:SS in a TextView, updated on each timer tick and replaced by a
 * finished message at the end. Views that aren't TextViews are ignored.
 */
package com.sylemex.bianlitong.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class TextCountdownTimer extends CountDownTimer {

    private View view;
    private long hours, minutes, seconds;

    public TextCountdownTimer(long millisInFuture, long countDownInterval, View v) {
        super(millisInFuture, countDownInterval);
        view = v;
    }

    private void showText(String txt){
        if(view instanceof TextView){
            ((TextView)view).setText(txt);
        }
    }

    @Override
    public void onFinish() {
        showText("已结束");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For 3,725,000 ms left: hours is 1, minutes is (3,725,000 - 3,600,000) / 60,000 = 2, and
        // seconds is 5,000 / 1,000 = 5, shown as "01:02:05". Values under 10 get a leading zero.
        // Hours are not capped, so 100 hours shows three digits.
        hours = millisUntilFinished / 1000 / 3600;
        minutes = (millisUntilFinished - hours * 3600 * 1000) / 1000 / 60;
        seconds = (millisUntilFinished - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;
        showText((hours < 10 ? "0" + hours : hours) + ":"
                + (minutes < 10 ? "0" + minutes : minutes) + ":"
                + (seconds < 10 ? "0" + seconds : seconds));
    }
}
