/*
 * Supplies the ViewSwitcher with its child views for the help pages, each one freshly inflated
 * from item_help with no parent.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.sylemex.bianlitong.R;

class HelpViewFactory implements ViewSwitcher.ViewFactory {
    final HelpAct activity;

    HelpViewFactory(HelpAct a){activity = a;}

    @Override
    public View makeView() {
        return ImageView.inflate(activity, R.layout.item_help, null);
    }
}
