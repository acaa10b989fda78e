/*
 * Loads one page of goods for GoodsListAct and appends it to the adapter, setting the list footer
 * to loading, more, or no more items. The number of params picks the query. The dispatcher decides
 * whether the result code is a success, and page advances only then. The finished flag tells the
 * activity whether more pages remain. loadTask is cleared when the task completes, so the next
 * page can load.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;

class GoodsPageLoadTask extends AsyncTask<String, Void, Result> {

    final GoodsListAct activity;

    GoodsPageLoadTask(GoodsListAct a){activity = a;}


	@Override
	protected Result doInBackground(String... params) {
		Result result = null;
		// Five params use the five-argument query and three params the three-argument one. Any
		// other count returns null.
		switch(params.length){
		case 5: 
			result = activity.appData.getDataCache().loadProductList(params[0], params[1], params[2],params[3],params[4]);
			break;
		case 3:
			result = activity.appData.getDataCache().loadItemList(params[0], params[1], params[2]);
			break;
		}
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
        // Cancelling takes the footer out of its loading state.
        activity.resetFootView(activity.footView);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if(result != null)
		{
			if (activity.appData.getActionDispatcher().dispatch(activity, result.getCode())) {
				
				// A full page of 10 means more may follow, so paging stays open.
				if(((ArrayList<CartItem>) result.getData()).size() == activity.pageSize){
					activity.adapter.addItems((ArrayList<CartItem>) result.getData());
					activity.setFootViewText(activity.footView, R.string.more);
					activity.finished = false;
				}else if(((ArrayList<CartItem>) result.getData()).size()<activity.pageSize){
					activity.adapter.addItems((ArrayList<CartItem>) result.getData());
					activity.setFootViewText(activity.footView, R.string.info_null);
					activity.finished = true;
				}else{
					// A page larger than pageSize replaces the whole list and also stops paging.
					activity.adapter.clear();
					activity.adapter.addItems((ArrayList<CartItem>) result.getData());
					activity.finished = true;
					activity.setFootViewText(activity.footView, R.string.info_null);
				}
				// The page only advances after a result that passed the check.
				activity.page++;
			}else{
				activity.showToast(result.getMessage());
				// A rejected code leaves the footer offering more, unless the code is 22 or 32.
				activity.setFootViewText(activity.footView, R.string.more);
				if(result.getCode()==22 || result.getCode()==32){//22，32，暂无更多数据
					activity.finished = true;
					activity.setFootViewText(activity.footView, R.string.info_null);
				}
			}
		}
		
		// Cleared on every completion, including a null result, so a new load can start.
		activity.loadTask = null;

	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
         // The footer shows loading while the request runs.
         activity.setFootViewLoading(activity.footView);
	}
}
