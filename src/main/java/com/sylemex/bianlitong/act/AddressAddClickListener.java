/*
 * Opens the address editor in create mode, with the title passed as the "title" extra, but only
 * while the address list adapter holds fewer than five entries.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddressAddClickListener implements View.OnClickListener {
    final AddressListAct activity;

    AddressAddClickListener(AddressListAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Four saved addresses still open the editor; five or more show the limit toast instead.
        if (this.activity.adapter.getCount() < 5) {
            Intent intent = new Intent(this.activity, AddressUpdateAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "新建地址");
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else {
            this.activity.showToast("送货地址不能超过5个!");
        }

    }
}
