/*
 * A dialog that ignores the back key so the user can't dismiss it; only code calling dismiss or
 * hide closes it. Both onBackPressed and onKeyDown swallow back, while other keys reach Dialog as
 * usual.
 */
package com.sylemex.bianlitong.util;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.sylemex.bianlitong.R;

/** 盖罩显示的不可取消Android对话框类。
 * 
 */
public class BlockingDialog extends Dialog {

	public BlockingDialog(Context context) {
		super(context, R.style.ModalDialog);
	}

	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			// Do nothing
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
