/*
 * Switches the goods adapter to list mode 0 or grid mode 1 according to the checked radio button.
 * Any other id leaves the mode unchanged.
 */
package com.sylemex.bianlitong.act;

import android.widget.RadioGroup;

import com.sylemex.bianlitong.R;

class ViewModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final GoodsListAct activity;

    ViewModeCheckListener(GoodsListAct a){activity = a;}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_goodsListView:
                activity.adapter.switchMode(0);
                break;
            case R.id.rb_goodsGrideView:
                activity.adapter.switchMode(1);
                break;
        }
    }
}
