/*
 * Handles a tap in the address list while a session exists: it returns a result to the opening
 * screen and closes the list. With no session the tap does nothing, not even closing.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListAct activity;

    AddressItemClickListener(AddressListAct a){activity = a;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.appData.getSessionInfo() != null) {
            if (this.activity.selectedAddress != null
                    && this.activity.adapter.containsId(this.activity.selectedAddress
                    .getAddressId())) {
                // A stored choice whose id is still in the list, or no stored choice at all,
                // returns the tapped row under "personal_address" with code 1. The tapped row is
                // sent, not the earlier choice.
                this.activity.setResult(
                        1,
                        (new Intent()).putExtra(
                                "personal_address",
                                (Serializable) this.activity.adapter.getItems().get(position)));
            }
            else if (this.activity.selectedAddress == null) {
                this.activity.setResult(
                        1,
                        (new Intent()).putExtra(
                                "personal_address",
                                (Serializable) this.activity.adapter.getItems().get(position)));
            } else {
                // Code 2 with no data means the earlier choice is no longer among the listed ids.
                this.activity
                        .setResult(2);
            }
            this.activity.finish();
        }
    }
}
