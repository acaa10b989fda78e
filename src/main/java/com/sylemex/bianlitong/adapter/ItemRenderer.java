/*
 * Strategy that GoodsSwitchAdapter.getView delegates to; each implementation builds or rebinds one
 * row.
 */
package com.sylemex.bianlitong.adapter;

import android.view.View;
import android.view.ViewGroup;

interface ItemRenderer {
	abstract View render(int position, View convertView, ViewGroup parent);
}
