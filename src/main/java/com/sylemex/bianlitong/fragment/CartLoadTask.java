package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;

/**
 * Loads the cart for the id list passed to execute. owner.pending stays false from start until a
 * result is applied.
 */
class CartLoadTask extends AsyncTask
{
  final CartFragment owner;

  CartLoadTask(CartFragment paramCartFragment)
  {
    this.owner = paramCartFragment;
  }

  protected Result loadCart(ArrayList[] paramArrayOfArrayList)
  {
    Result localResult = null;
    // An empty list skips the query and returns null, which applyCart treats as an empty cart.
    if (paramArrayOfArrayList[0].size() > 0)
      localResult = this.owner.app.getDataCache().loadCartGoods(paramArrayOfArrayList[0]);
    return localResult;
  }

  protected void applyCart(Result paramResult)
  {
    super.onPostExecute(paramResult);
    this.owner.listView.showRefreshComplete();
    if (paramResult == null)
    {
      this.owner.adapter.clearAll();
      this.owner.showNullDataView(this.owner.emptyView, R.drawable.default_cart, R.string.cart_nulltext);
      this.owner.otherCostView.setText("￥ 0.00");
    }
    else if (this.owner.app.getActionDispatcher().dispatch((BaseActivity)this.owner.getActivity(), paramResult.getCode()))
    {
      this.owner.goneDefaultLayout(this.owner.emptyView);
      ArrayList localArrayList = (ArrayList)paramResult.getData();
      this.owner.adapter.setItems(localArrayList);
      this.owner.adapter.notifyDataSetChanged();
    }
    else
    {
      this.owner.showToast(paramResult.getMessage());
      this.owner.showNullDataView(this.owner.emptyView, R.drawable.default_cart, R.string.cart_nulltext);
    }
    // Set after every result, including null and failed ones, so the order button works again.
    this.owner.pending = true;
  }

  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadCart((ArrayList[])paramArrayOfObject);
  }

  protected void onCancelled()
  {
    super.onCancelled();
    // A cancelled load shows the loading state again and leaves pending false.
    this.owner.listView.showLoading();
  }

  protected void onPostExecute(Object paramObject)
  {
    applyCart((Result)paramObject);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    this.owner.listView.showLoading();
    this.owner.pending = false;
  }
}
