/*
 * Acts on the startup check's outcome by choosing the next screen or dialog from msg.arg1, as set
 * by LoadingCheckRunnable.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.UpdateDialog;
import com.sylemex.bianlitong.config.ServerUrls;

class LoadingHandler extends Handler {
    final LoadingAct activity;

    LoadingHandler(LoadingAct a){activity = a;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
            case 0:
                // Help counts as seen for this version when the stored flag equals the current
                // version code, which HelpNextListener sets. Otherwise the help screens open
                // first.
                if (this.activity.appData.getSettingsStore().getHelpFlag() == AppConfig.versionCode) {
                    this.activity.startActivity(new Intent(activity, MainActivity.class));
                } else {
                    this.activity.startActivity(new Intent(activity, HelpAct.class));
                }
                this.activity.finish();
                break;
            case 1:
                // Retry runs the startup check again; close ends the process.
                new AlertDialog.Builder(this.activity).setTitle("网络连接错误").setPositiveButton(
                        "重新连接", new RetryListener(LoadingHandler.this)).setNegativeButton(
                        "关闭", new ExitListener(LoadingHandler.this)).create().show();
                break;
            case 2:
                // The offered version is the current code plus one, as text: 5 gives "6".
                // Dismissing this optional update opens the main screen through OpenMainCallback.
                new UpdateDialog(this.activity, "sylemex").showUpdateDialog(
                        ServerUrls.defaultUrl, (AppConfig.versionCode + 1) + "", new OpenMainCallback(LoadingHandler.this));
                break;
            case 3:
                // With a null callback, declining a required update does not lead on to the main
                // screen.
                new UpdateDialog(this.activity, "sylemex").showUpdateDialog(
                        ServerUrls.defaultUrl, (AppConfig.versionCode + 1) + "", null);
                break;
        }
    }
}
