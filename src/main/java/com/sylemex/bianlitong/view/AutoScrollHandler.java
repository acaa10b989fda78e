/*
 * Runs on the thread that built the BannerController, since the handler is created with it, and
 * advances the banner by one image per message only while auto-scroll is on. The message code is
 * never read.
 */
package com.sylemex.bianlitong.view;

import android.os.Handler;
import android.os.Message;

//延迟Handler类用于轮播
class AutoScrollHandler extends Handler {
    final BannerController banner;

    AutoScrollHandler(BannerController banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (banner.autoScrolling) {
            banner.showNext();
        }
    }
}
