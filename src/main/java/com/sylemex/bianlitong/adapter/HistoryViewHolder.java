/*
 * Caches the checkbox, picture and three text views of one history row, stored in the row's tag so
 * getView skips the lookups on reuse.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {

	CheckBox checkBox;
	ImageView image;
	TextView name;
	TextView code;
	TextView date;
	
	final HistoryAdapter adapter;
	
	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
