/*
 * Retry button of the network-error dialog: runs the startup check again on a new background
 * thread.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
    final LoadingHandler handler;

    RetryListener(LoadingHandler h){ handler = h;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(handler.activity.startupCheck).start();
    }
}
