/*
 * Loads one page of card transactions for BltCardTransactionDetailsListAct and merges it into that
 * activity's state. onPreExecute shows the loading footer, and doInBackground calls the data
 * cache's loadTransactionHistory with four strings. handleResult then appends the records, updates
 * the footer, the exhausted flag and pageNo, and clears queryTask.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.Collection;
import java.util.List;

class TransactionDetailsLoadTask extends AsyncTask
{

    /**
     * Any other number of params, or any exception (which is logged), gives null, and handleResult
     * treats null as a network error.
     */
    protected Result load(String params[])
    {
        Result result;
        if(params.length == 4)
            try
            {
                result = activity.appData.getDataCache().loadTransactionHistory(params[0], params[1], params[2], params[3]);
            }
            catch(Exception e)
            {
                Logger.logThrowable(e);
                result = null;
            }
        else
            result = null;
        return result;
    }

    protected void handleResult(Result result)
    {
        super.onPostExecute(result);
        if(result == null)
        {
            activity.setFootViewText(activity.loadingFooter, R.string.more);
            activity.showToast("\u7F51\u7EDC\u8FDE\u63A5\u9519\u8BEF\uFF0C\u8BF7\u91CD\u65B0\u8FDE\u63A5");
            // exhausted is cleared so that the same page can be requested again.
            activity.exhausted = false;
        } else
        if(result.getCode() == 0)
        {
            // Pages hold up to 10 records: an empty page or one with fewer than 10 marks the end,
            // and a full page leaves more to load. Example: 23 records load as 10, 10, then 3, and
            // the third page sets exhausted.
            if(((List)result.getData()).size() == 0)
            {
                activity.setFootViewText(activity.loadingFooter, R.string.info_null);
                activity.showToast("\u6CA1\u6709\u66F4\u591A\u7684\u8BB0\u5F55\u4E86");
                activity.exhausted = true;
            } else
            if(((List)result.getData()).size() == 10)
            {
                activity.records.addAll((Collection)result.getData());
                activity.setFootViewText(activity.loadingFooter, R.string.more);
                activity.exhausted = false;
            } else
            if(((List)result.getData()).size() < 10)
            {
                activity.records.addAll((Collection)result.getData());
                activity.setFootViewText(activity.loadingFooter, R.string.info_null);
                activity.exhausted = true;
            }
            activity.recordAdapter.notifyDataSetChanged();
            // pageNo advances after every code-0 result, even an empty page.
            activity.pageNo++;
        } else
        {
            // Other codes show the result's message and leave exhausted unchanged.
            activity.showToast(result.getMessage());
            activity.setFootViewText(activity.loadingFooter, R.string.more);
        }
        // queryTask is cleared here and in onCancelled, so the activity can start another load.
        activity.queryTask = null;
    }

    protected Object doInBackground(Object params[])
    {
        return load((String[])params);
    }

    protected void onCancelled()
    {
        super.onCancelled();
        activity.queryTask = null;
    }

    protected void onPostExecute(Object result)
    {
        handleResult((Result)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        activity.loadingFooter.setVisibility(View.VISIBLE);
        activity.setFootViewLoading(activity.loadingFooter);
    }

    final BltCardTransactionDetailsListAct activity;

    TransactionDetailsLoadTask(BltCardTransactionDetailsListAct activity)
    {
        super();
        this.activity = activity;
    }
}
