package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

import com.sylemex.bianlitong.R;

import java.util.List;

/**
 * Deletes the cart goods checked in the adapter, then updates the cart view.
 */
class CartClearListener
  implements DialogInterface.OnClickListener
{
  final CartDeleteListener2 parent;

  CartClearListener(CartDeleteListener2 paramCartDeleteListener2)
  {
    this.parent = paramCartDeleteListener2;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    List localList = this.parent.owner.adapter.getCheckedGoods();
    this.parent.owner.app.getDataCache().getCartStore().deleteGoods(localList);
    // The adapter still holds every row here, so equal sizes mean everything was checked and the
    // cart is now empty.
    if (localList.size() == this.parent.owner.adapter.getItems().size())
      this.parent.owner.showResult(this.parent.owner.emptyView, R.drawable.default_cart, R.string.cart_nulltext);
    this.parent.owner.adapter.removeCheckedGoods();
  }
}
