/*
 * Shows a product's after-sale text in one TextView: onCreateView inflates the layout, binds the
 * view through initViews, then fills it from the WarrantyDescription argument.
 */
package com.sylemex.bianlitong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

public class AfterSaleFragment extends BaseFragment
{
  TextView warrantyView;

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fgm_detail_afterbuy, paramViewGroup, false);
    initViews(localView);
    bindListeners(localView);
    String warranty = getArguments().getString("WarrantyDescription");
    // An empty argument falls back to the after_service string resource, so the view shows that
    // text instead; any other value is shown as given.
    if (!warranty.equals(""))
      this.warrantyView.setText(warranty);
    else
      this.warrantyView.setText(R.string.after_service);
    return localView;
  }

  void initViews(View paramView)
  {
    this.warrantyView = ((TextView)paramView.findViewById(R.id.detail_fgm_tv_warrning));
  }

  void bindListeners(View paramView)
  {
  }
}
