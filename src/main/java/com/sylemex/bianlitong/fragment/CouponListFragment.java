/*
 * Lists coupons passed in through the fragment's kind argument, or shows a placeholder image with
 * a no-matching-coupons message when that argument is missing. The anonymous adapter reads
 * couponList on each call, so refilling the list and notifying the adapter is all onCreateView
 * needs to do to refresh rows. Rows are built from the list_coupon layout and cache their
 * TextViews in a CouponViewHolder stored as the row's tag.
 */
package com.sylemex.bianlitong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseFragment
{
  /**
   * Adapter over couponList; item ids are simply row positions.
   */
  BaseAdapter couponAdapter = new BaseAdapter()
  {
    public int getCount()
    {
      return CouponListFragment.this.couponList.size();
    }

    public Object getItem(int paramInt)
    {
      return CouponListFragment.this.couponList.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      CouponViewHolder localCouponViewHolder;
      // A new row is inflated and its eight TextViews looked up once; a recycled row reuses the
      // holder kept in its tag, so findViewById is not repeated on scroll.
      if (paramView == null)
      {
        paramView = LinearLayout.inflate(CouponListFragment.this.getActivity(), R.layout.list_coupon, null);
        localCouponViewHolder = new CouponViewHolder(CouponListFragment.this);
        localCouponViewHolder.codeView = ((TextView)paramView.findViewById(R.id.tv_list_couponCode));
        localCouponViewHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_list_couponName));
        localCouponViewHolder.startDateView = ((TextView)paramView.findViewById(R.id.tv_list_couponDateStart));
        localCouponViewHolder.endDateView = ((TextView)paramView.findViewById(R.id.tv_list_couponDateEnd));
        localCouponViewHolder.stateView = ((TextView)paramView.findViewById(R.id.tv_list_couponState));
        localCouponViewHolder.priceView = ((TextView)paramView.findViewById(R.id.tv_list_couponPrice));
        localCouponViewHolder.maxMoneyView = ((TextView)paramView.findViewById(R.id.tv_list_maxMoney));
        localCouponViewHolder.couponUseView = ((TextView)paramView.findViewById(R.id.tv_list_couponUse));
        paramView.setTag(localCouponViewHolder);
      }
      else
      {
        localCouponViewHolder = (CouponViewHolder)paramView.getTag();
      }
      // Each row reads an Order: code, id, create date and pay date fill the code, name and two
      // date views, the total gets a yuan sign, and the address follows a state label.
      Order coupon = (Order)CouponListFragment.this.couponList.get(paramInt);
      localCouponViewHolder.codeView.setText(""+coupon.getCode());
      localCouponViewHolder.nameView.setText(""+coupon.getId());
      localCouponViewHolder.startDateView.setText(""+coupon.getCreateDate());
      localCouponViewHolder.endDateView.setText(""+coupon.getPayDate());
      localCouponViewHolder.priceView.setText("￥"+coupon.getTotal());
      localCouponViewHolder.stateView.setText("状态："+coupon.getAddress());
      // The quota note appears only for a non-zero paid amount, e.g. 20.0 shows a note that 20.0
      // of coupon quota is needed.
      if (coupon.getPaidAmount() == 0.0D)
      {
        // Both branches set visibility because a recycled row may keep the previous row's state.
        localCouponViewHolder.maxMoneyView.setVisibility(View.GONE);
      }
      else
      {
        localCouponViewHolder.maxMoneyView.setVisibility(View.VISIBLE);
        localCouponViewHolder.maxMoneyView.setText("(需要优惠券额度:"+coupon.getPaidAmount()+")");
      }
      // Likewise the usage note, giving the most coupons usable, appears only when getPageSize is
      // non-zero.
      if (coupon.getPageSize() == 0)
      {
        localCouponViewHolder.couponUseView.setVisibility(View.GONE);
      }
      else
      {
        localCouponViewHolder.couponUseView.setVisibility(View.VISIBLE);
        localCouponViewHolder.couponUseView.setText("(最多可用"+coupon.getPageSize()+"张)");
      }
      return paramView;
    }
  };
  /**
   * Starts empty, so the adapter reports zero rows until onCreateView fills it.
   */
  List<Order> couponList = new ArrayList();
  ListView listView;
  boolean loaded = false;

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView;
    Bundle localBundle = getArguments();
    if ((localBundle != null) && (localBundle.containsKey("kind")))
    {
      // The items replace couponList, so a recreated view lists each coupon once.
      ArrayList localArrayList = (ArrayList)localBundle.getSerializable("kind");
      this.couponList.clear();
      this.couponList.addAll(localArrayList);
      this.couponAdapter.notifyDataSetChanged();
      this.listView = new ListView(getActivity());
      this.listView.setAdapter(this.couponAdapter);
      localView = this.listView;
    }
    else
    {
      // Without the kind argument no list is built and listView stays null.
      localView = paramLayoutInflater.inflate(R.layout.default_layout, paramViewGroup, false);
      ((ImageView)localView.findViewById(R.id.iv_null_list)).setImageResource(R.drawable.default_favorite);
      ((TextView)localView.findViewById(R.id.tv_null_list)).setText("没有符合条件的优惠券");
    }
    return localView;
  }

  void initViews(View paramView)
  {
  }

  void bindListeners(View paramView)
  {
  }
}
