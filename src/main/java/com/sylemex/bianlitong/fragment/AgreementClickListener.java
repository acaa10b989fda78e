/*
 * On each click, inflates a fresh service_agreement view into an alert dialog built on the
 * fragment's activity, whose single 关闭 button only closes it.
 */
package com.sylemex.bianlitong.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.sylemex.bianlitong.R;

class AgreementClickListener implements View.OnClickListener {

    final RegisterCommonFgm fragment;

    AgreementClickListener(RegisterCommonFgm owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
        View view = View.inflate(fragment.getActivity(), R.layout.service_agreement, null);

        dialog.setNegativeButton("关闭", null);
        dialog.setView(view);
        dialog.show();
    }
}
