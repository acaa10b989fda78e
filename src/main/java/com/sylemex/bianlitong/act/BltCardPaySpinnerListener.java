package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.AdapterView;

import com.sylemex.bianlitong.model.NamedValue;

/**
 * 选择
 * 
 * 
 */
class BltCardPaySpinnerListener implements AdapterView.OnItemSelectedListener {

    final BltCardPayAct payAct;

    BltCardPaySpinnerListener(BltCardPayAct payAct) {
        this.payAct = payAct;
    }

    /**
     * A selection enables commitButton and stores that card's value. Position indexes cardIds
     * directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        payAct.commitButton.setClickable(true);
        payAct.selectedCardId = ((NamedValue) payAct.cardIds.get(position)).getValue();
    }

    /**
     * With nothing selected, the button is disabled and selectedCardId is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        payAct.commitButton.setClickable(false);
        payAct.selectedCardId = null;
    }

}
