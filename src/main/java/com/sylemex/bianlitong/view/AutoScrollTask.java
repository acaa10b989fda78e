/*
 * Timer task that moves each auto-scroll tick off the Timer's background thread by posting an
 * empty message to the banner's handler, which then calls showNext on its own thread.
 */
package com.sylemex.bianlitong.view;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final BannerController banner;

    AutoScrollTask(BannerController banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.handler.sendEmptyMessage(0x123);
    }
}
