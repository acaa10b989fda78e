/*
 * Single-method callback that receives a RefreshableView through onRefresh.
 */
package com.sylemex.bianlitong.view;

public interface RefreshableViewListener {
	public void onRefresh(RefreshableView view);
}
