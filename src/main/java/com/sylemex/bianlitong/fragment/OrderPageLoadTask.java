/*
 * Fetches one page of recharge orders in the background for an OrderListFragment and appends it to
 * the fragment's orderList, rebuilding the recharge adapter from the whole list. It reads the
 * fragment's keyword and date range, writes its chargerType, and advances its page and noMoreData
 * fields, which drive the fragment's next scroll load.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.ArrayList;
import java.util.Collection;

class OrderPageLoadTask extends AsyncTask {
	final OrderListFragment fragment;
	
	OrderPageLoadTask(OrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * strings[0] is the kingCode and strings[1] the page number; any exception from the cache call
	 * is logged and turned into a null result.
	 */
	protected Result requestOrders(String... strings) {
		Result result = null;
		if (strings[0].equals("ChargerFail")) { // 1：成功 2：失败
			fragment.chargerType = "2";
		} else {
			fragment.chargerType = "1";
		}
		try {
			result=fragment.app.getDataCache().loadRechargeOrders(fragment.keyword,fragment.startTime,fragment.endTime,fragment.chargerType,strings[1]);
		} catch (Exception exception) {
			Logger.logThrowable(exception);
			result = null;
		}
		return result;
	}
	
	protected void onOrdersLoaded(Result result) {
		super.onPostExecute(result);
		if (null == result) { // 结果异常
			fragment.showLoadText(fragment.footerView, R.string.more);
			fragment.showToast("网络连接错误，请重新连接");
			// Left false so a later scroll to the bottom retries the same page.
			fragment.noMoreData=false;
		} else if (result.getCode() == 0) {
			if ( ((ArrayList)result.getData()).size() == 0 ) { // 列表没有数据
				fragment.showLoadText(fragment.footerView, R.string.info_null);
				fragment.showToast("没有更多的记录了");
				fragment.noMoreData=true;
			} else if ( ((ArrayList)result.getData()).size() == 10) { // 满页
				fragment.orderList.addAll((Collection) result.getData());
				fragment.showLoadText(fragment.footerView, R.string.more);
				fragment.noMoreData=false;
			} else if ( ((ArrayList)result.getData()).size() < 10) { // 不满页，说明已经取完了
				fragment.orderList.addAll((Collection) result.getData());
				fragment.showLoadText(fragment.footerView, R.string.info_null);
				fragment.noMoreData=true;
			}
			fragment.chargerAdapter.clear();
			fragment.chargerAdapter.addItems(fragment.orderList);
			fragment.chargerAdapter.notifyDataSetChanged();
			// Any successful response advances page. Example: page 1 returns 10 orders, so page
			// becomes 2 with more to load; page 2 returns 3, giving 13 orders, page 3 and
			// noMoreData true.
			fragment.page = fragment.page + 1;
		} else {
			fragment.showToast(result.getMessage());
			fragment.showLoadText(fragment.footerView, R.string.more);
		}
		fragment.orderLoadTask = null;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestOrders((String[]) params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		fragment.orderLoadTask = null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onOrdersLoaded((Result) result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.footerView.setVisibility(View.VISIBLE);
		fragment.showDownloading(fragment.footerView);
	}
}
