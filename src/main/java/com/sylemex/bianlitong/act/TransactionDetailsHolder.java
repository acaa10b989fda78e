/*
 * Caches the four text views of one transaction detail row, along with the list activity that owns
 * it.
 */
package com.sylemex.bianlitong.act;

import android.widget.TextView;

class TransactionDetailsHolder {
	TextView dateView;
	TextView moneyView;
	TextView summaryView;
	TextView statusView;

	final BltCardTransactionDetailsListAct activity;

	TransactionDetailsHolder(BltCardTransactionDetailsListAct activity) {
		this.activity = activity;
	}
}
