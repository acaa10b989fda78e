/*
 * Displays the user's cart and keeps it in step with the local store. onResume() hands the login
 * state to onResult(), which either shows the logged-in layout, syncs the temporary cart and
 * starts a load through onEvent(), or shows the placeholder and clears the adapter. onEvent() also
 * serves pull-to-refresh and every quantity change, and replaces any running CartLoadTask.
 * Selection changes from CartAdapter recompute the selected total and the select-all box.
 */
package com.sylemex.bianlitong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.DetailGoodsAct;
import com.sylemex.bianlitong.adapter.CartAdapter;
import com.sylemex.bianlitong.adapter.CartSelectionListener;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.callback.BooleanCallback;
import com.sylemex.bianlitong.util.PreciseMath;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.receiver.LoginReceiver;
import com.sylemex.bianlitong.view.EventListener;
import com.sylemex.bianlitong.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shows the cart when logged in. lastCartVersion and lastCartSize record the cart at the last
 * reload, so onResume() can tell whether it changed.
 */
public class CartFragment extends BaseFragment implements AdapterView.OnItemClickListener, CartSelectionListener, BooleanCallback, EventListener  {

    int lastCartVersion = 0;
    int lastCartSize = 0;
    boolean pending = false;

    RelativeLayout loggedOutLayout;
    RelativeLayout loggedInLayout;

    TextView allCostView;
    TextView otherCostView;
    CheckBox checkAllBox;
    Button gotoBuyButton;
    Button deleteButton;
    Button loginButton;
    PullToRefreshListView listView;

    /**
     * Holds only the most recent load; onEvent() cancels the previous one before replacing it.
     */
    CartLoadTask loadTask;
    CartAdapter adapter;
    View emptyView;

    FrameLayout containerView = null;

    /**
     * Sums, over the items whose id is in ids, (discount price + weight) times count with
     * PreciseMath, and shows it with two decimals. Example: discount price 2.5, weight 0.5, count
     * 3 gives (2.5 + 0.5) × 3 = 9.0, shown as ￥9.00; an empty set shows ￥0.00.
     */
    private void updateTotal(List<CartItem> datas, Set ids) {
        double total = 0;

        for (int i = 0; i < datas.size(); i++) {
            if (ids.contains(datas.get(i).getId())) {
                total = PreciseMath.add(total, PreciseMath.multiply(PreciseMath.add(datas.get(i).getDiscountPrice(), datas.get(i).getWeight()),
                        datas.get(i).getCount()));
            }
        }

        otherCostView.setText("￥" + String.format("%.2f", total));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before super runs, and listView, containerView and checkAllBox are used
        // right after it returns, so they must already be bound by then.
        rootView = inflater.inflate(R.layout.fgm_cart, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        emptyView = createView(getActivity(), containerView);
        adapter = new CartAdapter(getActivity(), this, listView);
        listView.setAdapter(adapter);
        checkAllBox.setChecked(true);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Paired with removeListener in onDetach().
        LoginReceiver.addListener(this);
    }

    @Override
    void initViews(View rootView) {
        deleteButton = (Button) rootView.findViewById(R.id.btn_cart_delete);
        containerView = (FrameLayout) rootView.findViewById(R.id.fl_cart);
        loggedOutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cart_beforelogin);
        loggedInLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cart_afterlogin);
        gotoBuyButton = (Button) rootView.findViewById(R.id.btn_cart_gotobuy);
        checkAllBox = (CheckBox) rootView.findViewById(R.id.cb_cart_checkall);
        allCostView = (TextView) rootView.findViewById(R.id.tv_cart_allcost);
        otherCostView = (TextView) rootView.findViewById(R.id.tv_cart_othercost);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_ptr_cart_list);
        loginButton = (Button) rootView.findViewById(R.id.btn_cart_login);
    }

    @Override
    public void onItemChanged(CartItem item) {
        // The new quantity is saved to the local store first, so the reload started by onEvent()
        // reads the updated cart and records its version.
        app.getDataCache().getLocalStore().setCartQuantity(item.getId(), item.getCount());
        onEvent();
    }

    @Override
    public void onSelectionChanged(Set selection) {
        updateTotal(adapter.getNormalItems(), selection);

        // Select-all is checked only when every normal item is selected: 3 items with 2 selected
        // leave it unchecked, while an empty cart with an empty selection compares 0 to 0 and
        // checks it.
        if (selection.size() == adapter.getNormalItems().size()) {
            checkAllBox.setChecked(true);
        } else {
            checkAllBox.setChecked(false);
        }
    }

    @Override
    void bindListeners(View rootView) {
        deleteButton.setOnClickListener(new DeleteSelectedClickListener(this));
        checkAllBox.setOnClickListener(new ToggleSelectAllListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));

        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        gotoBuyButton.setOnClickListener(new MakeOrderClickListener(this));
    }

    @Override
    public void onResult(boolean result) {
        // true means logged in (onResume() passes AppData.isLoggedIn()). That case reloads the cart;
        // otherwise the empty-cart placeholder is shown and the adapter cleared.
        if (result) {
            deleteButton.setVisibility(View.VISIBLE);

            // The temporary cart is synced into the local store before onEvent(), so the load and
            // the recorded version and size cover the synced contents.
            app.getDataCache().getLocalStore().syncTempCart();
            onEvent();

            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);

            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);

            showNullDataView(emptyView, R.drawable.default_cart, R.string.cart_nulltext);
            adapter.clearAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When logged in, onResult() has already run onEvent(), which re-records version and size,
        // so the check below then normally finds no change; it mostly catches store changes made
        // while logged out.
        onResult(AppData.isLoggedIn());

        if (lastCartVersion != app.getDataCache().getLocalStore().getVersion()
                    || lastCartSize != app.getDataCache().getLocalStore().getCartGoods().size()) {
            onEvent();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LoginReceiver.removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is one ahead of the adapter's index into getNormalItems(), so position - 1 maps
        // the clicked row to its CartItem, which is passed whole under "Goods".
        CartItem cartItem = (CartItem) adapter.getNormalItems().get(position - 1);

        Intent intent = new Intent(getActivity(), DetailGoodsAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Goods", cartItem);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onEvent() {
        // Recorded before the load starts, so onResume() compares against the cart state handed to this
        // load.
        lastCartVersion = app.getDataCache().getLocalStore().getVersion();
        lastCartSize = app.getDataCache().getLocalStore().getCartGoods().size();

        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new CartLoadTask(this);
        loadTask.execute(new ArrayList[]{app.getDataCache().getLocalStore().getCartGoods()});

        // Hides the empty-cart placeholder as soon as any load starts, including one started by
        // pull-to-refresh.
        goneDefaultLayout(emptyView);
    }
}
