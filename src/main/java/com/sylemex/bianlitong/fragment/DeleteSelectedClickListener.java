/*
 * Handles the cart's delete button. It checks the adapter's selection and then shows either a
 * confirmation dialog or a toast.
 */
package com.sylemex.bianlitong.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before deleting, and CartClearListener runs only on confirm. With nothing
 * selected, a toast appears instead of a dialog.
 */
class DeleteSelectedClickListener implements View.OnClickListener {

    final CartFragment fragment;

    DeleteSelectedClickListener(CartFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        if (fragment.adapter.getSelectedItems().size() > 0) {
            AlertDialog.Builder confirm = new AlertDialog.Builder(fragment.getActivity());
            confirm.setTitle("确认删除");
            confirm.setMessage("请确认是否删除选中的商品");
            // CartClearListener receives this listener and reaches the cart fragment through its
            // fragment field.
            confirm.setPositiveButton("确认", new CartClearListener(this));
            // With a null listener, the negative button only dismisses the dialog.
            confirm.setNegativeButton("取消", null);
            confirm.create();
            // show() builds and displays the dialog from the builder's current settings.
            confirm.show();
        } else {
            fragment.showToast("您还未选中商品");
        }
    }
}
