/*
 * Close button of the network-error dialog: finishes the loading screen, then ends the whole
 * process with System.exit(0).
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
    final LoadingHandler handler;

    ExitListener(LoadingHandler h){ handler = h;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
        System.exit(0);
    }
}
