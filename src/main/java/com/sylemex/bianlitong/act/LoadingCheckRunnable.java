/*
 * Startup check that runs on a background thread. It checks the app version, preloads data when
 * the app may go on to the main screen, and reports the outcome to LoadingHandler through arg1 of
 * one message. RetryListener runs the same instance again after a network error.
 */
package com.sylemex.bianlitong.act;

import android.os.Message;

import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.UpdateStatus;
import com.sylemex.bianlitong.util.AppLog;

class LoadingCheckRunnable implements Runnable {
    final LoadingAct activity;

    LoadingCheckRunnable(LoadingAct a){activity = a;}

    @Override
    public void run() {
        this.activity.appData.clearUpdateStatus();
        AppLog.init();
        Result result = this.activity.appData.getDataCache().checkVersion();
        UpdateStatus status = (UpdateStatus) result.getData();
        Message msg = this.activity.handler.obtainMessage();
        // Normal (0) and CanUpdate (2) both preload subjects, hot goods for "1" and "3", and the
        // subject hot sort. MustUpdate (3) and NetError (1) skip loading, because the next step
        // for them is a dialog, not the main screen.
        if (status == UpdateStatus.Normal) {
            this.activity.appData.getDataCache().loadSubjects();
            this.activity.appData.getDataCache().loadHotGoods("1");
            this.activity.appData.getDataCache().loadHotGoods("3");
            this.activity.appData.getDataCache().loadSubjectHotSort();
            msg.arg1 = 0;
        } else if (status == UpdateStatus.CanUpdate) {
            this.activity.appData.getDataCache().loadSubjects();
            this.activity.appData.getDataCache().loadHotGoods("1");
            this.activity.appData.getDataCache().loadHotGoods("3");
            this.activity.appData.getDataCache().loadSubjectHotSort();
            msg.arg1 = 2;
        } else if (status == UpdateStatus.MustUpdate) {
            msg.arg1 = 3;
        } else if (status == UpdateStatus.NetError) {
            msg.arg1 = 1;
        }
        this.activity.handler.sendMessage(msg);
    }
}
