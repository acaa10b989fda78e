/*
 * Loads the line items of an order, by order id, behind a cancelable progress dialog with
 * OrderGoodsLoadCancelListener attached. On an accepted result it opens OrderGoodsListAct with the
 * lines under "orderlist". A rejected result shows its message, and code 12 also closes the order
 * screen.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;

import java.io.Serializable;

class OrderGoodsLoadTask extends AsyncTask<String, Void, Result> {
    ProgressDialog progressDialog;
    final DetailOrderAct activity;
    Context context;

    OrderGoodsLoadTask(DetailOrderAct activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Result doInBackground(String... params) {
        return this.activity.appData.getDataCache().loadOrderLines(params[0]);
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        if (this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
            Intent intent = new Intent(this.activity, OrderGoodsListAct.class);
            Bundle bundle = new Bundle();
            // The data must be Serializable, or this cast fails at runtime.
            bundle.putSerializable("orderlist", (Serializable) result.getData());
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else {
            this.activity.showToast(result.getMessage());
            // Only code 12 closes the screen; every other rejected code keeps it open after the
            // toast.
            if (result.getCode() == 12) {
                this.activity.finish();
            }
        }

    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.context, this.context.getString(R.string.wait), this.context.getString(R.string.isloading), false, true, new OrderGoodsLoadCancelListener(this));
    }
}
