/*
 * Checks the cart before moving to order creation: it refuses while a cart load is pending, when
 * nothing is selected, or when getValidSelectedItems returns null, showing a toast for each case.
 * Otherwise it sends the selected items, plus any gifts tied to them, to MakeOrderAct.
 */
package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylemex.bianlitong.act.MakeOrderAct;
import com.sylemex.bianlitong.model.CartItem;

import java.util.ArrayList;

class MakeOrderClickListener
  implements View.OnClickListener
{
  final CartFragment owner;

  MakeOrderClickListener(CartFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View paramView)
  {
    // pending is false while CartLoadTask runs and true once its result is applied, so ordering
    // waits for the load to finish.
    if (this.owner.pending)
    {
      if (this.owner.adapter.getSelectedItems().size() > 0)
      {
        if (this.owner.adapter.getValidSelectedItems() != null)
        {
          ArrayList gifts = new ArrayList();
          if (this.owner.adapter.getGiftItems().size() > 0)
          {
            // keep each gift whose goods are among the selected goods
            for (int i = 0; i < this.owner.adapter.getGiftItems().size(); i++)
            {
              CartItem gift = (CartItem)this.owner.adapter.getGiftItems().get(i);
              for (int j = 0; j < this.owner.adapter.getSelectedItems().size(); j++)
              {
                String selectedId = ((CartItem)this.owner.adapter.getSelectedItems().get(j)).getId();
                // A gift is kept when its option id equals the id of any selected item; e.g. a
                // gift with option id 7 is kept only if an item with id 7 is selected, and break
                // stops it being added twice.
                if (gift.getOptionId().equals(selectedId))
                {
                  gifts.add(gift);
                  break;
                }
              }
            }
          }
          Intent localIntent = new Intent(this.owner.getActivity(), MakeOrderAct.class);
          Bundle localBundle = new Bundle();
          localBundle.putSerializable("CartGoodsList", this.owner.adapter.getSelectedItems());
          if (gifts.size() > 0)
            localBundle.putSerializable("giftList", gifts);
          localIntent.putExtras(localBundle);
          // Started from the activity with request code 0, so the result goes to the activity's
          // onActivityResult.
          this.owner.getActivity().startActivityForResult(localIntent, 0);
          return;
        }
        this.owner.showToast("商品购买数量不正确");
        return;
      }
      this.owner.showToast("您还未选中商品");
      return;
    }
    this.owner.showToast("正在同步数据，请稍候");
  }
}
