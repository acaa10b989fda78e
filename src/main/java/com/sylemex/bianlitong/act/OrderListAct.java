/*
 * Shows one of several order lists, chosen in onCreate by whichever known key the launching
 * intent's extras hold, by adding OrderListFragment instances, each set up by a "KingCode"
 * argument, into the single fl_blt_order frame. The plain mode adds three fragments and switches
 * between them with orderKindGroup. The digital mode adds two, switched by digitalGroup. The
 * public mode fills three spinners and adds one fragment. startTime, endTime, payType and
 * payStatus are shared: the show methods put them into fragment arguments, and setDateRange and
 * filterOrders later push changed values into the fragments already added.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderListAct extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private TextView titleView;
	private OrderListFragment underwayFragment;
	private OrderListFragment completeFragment;
	private OrderListFragment voidFragment;
	private OrderListFragment chargerOkFragment;
	private OrderListFragment chargerFailFragment;
	private OrderListFragment publicPayFragment;
	/**
	 * Created only on the on-sale path; stays null in every other mode.
	 */
	OrderListFragment onsaleFragment;
	private RadioGroup orderKindGroup;
	private RadioGroup digitalGroup;
	private LinearLayout publicLayout;
	private FrameLayout contentFrame;
	private ImageButton backButton;
	private Button screenButton;

	/**
	 * Intent extras read once in onCreate; filterOrders checks them again to know which fragments
	 * exist.
	 */
	Bundle extras;
	String startTime;
	String endTime;
	String payType;
	String payStatus;

	private Spinner spinnerPublicType;
	private Spinner spinnerPublicStatus;
	private Spinner spinnerPublicDate;
	private ArrayList publicTypeList;
	private ArrayList publicStatusList;
	private ArrayList publicDateList;

	/**
	 * Spinner entries for the public-payment date filter; the first five line up with range
	 * indices 1 to 5 of setDateRange, and the last has no case there.
	 */
	String[] dateOptions = new String[] { "一天内", "一周内", "一月内", "三月内", "一年内",
			"手动选择" };

	/**
	 * The list comes from the intent extras and is passed to the fragment unchanged as a
	 * Serializable argument.
	 */
	private void showOnSaleList(ArrayList onsaleList) {
		this.onsaleFragment = new OrderListFragment();
		Bundle args = new Bundle();
		args.putString("KingCode", "OnSaleGoods");
		args.putSerializable("onsaleList", onsaleList);
		this.onsaleFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, this.onsaleFragment, "OnSaleGoods")
				.commit();
	}

	// Range index: 1 = one day, 2 = one week, 3 = one month, 4 = three months, 5 = one year
	final void setDateRange(int range) {
		// Both calendars start at the current instant; only the start is moved back, so the end is
		// always today.
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		switch (range) {
		default:
			break;
		case 1:
			startCalendar.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case 2:
			startCalendar.add(Calendar.DAY_OF_MONTH, -7);
			break;
		case 3:
			// Calendar clamps the day when the target month is shorter, e.g. March 31 minus one
			// month gives the last day of February.
			startCalendar.add(Calendar.MONTH, -1);
			break;
		case 4:
			startCalendar.add(Calendar.MONTH, -3);
			break;
		case 5:
			startCalendar.add(Calendar.YEAR, -1);
			break;
		}
		// The month goes in as Calendar's zero-based value, as read here.
		this.startTime = DateChooseAct.formatDate(
				startCalendar.get(Calendar.YEAR),
				startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DAY_OF_MONTH));
		this.endTime = DateChooseAct.formatDate(
				endCalendar.get(Calendar.YEAR),
				endCalendar.get(Calendar.MONTH),
				endCalendar.get(Calendar.DAY_OF_MONTH));
		// The new range is stored in the fields before reloading, so a later filter change reuses
		// it.
		filterOrders(this.startTime, this.endTime, this.payType, this.payStatus);
	}

	private void showDigitalOrders() {
		// With no range chosen yet, the default runs from one month ago to today, the same as the
		// third date option.
		if (this.startTime == null) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -1);
			this.startTime = DateChooseAct.formatDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		if (this.endTime == null)
			this.endTime = DateChooseAct.formatDate(Calendar.getInstance().get(
					Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance()
					.get(Calendar.DAY_OF_MONTH));
		// Both lists get the same range and share the frame; they differ only in their KingCode
		// and tag.
		this.chargerOkFragment = new OrderListFragment();
		Bundle okArgs = new Bundle();
		okArgs.putString("KingCode", "ChargerOk");
		okArgs.putString("StartTime", this.startTime);
		okArgs.putString("EndTime", this.endTime);
		this.chargerOkFragment.setArguments(okArgs);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, this.chargerOkFragment, "ChargerOk")
				.commit();
		this.chargerFailFragment = new OrderListFragment();
		Bundle failArgs = new Bundle();
		failArgs.putString("KingCode", "ChargerFail");
		failArgs.putString("StartTime", this.startTime);
		failArgs.putString("EndTime", this.endTime);
		this.chargerFailFragment.setArguments(failArgs);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, this.chargerFailFragment, "ChargerFail")
				.commit();
		// Called directly rather than through a radio click, so only the success list is visible
		// at the start while the failure list is hidden.
		onCheckedChanged(this.digitalGroup, R.id.rb_orderlist_orderok);
	}

	private void showPublicOrders() {
		// Same one-month default as showDigitalOrders, so both screens open on matching ranges.
		if (this.startTime == null) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -1);
			this.startTime = DateChooseAct.formatDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		if (this.endTime == null)
			this.endTime = DateChooseAct.formatDate(Calendar.getInstance().get(
					Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance()
					.get(Calendar.DAY_OF_MONTH));
		this.publicPayFragment = new OrderListFragment();
		Bundle args = new Bundle();
		args.putString("KingCode", "PublicPay");
		args.putString("StartTime", this.startTime);
		args.putString("EndTime", this.endTime);
		// onCreate sets payType and payStatus to "0" before this runs, so the fragment never
		// receives null filters.
		args.putString("PayType", this.payType);
		args.putString("PayStatus", this.payStatus);
		this.publicPayFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, this.publicPayFragment, "PublicPay")
				.commit();
	}

	/**
	 * Raw pixel width of the default display, used to split the filter row three ways.
	 */
	private int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Reloads only fragments that exist in the current mode. If neither key is present, e.g. in
	 * the plain or on-sale modes, nothing happens. The digital branch ignores payType and
	 * payStatus.
	 */
	public void filterOrders(String startTime, String endTime, String payType,
			String payStatus) {
		if ((this.extras != null)
				&& (this.extras.containsKey("PayDigitalOrder"))) {
			// Depends on showDigitalOrders having created both fragments, which onCreate
			// guarantees whenever this key is present.
			this.chargerOkFragment.reloadOrders("ChargerOk", startTime, endTime);
			this.chargerFailFragment.reloadOrders("ChargerFail", startTime, endTime);
		} else if ((this.extras != null)
				&& (this.extras.containsKey("PayPublicOrder")))
			this.publicPayFragment.reloadPublicPayOrders("PublicPay", payType, payStatus,
					startTime, endTime);
	}

	@Override
	void initViews() {
		this.orderKindGroup = ((RadioGroup) findViewById(R.id.rg_orderlist_orderkind));
		this.digitalGroup = ((RadioGroup) findViewById(R.id.rg_orderlist_orderdigital));
		this.publicLayout = ((LinearLayout) findViewById(R.id.ll_orderlist_orderpublic));
		// Hidden by default; only the public-payment branch of onCreate shows the filter row.
		this.publicLayout.setVisibility(View.GONE);
		this.backButton = ((ImageButton) findViewById(R.id.btn_orderList_back));
		this.titleView = ((TextView) findViewById(R.id.tv_orderList_title));
		this.contentFrame = ((FrameLayout) findViewById(R.id.fl_blt_order));
		this.screenButton = ((Button) findViewById(R.id.btn_orderList_screen));
		// Hidden unless the digital or on-sale branch of onCreate shows it.
		this.screenButton.setVisibility(View.GONE);

		this.spinnerPublicType = ((Spinner) findViewById(R.id.sp_orderlist_publictype));
		ViewGroup.LayoutParams typeParams = this.spinnerPublicType
				.getLayoutParams();
		// Each of the three spinners gets a third of the screen, e.g. 360 px on a 1080 px wide
		// display.
		typeParams.width = (getScreenWidth() / 3);
		this.spinnerPublicType.setLayoutParams(this.spinnerPublicType
				.getLayoutParams());

		this.spinnerPublicStatus = ((Spinner) findViewById(R.id.sp_orderlist_publicstatus));
		ViewGroup.LayoutParams statusParams = this.spinnerPublicStatus
				.getLayoutParams();
		statusParams.width = (getScreenWidth() / 3);
		this.spinnerPublicStatus.setLayoutParams(statusParams);

		this.spinnerPublicDate = ((Spinner) findViewById(R.id.sp_orderlist_publicDate));
		ViewGroup.LayoutParams dateParams = this.spinnerPublicDate
				.getLayoutParams();
		dateParams.width = (getScreenWidth() / 3);
		this.spinnerPublicDate.setLayoutParams(dateParams);
	}

	@Override
	void initData() {
		// Every listener is attached here; onCreate then detaches those whose fragments its chosen
		// mode never creates.
		this.orderKindGroup.setOnCheckedChangeListener(this);
		this.digitalGroup.setOnCheckedChangeListener(this);
		this.spinnerPublicType
				.setOnItemSelectedListener(new PayTypeSelectListener(this));
		this.spinnerPublicStatus
				.setOnItemSelectedListener(new StatusSelectListener(this));
		this.spinnerPublicDate
				.setOnItemSelectedListener(new TimeRangeSelectListener(this));
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.screenButton.setOnClickListener(new ShowTimeRangeListener(this));
	}

	// Shows the fragment of the checked tab and hides the others
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A fresh transaction per call, committed only in the matched case; an unknown id leaves
		// it unused.
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (checkedId) {
		case R.id.rb_orderlist_handleorder:
			// The three order-state fragments exist only in the plain mode, which is the only mode
			// that keeps orderKindGroup's listener.
			transaction.hide(this.completeFragment);
			transaction.hide(this.voidFragment);
			transaction.show(this.underwayFragment);
			transaction.commit();
			break;
		case R.id.rb_orderlist_orderfinish:
			transaction.hide(this.underwayFragment);
			transaction.hide(this.voidFragment);
			transaction.show(this.completeFragment);
			transaction.commit();
			break;
		case R.id.rb_orderlist_orderdestory:
			transaction.hide(this.completeFragment);
			transaction.hide(this.underwayFragment);
			transaction.show(this.voidFragment);
			transaction.commit();
			break;
		case R.id.rb_orderlist_orderok:
			// The charger fragments exist only in the digital mode, which is the only mode that
			// keeps digitalGroup's listener.
			transaction.hide(this.chargerFailFragment);
			transaction.show(this.chargerOkFragment);
			transaction.commit();
			break;
		case R.id.rb_orderlist_orderfail:
			transaction.hide(this.chargerOkFragment);
			transaction.show(this.chargerFailFragment);
			transaction.commit();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate. The views used right after it have to be bound by the
		// time super returns. The saved state is not handed on, so a recreated screen does not bring
		// back old fragments under the ones added below.
		this.layoutResId = R.layout.act_order_list;
		super.onCreate(null);
		this.extras = getIntent().getExtras();
		// The branches are checked in a fixed order and each returns, so extras holding several
		// keys take the first match: Payorder, then PayDigitalOrder, PayPublicOrder, OnsaleGoods,
		// and otherwise the plain list.
		if ((this.extras != null)
				&& (this.extras.containsKey("Payorder"))) {
			// Listeners are removed before the groups are hidden, so no check event can reach
			// onCheckedChanged and touch fragments that were never created.
			this.orderKindGroup.setOnCheckedChangeListener(null);
			this.orderKindGroup.setVisibility(View.GONE);
			this.digitalGroup.setOnCheckedChangeListener(null);
			this.digitalGroup.setVisibility(View.GONE);
			// A single list; no tab switching takes place in this mode.
			OrderListFragment pendingFragment = new OrderListFragment();
			Bundle args = new Bundle();
			args.putString("KingCode", "Initial");
			pendingFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_blt_order, pendingFragment, "Approved")
					.commit();
			this.titleView.setText("待付款订单");
			return;
		}

		if ((this.extras != null)
				&& (this.extras.containsKey("PayDigitalOrder"))) {
			this.orderKindGroup.setOnCheckedChangeListener(null);
			this.orderKindGroup.setVisibility(View.GONE);
			this.screenButton.setVisibility(View.VISIBLE);
			this.titleView.setText("充值记录");
			showDigitalOrders();
			return;
		}

		if ((this.extras != null)
				&& (this.extras.containsKey("PayPublicOrder"))) {
			this.orderKindGroup.setOnCheckedChangeListener(null);
			this.orderKindGroup.setVisibility(View.GONE);
			this.digitalGroup.setOnCheckedChangeListener(null);
			this.digitalGroup.setVisibility(View.GONE);

			this.publicLayout.setVisibility(View.VISIBLE);

			this.publicTypeList = new ArrayList();
			this.publicTypeList.add("全部类型");
			this.publicTypeList.add("通信费");
			this.publicTypeList.add("电费");
			this.publicTypeList.add("燃气费");
			this.publicTypeList.add("水费");

			this.publicStatusList = new ArrayList();
			this.publicStatusList.add("全部状态");
			this.publicStatusList.add("缴费中");
			this.publicStatusList.add("缴费完成");
			this.publicStatusList.add("缴费失败未退款");
			this.publicStatusList.add("缴费失败已退款");
			this.publicStatusList.add("未支付");

			this.publicDateList = new ArrayList();
			for (int i = 0; i < this.dateOptions.length; i++)
				this.publicDateList.add(this.dateOptions[i]);

			// Set before the adapters and showPublicOrders, so the first fragment's arguments
			// carry these filter values.
			this.payType = "0";
			this.payStatus = "0";

			ArrayAdapter typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
					this.publicTypeList);
			ArrayAdapter statusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
					this.publicStatusList);
			ArrayAdapter dateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
					this.publicDateList);
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			statusAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			dateAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.spinnerPublicType.setAdapter(typeAdapter);
			this.spinnerPublicStatus.setAdapter(statusAdapter);
			this.spinnerPublicDate.setAdapter(dateAdapter);
			// Selects the third date option; the fragment added below uses the same one-month
			// default range.
			this.spinnerPublicDate.setSelection(2, true);

			this.titleView.setText("缴费记录");
			showPublicOrders();
			return;
		}

		if ((this.extras != null)
				&& (this.extras.containsKey("OnsaleGoods"))
				&& (this.extras.containsKey("onsaleList"))) {
			ArrayList onsaleList = (ArrayList) this.extras
					.getSerializable("onsaleList");
			this.orderKindGroup.setOnCheckedChangeListener(null);
			this.orderKindGroup.setVisibility(View.GONE);
			this.digitalGroup.setOnCheckedChangeListener(null);
			this.digitalGroup.setVisibility(View.GONE);
			this.screenButton.setVisibility(View.VISIBLE);
			this.screenButton.setText("刷新");
			this.titleView.setText("移动专享");
			showOnSaleList(onsaleList);
			return;
		}
		// Plain mode: the digital tabs are hidden and their listener removed, because the charger
		// fragments are not created here.
		this.digitalGroup.setOnCheckedChangeListener(null);
		this.digitalGroup.setVisibility(View.GONE);
		titleView.setText(R.string.order_list);
		underwayFragment = new OrderListFragment();
		Bundle underwayArgs = new Bundle();
		underwayArgs.putString("KingCode", "Underway");
		underwayFragment.setArguments(underwayArgs);
		// The three fragments are added on top of each other in the same frame; onCheckedChanged
		// then decides which one shows.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, underwayFragment, "Underway")
				.commit();
		completeFragment = new OrderListFragment();
		Bundle completeArgs = new Bundle();
		completeArgs.putString("KingCode", "Complete");
		completeFragment.setArguments(completeArgs);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, completeFragment, "Complete")
				.commit();
		voidFragment = new OrderListFragment();
		Bundle voidArgs = new Bundle();
		voidArgs.putString("KingCode", "Void");
		voidFragment.setArguments(voidArgs);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_blt_order, voidFragment, "Void")
				.commit();
		// Called directly so that only the underway list is visible when the screen opens.
		onCheckedChanged(this.orderKindGroup, R.id.rb_orderlist_handleorder);
	}
}
