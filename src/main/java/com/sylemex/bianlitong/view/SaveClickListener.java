/*
 * Save button action of the image preview dialog. It asks for confirmation in an alert, sending
 * the confirm button to SaveConfirmListener and the cancel button to SaveCancelListener. Each gets
 * this listener so it can reach the preview dialog.
 */
package com.sylemex.bianlitong.view;

import android.app.AlertDialog;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final InfoDialog dialog;

    SaveClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(dialog.context).setTitle("保存提示")
                .setMessage("您确定要保存该凭证吗")
                .setPositiveButton("确定", new SaveConfirmListener(this))
                .setNegativeButton("取消", new SaveCancelListener(this))
                .show();

    }
}
