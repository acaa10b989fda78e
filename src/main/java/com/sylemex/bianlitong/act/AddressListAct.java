/*
 * Lists the user's shipping addresses and marks the one held in the session. The adapter starts
 * empty, and a LoadAddressListTask is started on every onResume, so the list is requested again
 * each time the screen comes back to the front. Item taps, the new button and the back button are
 * handled by separate listener objects. The hardware back key reports through setResult whether
 * the session's address is still in the list.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.AddressAdapter;
import com.sylemex.bianlitong.model.ShippingAddress;

import java.util.ArrayList;

public class AddressListAct extends BaseActivity
{
    private ImageButton backButton;
    private ImageButton newButton;
    ListView addressListView;
    AddressAdapter adapter;
    FrameLayout addressContainer;
    View emptyView;
    ArrayList addressList;
    LoadAddressListTask loadTask;
    ShippingAddress selectedAddress;

    @Override
    void initViews()
    {
        this.backButton = (ImageButton) findViewById(R.id.btn_addressList_back);
        this.newButton = (ImageButton) findViewById(R.id.btn_addressList_new);
        this.addressListView = (ListView) findViewById(R.id.lv_address_list);
        this.addressContainer = (FrameLayout) findViewById(R.id.fl_address);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(new AddressConfirmListener(this));
        newButton.setOnClickListener(new AddressAddClickListener(this));
        addressListView.setOnItemClickListener(new AddressItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_address_list;
        super.onCreate(savedInstanceState);

        // The adapter is created with an empty list before any load has run, so the list view has
        // an adapter from the start.
        this.adapter = new AddressAdapter(this, new ArrayList());
        addressListView.setAdapter(adapter);

        emptyView = addDefaultLayout(this, addressContainer);

        if (this.appData.getSessionInfo() != null)
        {
            selectedAddress = this.appData.getSessionInfo().getAddress();
            // An empty id counts as no address, so no row is marked as selected.
            if (selectedAddress != null && !selectedAddress.getAddressId().equals(""))
            {
                adapter.setSelectedId(selectedAddress.getAddressId());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        switch (keyCode)
        {
            // Result 0 means the session's address is still among the adapter's ids. Result 2
            // means it is not; for example, a null selectedAddress gives 2 without consulting the
            // adapter. handled stays false for this key.
            case KeyEvent.KEYCODE_BACK:
                if (selectedAddress != null &&
                        adapter.containsId(selectedAddress.getAddressId()))
                {
                    setResult(0);
                }
                else
                {
                    setResult(2);
                }
                finish();
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A new task is created on each resume because an AsyncTask can be executed only once.
        this.loadTask = new LoadAddressListTask(this, this);
        loadTask.execute(new String[] { "" });
    }
}
