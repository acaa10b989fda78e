/*
 * Negative-button handler of BindFastTask's real-name confirm dialog; pressing it only closes the
 * dialog, so no second bind starts.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class BindCancelClickListener implements DialogInterface.OnClickListener {
    final BindFastTask task;

    BindCancelClickListener(BindFastTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
