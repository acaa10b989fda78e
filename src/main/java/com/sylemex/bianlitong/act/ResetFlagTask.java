/*
 * Timer job that clears MainActivity's static exitPending flag when it fires, on the timer's
 * thread.
 */
package com.sylemex.bianlitong.act;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final MainActivity activity;

    ResetFlagTask(MainActivity a){activity = a;}

    @Override
    public void run() {
        MainActivity.exitPending = false;
    }
}
