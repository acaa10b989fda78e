/*
 * Opens MainActivity with the int 300 under the key "flag", then finishes the goods detail screen
 * so that it is not left under the main screen.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class GoodsDialogHomeListener implements DialogInterface.OnClickListener {
    final DetailGoodsAct activity;

    GoodsDialogHomeListener(DetailGoodsAct activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 300);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
