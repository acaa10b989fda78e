/*
 * Dialog button handler that starts a background delete of the address screen's current addressId,
 * passing the screen both as the owner and as the Context for the progress dialog.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class AddressDeleteClickListener implements DialogInterface.OnClickListener {
    final AddressUpdateAct addressAct;

    AddressDeleteClickListener(AddressUpdateAct addressAct) {
        this.addressAct = addressAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddressDeleteTask task = new AddressDeleteTask(addressAct, addressAct);
        task.execute(addressAct.addressId);
    }

}
