/*
 * Shows a product's package specification: onCreateView inflates the layout, binds the TextView
 * via initViews and fills it from the PackageDescription argument.
 */
package com.sylemex.bianlitong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

public class PackageFragment extends BaseFragment
{
  TextView packageView;

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fgm_detail_standart, paramViewGroup, false);
    initViews(localView);
    bindListeners(localView);
    String packageDescription = getArguments().getString("PackageDescription");
    // A non-empty value is prefixed with a specification label, e.g. 500g shows as 规格：500g; an
    // empty one leaves the layout's text.
    if (!packageDescription.equals(""))
      this.packageView.setText("规格：" + packageDescription);
    return localView;
  }

  void initViews(View paramView)
  {
    this.packageView = ((TextView)paramView.findViewById(R.id.detail_fgm_tv_packet));
  }

  void bindListeners(View paramView)
  {
  }
}
