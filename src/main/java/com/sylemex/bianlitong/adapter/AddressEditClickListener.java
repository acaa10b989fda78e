/*
 * Opens the address update screen for one shipping address when its view is clicked, passing a
 * title and the address itself in the intent extras.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylemex.bianlitong.act.AddressUpdateAct;
import com.sylemex.bianlitong.model.ShippingAddress;

class AddressEditClickListener implements View.OnClickListener {

    private final ShippingAddress address;

    final AddressAdapter adapter;

    AddressEditClickListener(AddressAdapter adapter, ShippingAddress address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, AddressUpdateAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "编辑");
        // The address goes whole as a Serializable extra, so ShippingAddress must be Serializable.
        bundle.putSerializable("personal_address", address);
        intent.putExtras(bundle);
        // Started from the adapter's context with no new-task flag, so that context needs to be an
        // Activity.
        adapter.context.startActivity(intent);

    }
}
