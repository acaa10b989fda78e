/*
 * Opens the card management screen from a MyBltFragment with plain startActivity, so no result
 * comes back; MyBltFragment attaches it to its debug test button.
 */
package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.view.View;

import com.sylemex.bianlitong.act.BltCardManageAct;

class CardManageClickListener implements View.OnClickListener{
	final MyBltFragment fragment;
	CardManageClickListener(MyBltFragment fragment){this.fragment=fragment;}

	@Override
	public void onClick(View v){
		Intent intent=new Intent(fragment.getActivity(),BltCardManageAct.class);
		fragment.startActivity(intent);
	}
	
}
