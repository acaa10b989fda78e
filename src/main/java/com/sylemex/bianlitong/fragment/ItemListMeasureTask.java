/*
 * Loads the subject hot-sort list in the background, refills the owner's category adapter on the
 * UI thread, then fixes the category grid's height to the sum of measured item views. The owner's
 * loading indicator is shown before the load and hidden after the result or on cancel.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;

// Loads the item list and sizes its container to the measured item heights
class ItemListMeasureTask extends AsyncTask
{
	final HomeFragment owner;

	ItemListMeasureTask(HomeFragment fragment)
	{
		owner = fragment;
	}

	protected Result fetchItems(String[] args)
	{
		// The arguments are ignored because the cache call takes none.
		return owner.app.getDataCache().loadSubjectHotSort();
	}

	protected void applyItems(Result result)
	{
		super.onPostExecute(result);
		if (owner.app.getActionDispatcher().dispatch((BaseActivity)owner.getActivity(), result.getCode()))
		{
			ArrayList itemList = (ArrayList)result.getData();
			owner.categoryAdapter.clearItems();
			owner.categoryAdapter.addItems(itemList);
			owner.categoryAdapter.notifyDataSetChanged();
			int height = 0;
			// only every second item's height is added
			for (int j = 0; j < itemList.size(); j += 2)
			{
				// Each view is built without a recycled view; with 5 items, positions 0, 2 and 4
				// are measured and summed.
				View item = owner.categoryAdapter.getView(j, null, owner.categoryGrid);
				// Both specs of 0 mean MeasureSpec.UNSPECIFIED, so each view reports its natural
				// height.
				item.measure(0, 0);
				height += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = owner.categoryGrid.getLayoutParams();
			lp.height = height;
			owner.categoryGrid.setLayoutParams(lp);
		}
		else
		{
			owner.showToast(result.getMessage());
		}
		owner.hideLoading(this);
	}

	@Override
	protected Object doInBackground(Object... args)
	{
		return fetchItems((String[]) args);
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
		applyItems((Result) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		owner.showLoading(this);
	}

}
