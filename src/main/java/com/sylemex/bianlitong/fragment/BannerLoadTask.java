/*
 * Fetches the home subjects from the data cache on a background thread, then pushes them into the
 * fragment's banner controller on the main thread. onPreExecute shows the fragment's loading
 * indicator keyed by this task, and both the completion path and the cancel path hide it again.
 * The raw AsyncTask overrides only cast their arguments and forward them to fetchBanners and
 * applyBanners.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;

import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Result;

import java.util.List;

// Loads the home subjects into the fragment's banner and starts its scrolling
class BannerLoadTask extends AsyncTask
{
	final HomeFragment owner;

	BannerLoadTask(HomeFragment fragment)
	{
		owner = fragment;
	}

	protected Result fetchBanners(String[] args)
	{
		return owner.app.getDataCache().loadSubjects();
	}

	protected void applyBanners(Result result)
	{
		super.onPostExecute(result);
		// Data is applied only when the dispatcher accepts the result code; otherwise the result's
		// message is shown as a toast.
		if (owner.app.getActionDispatcher().dispatch((BaseActivity)owner.getActivity(), result.getCode()))
		{
			// getData must hold a List here; size is called on it below.
			List banners = (List)result.getData();
			// Clearing before adding replaces the whole subject list rather than appending to it.
			owner.bannerController.reset();
			owner.bannerController.setItems(banners);
			// Auto-scroll starts only when there is at least one banner, so an empty list leaves
			// the banner idle.
			if (banners.size() > 0)
				owner.bannerController.startAutoScroll();
		}
		else
		{
			owner.showToast(result.getMessage());
		}
		// Runs after both branches, so loading ends whether or not the dispatcher accepted the
		// code.
		owner.hideLoading(this);
	}

	@Override
	protected Object doInBackground(Object... args)
	{
		return fetchBanners((String[]) args);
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
		applyBanners((Result) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The loading shown here is hidden on completion or on cancel.
		owner.showLoading(this);
	}

}
