package com.sylemex.bianlitong.app;

/**
 * 主页面标签切换事件接口。
 */
public interface OnTabChangeListener {
	/**
	 * 主页标签切换事件 .
	 * 
	 * @param tabId
	 *            标签的ID
	 */
	public void onTabChanged(int tabId);
}
