/*
 * Negative button of the save prompt. It does nothing itself, and the alert closes on the click as
 * AlertDialog buttons do.
 */
package com.sylemex.bianlitong.view;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnClickListener {
    final SaveClickListener owner;

    SaveCancelListener(SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
