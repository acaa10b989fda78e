/*
 * Lets the user pick a bill category and a company before paying. onCreate starts a
 * FetchAmountTask. Each of the four tab images calls filterCategory with type "1" to "4", which
 * refills three parallel lists (display names, company names, company ids) from the groups in
 * categories and records the chosen type. Tapping a row sends that row's type, name, company name
 * and id to PublicPayAct, or sends the user to login when not logged in; the order list button
 * makes the same login check.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.model.ItemGroup;
import com.sylemex.bianlitong.model.PublicCompany;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通信费单击后的页面
 */
public class PublicSelectAct extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	ProgressDialog progressDialog;

	private ImageButton backButton;// 返回
	private Button listButton;// 我的订单
	private ImageView internetTab;// 互联网
	private ImageView electricityTab;//电费
	private ImageView gasTab;// 燃气
	private ImageView waterTab;//水费
	private String selectedType;// 普通话费的类型
	
	ListView listView;
	List itemNames = new ArrayList();// 点击出现的选择项名称
	private List companyNames = new ArrayList();// 普通话费公司名称
	private List companyIds = new ArrayList();// 普通话费公司Id
	List categories = new ArrayList();
	ArrayAdapter adapter;
	FetchAmountTask loadTask;

	/**
	 * The progress dialog stays up until every task passed to showProgress has also been passed to
	 * hideProgress.
	 */
	Set pendingTasks = new HashSet();
	void showProgress(AsyncTask task) {
		pendingTasks.add(task);
		progressDialog = ProgressDialog.show(PublicSelectAct.this, "请稍候...",
				"努力加载中", false, false);
	}

	void hideProgress(AsyncTask task) {
		pendingTasks.remove(task);

		if (!pendingTasks.isEmpty()) {
			return;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The three lists are cleared and refilled in step, so index i in each refers to the same
	 * company. Groups whose id differs from type are skipped. If none matches, the lists end up
	 * empty and selectedType keeps its earlier value; if several match, their items are appended
	 * in order.
	 */
	void filterCategory(String type) {
		itemNames.clear();
		companyNames.clear();
		companyIds.clear();
		for (int i = 0; i < categories.size(); i++) {
			if (!((ItemGroup) categories.get(i)).getId().equals(type)) {
				continue;
			}
			for (int j = 0; j < ((ItemGroup) categories.get(i)).getItems().size(); j++) {
				itemNames.add(((PublicCompany) ((ItemGroup) categories.get(i)).getItems().get(j)).getName());
				companyNames.add(((PublicCompany) ((ItemGroup) categories.get(i)).getItems().get(j)).getCompanyName());
				companyIds.add(((PublicCompany) ((ItemGroup) categories.get(i)).getItems().get(j)).getCompanyId());
			}
			selectedType = ((ItemGroup) categories.get(i)).getId();
		}
	}

	@Override
	void initViews() {

		// 返回
		backButton = (ImageButton) findViewById(R.id.btn_publicSelect_back);

		// 互联网
		internetTab = (ImageView) findViewById(R.id.rb_tab_internet);

		//电费
		electricityTab = (ImageView) findViewById(R.id.rb_tab_electricity);
		
		// 燃气
		gasTab = (ImageView) findViewById(R.id.rb_tab_gas);

		//水费
		waterTab = (ImageView) findViewById(R.id.rb_tab_water);
		
		// 我的订单
		listButton = (Button) findViewById(R.id.btn_public_List);

		listView = (ListView) findViewById(R.id.public_lv_list);

	}

	@Override
	void initData() {
		backButton.setOnClickListener(this);
		internetTab.setOnClickListener(this);
		electricityTab.setOnClickListener(this);
		gasTab.setOnClickListener(this);
		waterTab.setOnClickListener(this);
		listButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_publicSelect_back:

			finish();
			break;

		case R.id.btn_public_List:// 我的订单
			Intent orderList;
			if (AppData.isLoggedIn()) {
				orderList = new Intent(PublicSelectAct.this,
						OrderListAct.class);
				orderList.putExtra("PayPublicOrder", "PayPublicOrder");
			} else {
				orderList = new Intent(PublicSelectAct.this,
						LoginAct.class);
			}
			startActivity(orderList);

			break;

		// Each tab marks only itself as clicked, refilters, then calls notifyDataSetChanged
		// because the lists were changed in place.
		case R.id.rb_tab_internet:

			internetTab.setImageResource(R.drawable.internet_clicked);
			gasTab.setImageResource(R.drawable.gas_default);
			electricityTab.setImageResource(R.drawable.electricity_default);
			waterTab.setImageResource(R.drawable.water_default);
			filterCategory("1");
			adapter.notifyDataSetChanged();
			break;

			
		case R.id.rb_tab_electricity:
			internetTab.setImageResource(R.drawable.internet_default);
			gasTab.setImageResource(R.drawable.gas_default);
			electricityTab.setImageResource(R.drawable.electricity_clicked);
			waterTab.setImageResource(R.drawable.water_default);
			filterCategory("2");
			adapter.notifyDataSetChanged();
			break;

		case R.id.rb_tab_gas:

			internetTab.setImageResource(R.drawable.internet_default);
			gasTab.setImageResource(R.drawable.gas_clicked);
			electricityTab.setImageResource(R.drawable.electricity_default);
			waterTab.setImageResource(R.drawable.water_default);
			filterCategory("3");
			adapter.notifyDataSetChanged();
			break;

		case R.id.rb_tab_water:

			internetTab.setImageResource(R.drawable.internet_default);
			gasTab.setImageResource(R.drawable.gas_default);
			electricityTab.setImageResource(R.drawable.electricity_default);
			waterTab.setImageResource(R.drawable.water_clicked);
			filterCategory("4");
			adapter.notifyDataSetChanged();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		layoutResId = R.layout.act_select_public;
		super.onCreate(savedInstanceState);

		// A fresh FetchAmountTask starts on every creation, including after the activity is
		// recreated.
		loadTask = new FetchAmountTask(this);
		loadTask.execute(new Integer[] { 100 });
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// position indexes the lists built by the last filterCategory call; PublicPayAct closes at
		// once unless PublicType, CompanyName and CompanyId are all present.
		Intent payBusiness;
		if (AppData.isLoggedIn()) {
			payBusiness = new Intent(PublicSelectAct.this,
					PublicPayAct.class);
			payBusiness.putExtra("PublicType", selectedType);// 把选择的普通话费类型传递到下一页面
			payBusiness.putExtra("Name", (String) itemNames.get(position));// 把选择的普通话费类型中的选择项传递到下一页面
			payBusiness.putExtra("CompanyName", (String) companyNames.get(position));// 把缴费公司名称传到下一页面
			payBusiness.putExtra("CompanyId", (String) companyIds.get(position));// 把缴费公司Id传递到下一页面
		} else {
			payBusiness = new Intent(PublicSelectAct.this,
					LoginAct.class);
		}
		startActivity(payBusiness);
	}

}
