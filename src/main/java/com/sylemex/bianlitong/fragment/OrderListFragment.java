/*
 * Shows one of four lists chosen by the KingCode argument: recharge orders for ChargerOk or
 * ChargerFail, utility payment records for PublicPay, on-sale goods passed in as the onsaleList
 * argument for OnSaleGoods, and shop orders for anything else. Loading is paged through the shared
 * page and noMoreData fields: onResume requests the current page, a scroll that stops at the
 * bottom requests the next, and OrderPageLoadTask, for one, advances page and sets noMoreData. The
 * reload methods reset the list to page 1 and cancel the previous task of their kind before
 * starting a new one.
 */
package com.sylemex.bianlitong.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.DetailGoodsAct;
import com.sylemex.bianlitong.act.DetailOrderAct;
import com.sylemex.bianlitong.act.PublicPayAct;
import com.sylemex.bianlitong.adapter.OnSaleAdapter;
import com.sylemex.bianlitong.adapter.OrderAdapter;
import com.sylemex.bianlitong.adapter.PhonePayOrderAdapter;
import com.sylemex.bianlitong.adapter.PublicPayOrderAdapter;
import com.sylemex.bianlitong.model.BaseItem;
import com.sylemex.bianlitong.model.OrderInfo;
import com.sylemex.bianlitong.model.PayOrder;
import com.sylemex.bianlitong.model.Product;
import com.sylemex.bianlitong.model.ValueHolder;
import com.sylemex.bianlitong.view.RefreshableView;
import com.sylemex.bianlitong.view.RefreshableViewListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderListFragment extends BaseFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RefreshableViewListener {
    ProgressDialog progressDialog;
    private ListView listView;              // 中间Listview
    private FrameLayout listContainer;      // listview 容器
    View footerView;                        // listview底下"加载更多"等显示
    OrderAdapter orderAdapter;              // 订单列表适配器
    PhonePayOrderAdapter chargerAdapter;    // 充值订单列表适配器
    OnSaleAdapter onSaleAdapter;            // 热销商品列表
    PublicPayOrderAdapter publicPayAdapter; // 缴费订单列表

    private ShopOrderTask orderTask;        // 我的订单查询子线程
    OrderPageLoadTask orderLoadTask;        // 充值订单异步加载线程
    OnSaleGoodsTask onSaleTask;             // 热销商品异步加载线程
    OrderHistoryTask publicPayTask;         // 公共事业缴费异步加载线程
    VoucherTask voucherTask;                // 按交易号加载支付成功的缴费订单

    String startTime;           // 开始时间
    String endTime;
    String chargerType;
    String payType;
    String payStatus;
    boolean noMoreData;         // 是否还有更多数据
    /**
     * Time of the last accepted request in milliseconds; it starts at 0, so the first check always
     * passes.
     */
    private long lastRequestTime;

    /**
     * Page to request next; starts at 1 and is set back to 1 by every reload method. The paging
     * paths check it is not 0, or above 0, before loading.
     */
    int page = 1;
    private String kingCode = "";
    View emptyView = null;       // 空界面
    String keyword = "";
    List orderList = new ArrayList();           // 充值订单数据
    List publicPayList = new ArrayList();       // 缴费订单数据
    ValueHolder voucherInfo = new ValueHolder();
    ArrayList onSaleList = new ArrayList();     // 活动商品数据
    boolean scrolledToEnd = false;              // listview 适配器是否滚动到底了
    /**
     * Tasks that called showProgress and have not yet called hideProgress; the dialog stays up
     * until this set is empty.
     */
    Set runningTasks = new HashSet();           // 请求加载线程

    // 显示加载进度
    void showProgress(AsyncTask asyncTask) {
        runningTasks.add(asyncTask);
        progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "努力加载中",
                false, false);
    }

    // 隐藏加载进度
    void hideProgress(AsyncTask asyncTask) {
        // Example: tasks A and B both show progress; hiding A leaves B in the set and the dialog
        // open, and hiding B then dismisses it.
        runningTasks.remove(asyncTask);
        if (runningTasks.isEmpty() && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 判断开始时间和结束时间不为空
    private boolean hasDateRange() {
        // Both bounds must be set for scroll paging: onScrollStateChanged loads nothing more
        // without them.
        return startTime != null && endTime != null;
    }

    // 判断是否太频繁点击
    private boolean isRequestTooFrequent() {
        long now = System.currentTimeMillis();
        boolean tooFrequent; // 防止加载时响应点击事件
        // Within 500 ms of the last accepted request the call is refused and lastRequestTime stays
        // put, so the window counts from the accepted one. Example: accepted at 1000, a call at
        // 1300 is refused and one at 1600 passes.
        if (now - lastRequestTime < 500) {
            tooFrequent = true;
        } else {
            lastRequestTime = now;
            tooFrequent = false;
        }
        return tooFrequent;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle bundle) {
        // rootView is set before super.onCreateView, and listView and listContainer are used right
        // after it, so this order must hold.
        rootView = layoutInflater.inflate(R.layout.fgm_order_list, viewGroup, false);
        super.onCreateView(layoutInflater, viewGroup, bundle);
        emptyView = createView(getActivity(), listContainer);
        footerView = createFootView(getActivity());
        orderAdapter = new OrderAdapter(getActivity());
        chargerAdapter = new PhonePayOrderAdapter(getActivity());
        onSaleAdapter = new OnSaleAdapter(getActivity(), listView);
        publicPayAdapter = new PublicPayOrderAdapter(getActivity());
        // The footer is added before any setAdapter call, which older ListView versions require.
        listView.addFooterView(footerView);
        // Arguments must be present and hold KingCode, since kingCode is compared with equals
        // throughout.
        kingCode = getArguments().getString("KingCode");
        if (getArguments().containsKey("StartTime")) {
            this.startTime = getArguments().getString("StartTime");
        }
        if (getArguments().containsKey("EndTime")) {
            this.endTime = getArguments().getString("EndTime");
        }

        if (getArguments().containsKey("PayType")) {
            this.payType =  getArguments().getString("PayType");
        }
        if(getArguments().containsKey("PayStatus")) {
            this.payStatus = getArguments().getString("PayStatus");
        }

        if (getArguments().containsKey("onsaleList")) {
            this.onSaleList = (ArrayList) getArguments().getSerializable("onsaleList");
        }
        // For recharge and payment lists the footer is only hidden, and OrderPageLoadTask makes it
        // visible again before each load; for on-sale goods it is removed outright.
        if (kingCode.equals("ChargerOk") || kingCode.equals("ChargerFail")) { // 充值状态
            listView.setAdapter(chargerAdapter);
            footerView.setVisibility(View.GONE);
        } else if (kingCode.equals("PublicPay")) { // 公共事业费记录
            listView.setAdapter(publicPayAdapter);
            footerView.setVisibility(View.GONE);
        } else if (kingCode.equals("OnSaleGoods")) { // 促销商品
            listView.setAdapter(onSaleAdapter);
            footerView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
        } else {
            listView.setAdapter(orderAdapter);
        }
        return rootView;
    }

    /**
     * Does nothing, so this listener hook starts no reload.
     */
    @Override
    public void onRefresh(RefreshableView arg0) {
    }

    @Override
    void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_orderList);
        listContainer = (FrameLayout) view.findViewById(R.id.fl_orderList_fgm);
    }

    /**
     * 重新加载充值订单
     * @param kingCode
     * @param startTime
     * @param endTime
     */
    public void reloadOrders(final String kingCode, String startTime, String endTime) {
        // The list and adapter are emptied first so the new query starts from a blank screen;
        // unlike reloadPublicPayOrders there is no 500 ms guard.
        orderList.clear();
        chargerAdapter.clear();
        chargerAdapter.addItems(orderList);
        chargerAdapter.notifyDataSetChanged();
        page = 1;
        noMoreData = false;
        this.startTime = startTime;
        this.endTime = endTime;
        this.kingCode = kingCode;
        // Cancelling keeps the old task's onPostExecute from appending a stale page into the
        // cleared list, since a cancelled AsyncTask gets onCancelled instead.
        if (orderLoadTask != null) {
            orderLoadTask.cancel(true);
        }
        orderLoadTask = new OrderPageLoadTask(this);
        orderLoadTask.execute(new String[]{this.kingCode, page + ""});
    }

    /**
     * 重新加载公共事业缴费记录
     * @param kingCode
     * @param payType
     * @param paymentStatus
     * @param startTime
     * @param endTime
     */
    public void reloadPublicPayOrders(final String kingCode, final String payType, final String paymentStatus,
                                      String startTime, String endTime) {
        // Calls within 500 ms of the last accepted request are dropped without clearing anything.
        if (isRequestTooFrequent()) {
            return;
        }
        publicPayList.clear();
        publicPayAdapter.clearItems();
        publicPayAdapter.addItems(publicPayList);
        publicPayAdapter.notifyDataSetChanged();
        page = 1;   // 用于判断是否需要加载更多记录
        noMoreData = false;
        this.kingCode = kingCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.payType = payType;
        this.payStatus = paymentStatus;

        if(publicPayTask != null) {
            publicPayTask.cancel(true);
        }
        publicPayTask = new OrderHistoryTask(this);
        // Only the page number is passed to the task; the filters are stored in fields beforehand.
        publicPayTask.execute(new String[]{page + ""});
    }

    @Override
    void bindListeners(View view) {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }
    
    /**
     * 界面恢复时加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // page holds whatever the last load left, so a resume after page 1 of recharge orders
        // loaded requests page 2, not page 1.
        if (page != 0) {
            if (kingCode.equals("ChargerOk") || kingCode.equals("ChargerFail")) {
                orderLoadTask = new OrderPageLoadTask(this);
                orderLoadTask.execute(new String[]{this.kingCode, page+ ""});
            } else if (kingCode.equals("PublicPay")) { // 公共事业交费
                if (isRequestTooFrequent()) {
                    return;
                }
                publicPayTask = new OrderHistoryTask(this);
                publicPayTask.execute(new String[]{page + ""});
            } else if (kingCode.equals("OnSaleGoods")) {
                // On-sale goods come from the arguments, not a request; any list of at most 10
                // items sets noMoreData, an empty one also shows a toast, and page still advances.
                if (onSaleList.size() == 0) {
                    showToast("没有更多的记录了");
                    noMoreData = true;
                } else if (onSaleList.size() == 10) {
                    noMoreData = true;
                } else if (onSaleList.size() < 10) {
                    noMoreData = true;
                }
                onSaleAdapter.clear();
                onSaleAdapter.addItems(onSaleList);
                onSaleAdapter.notifyDataSetChanged();
                page++;
            } else {
                orderTask = new ShopOrderTask(this);
                orderTask.execute(new String[]{kingCode, page + ""});
            }
        }
    }

    /**
     * listview item点击事件
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        if (kingCode.equals("ChargerOk") || kingCode.equals("ChargerFail")) {
            // 充值订单不响应点击
        } else if (kingCode.equals("PublicPay")) { // 公共事业交费
            // A non-negative id is a data row; the footer added by addFooterView reports id -1, so
            // a footer tap loads the current page instead.
            if (id >= 0) {
                PayOrder payOrder = (PayOrder) publicPayAdapter.getItems().get(position);
                // Only the WaitPay and Sucess statuses act: the first reopens payment with the
                // order's details, the second loads the voucher by transaction number; other
                // statuses do nothing.
                if (payOrder.getStatus().equals("WaitPay")) { // 待支付
                    Intent intent = new Intent(getActivity(),
                            PublicPayAct.class);
                    intent.putExtra("BarCode", payOrder.getBarcode());
                    intent.putExtra("CompanyId", payOrder.getCompanyId());
                    intent.putExtra("CompanyName", payOrder.getCompanyName());
                    intent.putExtra("PublicType", payOrder.getPublicType());
                    intent.putExtra("TransactionNumber", payOrder.getTransactionNumber());
                    intent.putExtra("Amount", payOrder.getAmount());
                    startActivity(intent);
                } else if (payOrder.getStatus().equals("Sucess")) { // 支付成功
                    voucherTask = new VoucherTask(this);
                    voucherTask.execute(new String[]{payOrder.getTransactionNumber()});
                }
            } else {
                if (page != 0) {
                    publicPayTask = new OrderHistoryTask(this);
                    publicPayTask.execute(new String[]{page + ""});
                }
            }
        } else { // 电商
            if (id >= 0) {
                Intent intent = null;
                Bundle bundle = null;
                // On-sale products are turned into a BaseItem carrying code, name and image URL
                // before being passed to the goods detail screen.
                if (kingCode.equals("OnSaleGoods")) {
                    Product baseItem = (Product) onSaleAdapter.getItems().get(
                            position);
                    BaseItem item = new BaseItem();
                    item.setBasicInfo(baseItem.getCode(),
                            baseItem.getName(), (baseItem.getImageUrl()));
                    intent = new Intent(getActivity(), DetailGoodsAct.class);
                    bundle = new Bundle();
                    bundle.putSerializable("Goods", item);
                } else {
                    String orderId = ((OrderInfo) orderAdapter.getItems().get(
                            position)).getOrderId();
                    intent = new Intent(getActivity(), DetailOrderAct.class);
                    bundle = new Bundle();
                    bundle.putString("SONumber", orderId);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Footer taps load the current page of shop orders; on-sale goods never send a
                // request because their data came from the arguments.
                if (id == -1) {
                    if (page != 0) {
                        if (!kingCode.equals("OnSaleGoods")) {
                            orderTask = new ShopOrderTask(this);
                            orderTask.execute(new String[]{kingCode, page + ""});
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断listview是否滚动到了底部
     */
    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // keep track whether list reached the end
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0) {
            // Example: firstVisibleItem 5 and visibleItemCount 6 with totalItemCount 11 means the
            // last row or the footer is on screen. The totalItemCount > 0 test stops an empty
            // list, where 0 + 0 == 0, from counting as the end.
            this.scrolledToEnd = true;
        }
    }

    /**
     * listview滚动状态发生改变
     */
    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
        // The next page loads only once scrolling stops at the bottom.
        if (this.scrolledToEnd && scrollState == SCROLL_STATE_IDLE) { // 滚动到底部
            // The flag is cleared each time it is consumed, so one stop at the bottom triggers at
            // most one load.
            scrolledToEnd = false;
            if (noMoreData == true) {
            } else if (hasDateRange() && page > 0) {
                if (kingCode.equals("ChargerOk")
                        || kingCode.equals("ChargerFail")) {
                    orderLoadTask = new OrderPageLoadTask(this);
                    orderLoadTask.execute(new String[]{kingCode,page + ""});
                } else if (kingCode.equals("PublicPay")) {
                    publicPayTask = new OrderHistoryTask(this);
                    publicPayTask.execute(new String[]{page + ""});
                } else if (kingCode.equals("OnSaleGoods")) {
                    onSaleTask = new OnSaleGoodsTask(this);
                    // On-sale goods pass a fixed argument rather than a page number.
                    onSaleTask.execute(new String[]{"3"});
                } else {
                    orderTask = new ShopOrderTask(this);
                    orderTask.execute(new String[]{kingCode, page + ""});
                }

            }
        }
    }

    public void reloadOnSaleGoods() {
        // Clears the cached OnsaleGoods entry, the list and the adapter, then resets paging to
        // page 1 and starts a fresh OnSaleGoodsTask, cancelling any earlier one still running.
        app.getDataCache().removeCache("OnsaleGoods");
        onSaleList.clear();
        onSaleAdapter.clear();
        onSaleAdapter.addItems(onSaleList);
        onSaleAdapter.notifyDataSetChanged();
        page = 1;
        noMoreData = false;
        if (onSaleTask != null) {
            onSaleTask.cancel(true);
        }
        onSaleTask = new OnSaleGoodsTask(this);
        onSaleTask.execute(new String[]{"3"});
    }
}
