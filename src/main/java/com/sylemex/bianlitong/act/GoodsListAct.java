/*
 * Shows a paged list of goods, switchable between a list and a grid, loaded from one of three
 * sources picked by the launching intent's extras: a category, a search keyword or a subject
 * banner. onCreate reads the extras, sets the title and footer, then starts a GoodsPageLoadTask
 * with the arguments from buildParams. Later pages start from a tap on the list footer, or from
 * the scroll listener once scrolling stops at the bottom. page, finished and loadTask hold the
 * state for those loads, and the scroll callbacks share atBottom and atTop to decide when to load
 * and when to show the view-mode switch.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.GoodsSwitchAdapter;
import com.sylemex.bianlitong.model.BannerItem;
import com.sylemex.bianlitong.model.Category;

import java.io.Serializable;

public class GoodsListAct extends BaseActivity  implements
AbsListView.OnScrollListener , AdapterView.OnItemClickListener{
	
	GridView gridView ;
	ListView listView ;
	RadioGroup listOrGridGroup ; 
	private ImageButton backButton ;
	Button priceOrderButton ;
	GoodsPageLoadTask loadTask = null ;
	GoodsSwitchAdapter adapter = null ;
	private TextView titleView ;
	String keyWord = "" ;
	String sortCode = "" ;
	String priceOrder = "0";
	int page = 1 ;
	final int pageSize = 10 ;
	boolean finished = false ;
	View footView ;
	BannerItem subject = null ; 

	boolean atBottom = false ;
	boolean atTop = false ;
	
	/**
	 * Builds the load arguments. Without a subject it gives five values: keyword, category id,
	 * page, page size and price order, so the first call gives page "1" and size "10". With a
	 * subject it gives only the subject's keyword, its id and the price order, with no paging
	 * values.
	 */
	final String[] buildParams(){
		
		if(subject == null){
			return new String[]{keyWord,sortCode,page+"",pageSize+"",priceOrder} ;
		}else{
			return new String[]{subject.getKeyWord(),subject.getId(),priceOrder} ;
		}
	}
	
	@Override
	void initViews() {
		 gridView = (GridView)findViewById(R.id.gv_goodgride); ;
		 listView = (ListView)findViewById(R.id.lv_goodlist) ;
		 backButton = (ImageButton)findViewById(R.id.btn_goodsList_back); ;
		 priceOrderButton  = (Button)findViewById(R.id.btn_goodsList_priceOrder);
		 titleView = (TextView)findViewById(R.id.tv_goodsList_title); ;
		 listOrGridGroup = (RadioGroup)findViewById(R.id.rg_goodsList_listOrGrid);
	}

	@Override
	void initData() {
		 gridView.setOnScrollListener(this) ;
		 gridView.setOnItemClickListener(this);
		 listView.setOnItemClickListener(this) ;
		 listView.setOnScrollListener(this) ;
		 backButton.setOnClickListener(new GoodsListBackListener(this));
		 priceOrderButton.setOnClickListener(new PriceSortClickListener(this)) ;
		 listOrGridGroup.setOnCheckedChangeListener(new ViewModeCheckListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_goods_list;
		super.onCreate(savedInstanceState);
		
		// Each of the three keys below sets the title and creates a footer; if several are
		// present, the last one checked (subject) sets the title.
		Bundle bundle = this.getIntent().getExtras() ;
		
		// 从商品分类列表点过来
		if(bundle.containsKey("SotrList")){
			
			Category category = (Category)bundle.getSerializable("SotrList") ;
			this.sortCode = category.getId() ;
			titleView.setText(category.getName());
			this.footView = createFootView(this);
		}
		
		// 搜索页面
		if(bundle.containsKey("keyWord")){
			this.keyWord = bundle.getString("keyWord") ;
			titleView.setText(keyWord);
			this.footView = createFootView(this);
		}
		
		// 专题点击上来
		if(bundle.containsKey("SubjectObject")){
			
			subject = (BannerItem)bundle.getSerializable("SubjectObject") ;
			titleView.setText(subject.getTitle()) ;
			this.footView = createFootView(this);
		}
			
		// 设置View
		if(this.footView!= null){
			super.resetFootView(footView);
			listView.addFooterView(this.footView);
		}
		
		adapter = new GoodsSwitchAdapter(this, listView, gridView);
		this.priceOrderButton.setText("价格");
		this.priceOrderButton.setBackgroundResource(R.drawable.btn_price_up);
		loadTask = new GoodsPageLoadTask(this) ;
		loadTask.execute(buildParams());
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// A negative id marks the footer row, and tapping it loads the next page unless finished
		// is set. Any other row opens the goods detail for the item at that position, passed under
		// the key "Goods".
		if(id < 0){
			if(!this.finished){
				loadTask = new GoodsPageLoadTask(this) ;
				loadTask.execute(buildParams()) ;
			}
		}else{

			Intent intent = new Intent(this, DetailGoodsAct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Goods", (Serializable) adapter.getItems().get(position)) ;
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
		// atBottom is set once the last item is visible, and only onScrollStateChanged clears it,
		// so each stop at the bottom is acted on once.
		if(firstVisibleItem +  visibleItemCount ==totalItemCount && totalItemCount > 0) {
			this.atBottom = true ;
		}
		
		if(firstVisibleItem == 0){
			atTop = true ; 
		}else{
			atTop = false; 
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// A load starts only when scrolling comes to rest at the bottom, finished is false and
		// loadTask holds no task.
		if(atBottom && scrollState == SCROLL_STATE_IDLE){
			atBottom = false ;
			if(!finished && loadTask == null){
				loadTask = new GoodsPageLoadTask(this) ;
				loadTask.execute(buildParams()) ;
			}
		}
		
		// The list/grid switch shows only while the first item is at the top and the view is idle
		// or being dragged; a fling, or any position away from the top, hides it.
		if(atTop && (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE )){
			
			listOrGridGroup.setVisibility(View.VISIBLE);
		}else{
			listOrGridGroup.setVisibility(View.GONE);
		}
	}
}
