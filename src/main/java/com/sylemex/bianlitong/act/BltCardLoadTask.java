/*
 * Loads the card records off the UI thread into the card screen's cards list. The progress dialog
 * can be cancelled and is wired to BltCardLoadCancelListener, which stops the task and leaves the
 * screen. On code 0 the data is appended and the adapter refreshed; any other code toasts the
 * message.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.Collection;

/**
 * 加载卡信息
 * 
 * 
 */
class BltCardLoadTask extends AsyncTask<String, Integer, Result> {

    final BltCardManageAct manageAct;
    /**
     * 进度条
     */
    ProgressDialog progressDialog;

    BltCardLoadTask(BltCardManageAct manageAct) {
        this.manageAct = manageAct;
    }

    protected Result loadCards(String... params) {
        // Any exception is logged and turned into a null result, which handleCardsResult treats as
        // nothing to show.
        Result result = null;
        try {
            // 获取数据列表
            result = manageAct.appData.getDataCache().loadCardRecords();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return result;
    }

    protected void handleCardsResult(Result result) {
        super.onPostExecute(result);

        // 关闭进度条
        progressDialog.dismiss();

        // 处理数据
        if (result != null) {
            if (result.getCode() == 0) {
                // This appends to any cards already present. The data must be a Collection of
                // ChoiceItem, because the adapter casts each element.
                manageAct.cards.addAll((Collection) result.getData());
                manageAct.cardAdapter.notifyDataSetChanged();
            } else {
                manageAct.showToast(result.getMessage());
            }
        }
    }

    @Override
    protected Result doInBackground(String... params) {
        return loadCards(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        handleCardsResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(manageAct,
                manageAct.getText(R.string.wait),
                manageAct.getText(R.string.isloading), false, true,
                new BltCardLoadCancelListener(this));
    }
}
