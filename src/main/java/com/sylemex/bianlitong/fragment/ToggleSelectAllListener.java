/*
 * Passes the state of the cart's select-all checkbox to the adapter's selectAll, and does nothing
 * before the adapter exists.
 */
package com.sylemex.bianlitong.fragment;

import android.view.View;

class ToggleSelectAllListener
  implements View.OnClickListener
{
  final CartFragment owner;

  ToggleSelectAllListener(CartFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View paramView)
  {
    if (this.owner.adapter != null)
      this.owner.adapter.selectAll(this.owner.checkAllBox.isChecked());
  }
}
