/*
 * Click listener that opens the login screen from CartFragment, starting the activity through the
 * fragment so it uses the fragment's host activity.
 */
package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.view.View;

import com.sylemex.bianlitong.act.LoginAct;

class LoginClickListener
  implements View.OnClickListener
{
  final CartFragment owner;

  LoginClickListener(CartFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.owner.getActivity(), LoginAct.class);
    this.owner.startActivity(localIntent);
  }
}
