/*
 * Holds the TextViews of one coupon row so CouponListFragment's adapter can refill a recycled row
 * without looking its views up again.
 */
package com.sylemex.bianlitong.fragment;

import android.widget.TextView;

class CouponViewHolder
{
  TextView codeView;
  TextView couponUseView;
  TextView endDateView;
  TextView maxMoneyView;
  TextView nameView;
  final CouponListFragment owner;
  TextView priceView;
  TextView startDateView;
  TextView stateView;

  CouponViewHolder(CouponListFragment fragment)
  {
    this.owner = fragment;
  }
}
