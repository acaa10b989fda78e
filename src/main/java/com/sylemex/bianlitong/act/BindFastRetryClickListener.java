/*
 * Retry click handler that re-runs the bind screen's submitForm, the same path the submit button
 * takes.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class BindFastRetryClickListener implements View.OnClickListener {

    final BindUser2FastAct bindAct;

    BindFastRetryClickListener(BindUser2FastAct bindAct) {
        this.bindAct = bindAct;
    }

    @Override
    public void onClick(View v) {
        bindAct.submitForm();
    }

}
