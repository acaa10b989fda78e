/*
 * Loads the cart in the background for CartFragment: doInBackground passes the first argument list
 * to the data cache, and onPostExecute hands the Result to applyCart on the UI thread. The
 * fragment's pending flag is cleared in onPreExecute and set again once a result is applied, so
 * other cart controls can tell a load is running.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;

class CartLoadTask extends AsyncTask
{
  final CartFragment owner;

  CartLoadTask(CartFragment fragment)
  {
    this.owner = fragment;
  }

  protected Result loadCart(ArrayList[] cartGoods)
  {
    Result result = null;
    // An empty goods list skips the request and returns null, which applyCart treats as an empty
    // cart.
    if (cartGoods[0].size() > 0)
      result = this.owner.app.getDataCache().loadCartGoods(cartGoods[0]);
    return result;
  }

  protected void applyCart(Result result)
  {
    super.onPostExecute(result);
    this.owner.listView.showRefreshComplete();
    // A null result clears the adapter, shows the empty view and resets the extra cost text to
    // zero; a result whose code the action dispatcher accepts replaces the adapter's items;
    // otherwise its message is toasted and the empty view shown.
    if (result == null)
    {
      this.owner.adapter.clearAll();
      this.owner.showNullDataView(this.owner.emptyView, R.drawable.default_cart, R.string.cart_nulltext);
      this.owner.otherCostView.setText("￥ 0.00");
    }
    else if (this.owner.app.getActionDispatcher().dispatch((BaseActivity)this.owner.getActivity(), result.getCode()))
    {
      this.owner.goneDefaultLayout(this.owner.emptyView);
      ArrayList items = (ArrayList)result.getData();
      this.owner.adapter.setItems(items);
      this.owner.adapter.notifyDataSetChanged();
    }
    else
    {
      this.owner.showToast(result.getMessage());
      this.owner.showNullDataView(this.owner.emptyView, R.drawable.default_cart, R.string.cart_nulltext);
    }
    this.owner.pending = true;
  }

  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadCart((ArrayList[])paramArrayOfObject);
  }

  protected void onCancelled()
  {
    super.onCancelled();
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
