/*
 * Layout listener for the preview image. After the first layout that sees no height recorded, it
 * takes the top of the visible window frame as the status bar height. It then gives the image view
 * the screen height minus that value and the full screen width, for example 1920 − 63 = 1857 px.
 * Once the stored height is nonzero, later layouts skip the work.
 */
package com.sylemex.bianlitong.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class ScreenSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InfoDialog dialog;

    ScreenSizeListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        if (dialog.statusBarHeight == 0) {
            Rect rect = new Rect();
            dialog.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            dialog.statusBarHeight = rect.top;
            dialog.imageView.setScreen_H(dialog.getScreenHeight() - dialog.statusBarHeight);
            dialog.imageView.setScreen_W(dialog.getScreenWidth());
        }
    }
}
