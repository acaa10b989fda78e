/*
 * Click listener that closes the given InfoDialog. The dialog uses it for its back arrow, its
 * picture tap and its cancel button.
 */
package com.sylemex.bianlitong.view;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final InfoDialog dialog;

    DismissListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
