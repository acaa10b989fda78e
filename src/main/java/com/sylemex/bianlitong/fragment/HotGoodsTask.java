/*
 * Runs a goods query on a background thread and then, on the UI thread, fills HomeFragment's
 * on-sale list or its hot and recommended adapters. The owner's loading state is shown from
 * onPreExecute until the result or a cancellation hides it. The type string passed to execute
 * picks the branch: "3" stores the on-sale list that OnsaleOrderListener later reads, and any
 * other value splits the items by unit.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Product;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;

// Loads hot and recommended goods, or the on-sale goods when the type is "3"
class HotGoodsTask extends AsyncTask
{
	private String goodsType;
	final HomeFragment owner;

	HotGoodsTask(HomeFragment fragment)
	{
		owner = fragment;
	}

	protected Result loadInBackground(String[] args)
	{
		// Saved here so applyResult, which runs after this on the UI thread, knows which branch to
		// take.
		goodsType = args[0];
		return owner.app.getDataCache().loadHotGoods(args[0]);
	}

	protected void applyResult(Result result)
	{
		super.onPostExecute(result);
		if (owner.app.getActionDispatcher().dispatch((BaseActivity)owner.getActivity(), result.getCode()))
		{
			if (goodsType.equals("3"))
			{
				owner.onsaleGoods = (ArrayList<Product>)result.getData();
				if (owner.onsaleGoods.size() <= 0)
					owner.onsaleLayout.setVisibility(View.GONE);
			}
			else
			{
				owner.hotGoodsAdapter.clear();
				owner.recommendAdapter.clear();
				ArrayList<Product> list = (ArrayList<Product>)result.getData();
				for (int i=0; i<list.size(); i++)
				{
					Product item = list.get(i);
					// Items whose unit is neither "hots" nor "recommend" are dropped.
					if (item.getUnit().equals("hots"))
					{
						owner.hotGoodsAdapter.addItem(item);
					}
					else if (item.getUnit().equals("recommend"))
					{
						owner.recommendAdapter.addItem(item);
					}
				}
				// Starts each gallery in the middle: 5 items select index 2, and 0 items select
				// index 0.
				owner.hotGallery.setSelection(owner.hotGoodsAdapter.getCount() / 2);
				owner.recommendGallery.setSelection(owner.recommendAdapter.getCount() / 2);
			}
		}
		else
		{
			owner.showToast(result.getMessage());
			// Any failure hides the on-sale section, whichever type was requested.
			owner.onsaleLayout.setVisibility(View.GONE);
		}
		owner.hideLoading(this);
	}

	@Override
	protected Object doInBackground(Object... args)
	{
		return loadInBackground((String[]) args);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		owner.hideLoading(this);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		applyResult((Result) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		owner.showLoading(this);
	}

}
