/*
 * Runs a card payment off the main thread for BltCardPayAct: onPreExecute shows a cancelable
 * progress dialog, doInBackground passes the four strings to the data cache's payByCard, and
 * onPostExecute dismisses the dialog and closes the activity with a result code.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Result;

/**
 * Takes four strings for payByCard. It finishes the activity with result 1 on success, or 2
 * with an "ErrorMessage" extra on failure.
 */
class BltCardPayTask extends AsyncTask
{
    final BltCardPayAct payAct;
    ProgressDialog progressDialog;

    BltCardPayTask(BltCardPayAct act)
    {
        payAct = act;
    }

    /**
     * Needs at least four elements, and the call blocks, so it runs only from doInBackground.
     */
    protected Result pay(String param[])
    {
        return payAct.appData.getDataCache().payByCard(param[0], param[1], param[2], param[3]);
    }

    protected void handleResult(Result result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // Success is read from the Boolean in the result's data, not from its message.
        if(((Boolean)result.getData()).booleanValue())
        {
            payAct.setResult(1);
            payAct.finish();
        } else
        {
            payAct.showToast(result.getMessage());
            Intent data = new Intent();
            data.putExtra("ErrorMessage", result.getMessage());
            payAct.setResult(2, data);
            payAct.finish();
        }
    }

    protected Object doInBackground(Object params[])
    {
        return pay((String[])params);
    }

    protected void onCancelled()
    {
        super.onCancelled();
    }

    protected void onPostExecute(Object result)
    {
        handleResult((Result)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // Cancelable is true, so cancelling the dialog reaches PayCancelListener.
        progressDialog = ProgressDialog.show(payAct, "\u8BF7\u7A0D\u5019", "\u52AA\u529B\u52A0\u8F7D\u4E2D", false, true, new PayCancelListener(this));
    }
}
