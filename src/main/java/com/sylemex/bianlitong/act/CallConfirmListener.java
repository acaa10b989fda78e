/*
 * Dialog callback that places a phone call to the number shown in the confirmation dialog.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {
    final CallServiceClickListener listener;

    CallConfirmListener(CallServiceClickListener listener){this.listener = listener;}

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // ACTION_CALL dials at once instead of opening the dialer, which requires the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:55501"));
        listener.activity.startActivity(intent);
    }
}
