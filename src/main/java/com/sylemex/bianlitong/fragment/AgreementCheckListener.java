/*
 * Shows the owning fragment's register button while the watched checkable button is checked, and
 * sets it GONE when unchecked so it takes no layout space.
 */
package com.sylemex.bianlitong.fragment;

import android.view.View;
import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterCommonFgm fragment;

    AgreementCheckListener(RegisterCommonFgm owner) {
        this.fragment = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.registerButton.setVisibility(View.VISIBLE);
        } else {
            fragment.registerButton.setVisibility(View.GONE);
        }
    }
}
