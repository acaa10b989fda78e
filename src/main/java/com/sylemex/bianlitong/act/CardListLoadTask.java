/*
 * Loads the card list for one platform in the background behind a progress dialog. On success, it
 * appends the returned ids to the activity's list and refreshes its adapter. Any other result code
 * finishes the activity. Code 42 shows the message and sets result 10. Every other code returns
 * the message as ErrorMessage with result 2.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Platform;
import com.sylemex.bianlitong.model.Result;

import java.util.Collection;

class CardListLoadTask extends AsyncTask {
	ProgressDialog progressDialog;
	final BltCardPayAct activity;

	CardListLoadTask(BltCardPayAct act) {
		super();
		activity = act;
	}

	protected Result loadCards(Platform... platforms) {
		// Only the first platform is used; an empty array throws here.
		return activity.appData.getDataCache().loadCardList(platforms[0].getCode());
	}

	protected void handleCardsResult(Result result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (result.getCode() == 0) {
			// Ids are appended to whatever cardIds already holds.
			activity.cardIds.addAll((Collection) result.getData());
			activity.cardAdapter.notifyDataSetChanged();
			
		} else {
			if (result.getCode() == 42) {
				activity.showToast(result.getMessage());
				activity.setResult(10);
				activity.finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("ErrorMessage", result.getMessage());
				activity.setResult(2, intent);
				activity.finish();
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadCards((Platform[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCardsResult((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Not cancelable, so back cannot dismiss the dialog while the load runs.
		progressDialog = ProgressDialog.show(activity, "请稍候", "努力加载中", false, false);
	}
}
