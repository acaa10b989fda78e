/*
 * Dialog callback that deletes the cart's selected goods, reaching the cart fragment and its
 * adapter through the DeleteSelectedClickListener that created it.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

import com.sylemex.bianlitong.R;

import java.util.List;

class CartClearListener
  implements DialogInterface.OnClickListener
{
  final DeleteSelectedClickListener parent;

  CartClearListener(DeleteSelectedClickListener clickListener)
  {
    this.parent = clickListener;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    List selectedIds = this.parent.fragment.adapter.getSelectedIds();
    this.parent.fragment.app.getDataCache().getLocalStore().removeCartGoods(selectedIds);
    // The count is compared before removeSelectedItems shrinks the adapter; for example 3 selected
    // out of 3 normal items means the cart is now empty, so the empty view is shown.
    if (selectedIds.size() == this.parent.fragment.adapter.getNormalItems().size())
      this.parent.fragment.showNullDataView(this.parent.fragment.emptyView, R.drawable.default_cart, R.string.cart_nulltext);
    this.parent.fragment.adapter.removeSelectedItems();
  }
}
