/*
 * When the pay task's progress dialog is cancelled, dismisses it, cancels the task with
 * interruption allowed and closes the pay activity; a cancelled AsyncTask gets onCancelled instead
 * of onPostExecute, so handleResult sets no result.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class PayCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final BltCardPayTask task;

    PayCancelListener(BltCardPayTask task)
    {
        super();
        this.task = task;
    }

    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        task.cancel(true);
        task.payAct.finish();
    }
}
