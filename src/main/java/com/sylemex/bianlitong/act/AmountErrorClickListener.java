/*
 * Positive-button handler for the error dialog that FetchAmountTask builds; a press does nothing
 * beyond the dialog's own dismissal.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

/**
 * 错误点击事件
 * 
 * 
 */
class AmountErrorClickListener implements DialogInterface.OnClickListener {
    final FetchAmountTask amountTask;
    AmountErrorClickListener(FetchAmountTask task) {
        this.amountTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
