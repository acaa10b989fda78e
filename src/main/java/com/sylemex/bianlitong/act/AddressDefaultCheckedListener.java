/*
 * Copies every checked-state change of a compound button into the address screen's defaultFlag
 * field, so that field always holds the latest choice.
 */
package com.sylemex.bianlitong.act;

import android.widget.CompoundButton;

class AddressDefaultCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    final AddressUpdateAct addressAct;

    AddressDefaultCheckedListener(AddressUpdateAct addressAct) {
        this.addressAct = addressAct;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        addressAct.defaultFlag = isChecked;
    }
}
