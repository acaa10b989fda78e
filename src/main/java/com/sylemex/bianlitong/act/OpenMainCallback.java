/*
 * Update-dialog callback for an optional update. When the user declines, it opens the main screen
 * directly and closes the loading screen, without the help check.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;

class OpenMainCallback implements com.sylemex.bianlitong.app.UpdateCallback {
    final LoadingHandler handler;

    OpenMainCallback(LoadingHandler h) {
        handler = h;
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(handler.activity, MainActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
