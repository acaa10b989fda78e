/*
 * Shows a product's description text: onCreateView inflates the detail info layout, binds the
 * TextView via initViews and fills it from the Description argument.
 */
package com.sylemex.bianlitong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

public class GoodsInfoFragment extends BaseFragment
{
  TextView descriptionView;

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fgm_detail_info, paramViewGroup, false);
    initViews(localView);
    bindListeners(localView);
    String description = getArguments().getString("Description");
    // An empty description leaves whatever text the layout defines in place; there is no fallback
    // resource.
    if (!description.equals(""))
      this.descriptionView.setText(description);
    return localView;
  }

  void initViews(View paramView)
  {
    this.descriptionView = ((TextView)paramView.findViewById(R.id.detail_fgm_desribe));
  }

  void bindListeners(View paramView)
  {
  }
}
