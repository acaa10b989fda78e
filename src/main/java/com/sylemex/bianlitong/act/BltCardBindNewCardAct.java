/*
 * Shows the new-card binding layout only; it binds no views and sets no listeners.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;

import com.sylemex.bianlitong.R;

public class BltCardBindNewCardAct extends BaseActivity
{
    @Override
    void initViews()
    {

    }

    @Override
    void initData()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_bind_new_bltcard;
        super.onCreate(savedInstanceState);
    }
}
