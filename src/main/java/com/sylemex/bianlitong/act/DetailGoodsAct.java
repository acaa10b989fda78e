/*
 * Shows one product. onCreate takes the item from a serialized "Goods" extra or from query
 * parameters of the launching URI, sets the collect icon from the local store, and starts
 * GoodsLoadTask with the item id unless that id is "COM". bindProduct then fills the prices, the
 * quantity counter and three tab fragments from a GoodsDetail; until it runs, product and the
 * fragments are null, and the handlers that need them either return early or are not yet
 * registered. The +/- buttons, the quantity dialog callback and setButtonState share product's
 * quantity field and the inCart/cartQuantity pair to keep the cart button in step. The share
 * choices hand a bundle of product fields to the WeChat or Weibo screen.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.fragment.AfterSaleFragment;
import com.sylemex.bianlitong.fragment.GoodsInfoFragment;
import com.sylemex.bianlitong.fragment.PackageFragment;
import com.sylemex.bianlitong.model.BaseItem;
import com.sylemex.bianlitong.model.GoodsDetail;
import com.sylemex.bianlitong.view.QuantityChangeListener;
import com.sylemex.bianlitong.view.QuantityDialog;
import com.sylemex.bianlitong.wbapi.WeiBoAct;
import com.sylemex.bianlitong.wxapi.WXEntryActivity;

/**
 * 商品详细信息界面
 *
 */
public class DetailGoodsAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		QuantityChangeListener {
	private ImageButton backButton;
	private ImageButton collectButton;
	private TextView titleText;
	TextView finalPriceText, priceText, morePriceText, morePriceShowText, codeText, numberText, nameText;
	ImageButton shareButton;
	LinearLayout shareLayout, shareWxLayout, shareWxFriendLayout, shareWbLayout, shareCancelLayout;
	ImageView pictureView;
	RadioGroup tabGroup;
	Button addCartButton, addButton, reduceButton;
	BaseItem goods;
	GoodsInfoFragment descriptionFragment;
	AfterSaleFragment warrantyFragment;
	PackageFragment packageFragment;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	/**
	 * Null until bindProduct runs; the handlers that read it either check it or are only
	 * registered by bindProduct.
	 */
	GoodsDetail product;

	/**
	 * inCart and cartQuantity record the count already in the cart when the product was bound. The
	 * +/- handlers and the quantity dialog compare against them to choose between the modify and
	 * in-cart button states.
	 */
	boolean inCart = false;
	int cartQuantity = 0;
	/**
	 * Codes for setButtonState. The switch matches them by value, so their declaration order does
	 * not matter, and any other value leaves the button unchanged.
	 */
	final int stateAdd = 0, stateModify = 1, stateOutOfStock = 3, stateInCart = 2, stateOffline = 4;

	/**
	 * Stays null when the item id is "COM", which is why onDestroy checks it.
	 */
	GoodsLoadTask loadTask;
	/**
	 * Starts null; buildShareBundle adds it only when something has set it.
	 */
	Bitmap shareBitmap = null;
	int itemCount;
	boolean countChanged;

	@Override
	void initViews() {
		finalPriceText = (TextView) findViewById(R.id.tv_detail_pricefinal);
        morePriceText = (TextView) findViewById(R.id.tv_detail_pricemore);
        morePriceShowText = (TextView) findViewById(R.id.tv_detail_pricemore_show);
        pictureView = (ImageView) findViewById(R.id.iv_detail_picture);
		nameText = (TextView) findViewById(R.id.tv_detail_name);
		priceText = (TextView) findViewById(R.id.tv_detail_price);
		codeText = (TextView) findViewById(R.id.tv_detail_code);
		addCartButton = (Button) findViewById(R.id.btn_detail_addcart);
		backButton = (ImageButton) findViewById(R.id.btn_detailGoods_back);
		numberText = (TextView) findViewById(R.id.tv_ui_show_number);
		addButton = (Button) findViewById(R.id.btn_ui_add);
		reduceButton = (Button) findViewById(R.id.btn_ui_reduce);
		collectButton = (ImageButton) findViewById(R.id.btn_detailGoods_collect);
		shareButton = (ImageButton) findViewById(R.id.btn_detailGoods_share);
		titleText = (TextView) findViewById(R.id.tv_detailGoods_title);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab_detail);
		shareWxLayout = (LinearLayout) findViewById(R.id.ll_detailGoods_shareWX);
		shareWxFriendLayout = (LinearLayout) findViewById(R.id.ll_detailGoods_shareWXFriend);
		shareWbLayout = (LinearLayout) findViewById(R.id.ll_detailGoods_shareWB);
		shareLayout = (LinearLayout) findViewById(R.id.ll_detailGoods_share);
		shareCancelLayout = (LinearLayout) findViewById(R.id.ll_detailGoods_shareCancle);
	}

	@Override
	void initData() {
		// Every listener is this activity, and onClick tells the sources apart by view id. The
		// picture and the count text are registered later, in bindProduct.
		collectButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		addCartButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareWbLayout.setOnClickListener(this);
		shareWxFriendLayout.setOnClickListener(this);
		shareWxLayout.setOnClickListener(this);
		shareCancelLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate; the views used right below are bound during that call.
		// The saved state is not handed on: bindProduct adds the fragments anew.
		layoutResId = R.layout.act_detail_goods;

		super.onCreate(null);

		numberText.setText("");
		setButtonState(stateAdd);
		// Not clickable until bindProduct has the product to add.
		addCartButton.setClickable(false);

		Bundle extra = getIntent().getExtras();
		// A serialized BaseItem in the "Goods" extra takes priority. Otherwise the screen was
		// opened by a URI, and the item is built from its ItemCode, TitleDescription and
		// ImageNameFull query parameters.
		if (extra != null && extra.containsKey("Goods")) {
			goods = (BaseItem) getIntent().getSerializableExtra("Goods");
		} else {
			goods = new BaseItem();
			Uri uri = getIntent().getData();
			goods.setBasicInfo(uri.getQueryParameter("ItemCode"), uri.getQueryParameter("TitleDescription"), uri.getQueryParameter("ImageNameFull"));
		}
		// The icon shows the local store's state for this id when the screen opens; the collect
		// handler flips the icon and the stored state together.
		if (appData.getDataCache().getLocalStore().isCollected(goods.getItemId())) {
			collectButton.setImageResource(R.drawable.btn_collect_checked);
        } else {
        	collectButton.setImageResource(R.drawable.btn_collect_unchecked);
        }

		// 如果是优惠券或者代金券，说明不是商品，此时应该提示顾客
		if (goods.getItemId().equals("COM")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.hint);
			builder.setMessage("优惠券，代金券不是商品！");
			builder.setNegativeButton("关闭", new GoodsDialogCloseListener(this));
			builder.create().show();
		} else {
			// Only a real product starts a load; for "COM" no task exists and the dialog is all
			// the screen offers.
			loadTask = new GoodsLoadTask(this, this);
			loadTask.execute(goods.getItemId());
		}
		// The share panel starts hidden; the share button toggles it.
		shareLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Before bindProduct there are no fragments; the first tab stays checked.
		if (descriptionFragment == null) {
			group.check(R.id.rb_detail_goods);
			return;
		}
		// Each tab shows its own fragment and hides the other two in a single transaction, so only
		// one of the three is visible at a time.
		switch (checkedId) {
		case R.id.rb_detail_goods:
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.show(descriptionFragment);
			fragmentTransaction.hide(warrantyFragment);
			fragmentTransaction.hide(packageFragment);
			fragmentTransaction.commit();
			break;
		case R.id.rb_detail_standart:
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.show(packageFragment);
			fragmentTransaction.hide(warrantyFragment);
			fragmentTransaction.hide(descriptionFragment);
			fragmentTransaction.commit();
			break;
		case R.id.rb_detail_afterbuy:
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.show(warrantyFragment);
			fragmentTransaction.hide(descriptionFragment);
			fragmentTransaction.hide(packageFragment);
			fragmentTransaction.commit();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_detailGoods_back:
			finish();
			break;
		case R.id.btn_detailGoods_share:
			// Only GONE and VISIBLE toggle; an INVISIBLE panel is left as is. There is nothing to
			// share before the product is bound.
			if (product == null)
				break;
			if (shareLayout.getVisibility() == View.GONE) {
				shareLayout.setVisibility(View.VISIBLE);
			} else if (shareLayout.getVisibility() == View.VISIBLE) {
				shareLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_detailGoods_collect:
		    // Collecting needs a logged-in user; otherwise the login screen opens and nothing is
		    // stored.
		    if (AppData.isLoggedIn()) {
		        if (appData.getDataCache().getLocalStore().isCollected(goods.getItemId())) {
			        collectButton.setImageResource(R.drawable.btn_collect_unchecked);
			        appData.getDataCache().getLocalStore().removeCollect(goods.getItemId());
			        showToast("已取消关注！");
	            } else {
	                collectButton.setImageResource(R.drawable.btn_collect_checked);
	                showToast("已添加关注！");
	                appData.getDataCache().getLocalStore().addCollect(goods.getItemId());
	            }
            } else {
                showToast("只有先登录才能使用收藏功能！");
                startActivity(new Intent(this, LoginAct.class));
            }
			break;
		case R.id.iv_detail_picture:
			// Only reachable after bindProduct, which registers this listener, so product is set
			// here. The gallery screen receives the item id as "ItemCode".
			Intent showIntent = new Intent(DetailGoodsAct.this, DetailGoodsShowAct.class);
			Bundle showBundle = new Bundle();
			showBundle.putString("ItemCode", product.getItemId());
			showIntent.putExtras(showBundle);
			startActivity(showIntent);
			break;
		case R.id.btn_detail_addcart:
			AlertDialog.Builder builder;
			// A non-null session info means an order is being submitted, and adding to the cart is
			// refused then.
			if (null != appData.getSessionInfo()) {
				showToast("提交订单的过程中无法添加购物车");
				return;
			}
			
			// The selected count, kept in product's quantity field, is the quantity sent to the cart.
			appData.getDataCache().getLocalStore().addToCart(product.getItemId(), product.getQuantity());

			builder = new AlertDialog.Builder(this);
			builder.setTitle("添加成功");
			builder.setMessage("商品已成功加入购物车");
			builder.setPositiveButton("去购物车", new GoodsDialogHomeListener(this));
			builder.setNegativeButton("再逛逛", new GoodsDialogRetryListener(this));
			builder.create();
			builder.show();

			break;
		case R.id.btn_ui_reduce:
			// Clamped at the minimum. With quantity 1 and minimum 1 the result 0 is below the limit,
			// so the count stays 1 and a toast is shown. Nothing changes before the product is bound.
			if (product == null)
				break;
			int currentNumber = product.getQuantity() - 1;
			if (currentNumber >= product.getTotal()) {
				numberText.setText(currentNumber + "");
			} else {
				currentNumber = product.getTotal();
				Toast.makeText(DetailGoodsAct.this, "已达到最小购买数量", Toast.LENGTH_SHORT).show();
			}
			product.setQuantity(currentNumber);
			// Only an item already in the cart changes the button. For example, with cartQuantity
			// 3, reducing to 2 offers to modify, and adding back to 3 returns to the in-cart
			// state.
			if (inCart) {
				if (cartQuantity != currentNumber) {
					setButtonState(stateModify);
				} else {
					setButtonState(stateInCart);
				}
			}
			break;
		case R.id.tv_ui_show_number:
			// bindProduct registers this listener after setting the offline state, so this test is
			// what stops the dialog for an offline item.
			if (product.getCount() == -1 && product.getTotal() == 1) {
				return; // 下架商品的数量是不可改变的
			}

			// The dialog gets the same two bounds that +/- use, count and then total.
			QuantityDialog dialog = new QuantityDialog(this, product);
			dialog.setLimits(product.getCount(), product.getTotal());
			dialog.showDialog();
			break;
		case R.id.btn_ui_add:
			// Clamped at the maximum. With quantity 5 and maximum 5 the result 6 is over the limit, so
			// the count stays 5.
			if (product == null)
				break;
			currentNumber = product.getQuantity() + 1;
			if (currentNumber <= product.getCount()) {
				numberText.setText(currentNumber + "");
			} else {
				currentNumber = product.getCount();
				Toast.makeText(DetailGoodsAct.this, "已达到最大购买数量", Toast.LENGTH_SHORT).show();
			}
			product.setQuantity(currentNumber);
			if (inCart) {
				if (cartQuantity != currentNumber) {
					setButtonState(stateModify);
				} else {
					setButtonState(stateInCart);
				}
			}

			break;
		case R.id.ll_detailGoods_shareWX:
			// Each share choice closes the panel first. Plain WeChat passes false as "isFriend"
			// and the friend choice passes true.
			shareLayout.setVisibility(View.GONE);
			shareToWeChat(false);
			break;
		case R.id.ll_detailGoods_shareWXFriend:
			shareLayout.setVisibility(View.GONE);
			shareToWeChat(true);
			break;
		case R.id.ll_detailGoods_shareWB:
			shareLayout.setVisibility(View.GONE);
			shareToWeibo();
			break;
		case R.id.ll_detailGoods_shareCancle:
			shareLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Builds the bundle both share targets receive: name, description and ShareUrl from the bound
	 * product, plus the bitmap when one is set. It needs product, which the share button makes
	 * sure of by refusing before bindProduct.
	 */
	private Bundle buildShareBundle() {
		Bundle extra = new Bundle();
		extra.putString("name", product.getName());
		extra.putString("description", product.getDescription());
		extra.putString("ShareUrl", product.getShareUrl());
		if (shareBitmap != null)
			extra.putParcelable("Bitmap", shareBitmap);
		return extra;
	}

	private void shareToWeibo() {
		Intent shareIntent = new Intent(DetailGoodsAct.this, WeiBoAct.class);
		shareIntent.putExtras(buildShareBundle());
		startActivity(shareIntent);
	}

	private void shareToWeChat(boolean toFriend) {
		Intent shareIntent = new Intent(DetailGoodsAct.this, WXEntryActivity.class);
		shareIntent.putExtra("isFriend", toFriend);
		shareIntent.putExtras(buildShareBundle());
		// Unlike Weibo, WeChat is started for a result, with request code 1.
		startActivityForResult(shareIntent, 1);
	}

	void bindProduct(GoodsDetail product) {
		// Read before the quantity is reset below; a value of 1 or more means the item is already in
		// the cart.
		int quantity = product.getQuantity();
		this.product = product;

		// The loader gets the product image URL, the local goods directory and the server image
		// base URL; the result goes to a GoodsImageCallback holding this screen.
		new ImageLoader(this).loadImage(this, product.getImageUrl(), AppConfig.getGoodsDir(),
				ServerUrls.productImageUrl, new GoodsImageCallback(this));

		nameText.setText(product.getName());
		// With a list price, that price is struck through and shown beside the final price.
		// Without one, only the final price shows and the list price view is hidden.
		if (product.getPrice() != null) {
			priceText.setText(product.getPrice());
			priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_price ,0 ,0 ,0); 
			finalPriceText.setText(product.getFinalPrice());
			finalPriceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_pricefinal ,0 ,0 ,0);  
		} else {
			finalPriceText.setText(product.getFinalPrice());
			priceText.setText("");
			priceText.setVisibility(View.GONE);
		}
		codeText.setText("产品编号：" + product.getItemId());
		addCartButton.setClickable(true);

		//更多优惠
		if(product.getWeight()>0.00f){
			morePriceText.setText("￥"+String.format("%.2f", product.getWeight()));
			morePriceShowText.setVisibility(View.VISIBLE);
		}else{
			morePriceText.setVisibility(View.GONE);
			morePriceShowText.setVisibility(View.GONE);
		}

		// cartQuantity keeps the count for later comparisons; for example, 3 in the cart shows 3
		// with a grey in-cart button. The no-stock and offline tests below can replace that button
		// state.
		if (quantity >= 1) {
			inCart = true;
			cartQuantity = quantity;
			setButtonState(stateInCart);
		} else {
			// Not in the cart, so the counter starts at the minimum. With quantity 0 and minimum 2 it
			// shows 2.
			inCart = false;
			quantity = product.getTotal();
			product.setQuantity(quantity);
		}

		// These two tests exclude each other (count 0 versus -1), so at most one applies. Either
		// one hides the counter and the +/- buttons.
		if (product.getCount() == 0) { // 这种是没有库存的商品，不应该让顾客能够购买
			setButtonState(stateOutOfStock);
			numberText.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			reduceButton.setVisibility(View.GONE);
		}
		if (product.getCount() == -1 && product.getTotal() == 1) { // 表示这个商品已经下架了
			setButtonState(stateOffline);
			numberText.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			reduceButton.setVisibility(View.GONE);
		}

		// Shows the in-cart count or, when the item is not in the cart, the minimum set above.
		numberText.setText(quantity + "");
		// Registered only now because both handlers read product.
		pictureView.setOnClickListener(this);
		numberText.setOnClickListener(this);

		/*********** 详细信息管理界面 ************/
		Bundle bundle = new Bundle();
		bundle.putString("Description", product.getDescription() + "");
		bundle.putString("PackageDescription", product.getPackageDescription() + "");
		bundle.putString("WarrantyDescription", product.getWarrantyDescription() + "");

		descriptionFragment = new GoodsInfoFragment();
		descriptionFragment.setArguments(bundle);
		warrantyFragment = new AfterSaleFragment();
		warrantyFragment.setArguments(bundle);
		packageFragment = new PackageFragment();
		packageFragment.setArguments(bundle);

		// The fragments are added in one transaction and shown or hidden in a second one, so the
		// description tab is visible first.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.detail_add_fragment, descriptionFragment, "Description");
		fragmentTransaction.add(R.id.detail_add_fragment, warrantyFragment, "WarrantyDescription");
		fragmentTransaction.add(R.id.detail_add_fragment, packageFragment, "PackageDescription");
		// The load may end after the screen has saved its state; that state is not restored.
		fragmentTransaction.commitAllowingStateLoss();

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(descriptionFragment);
		fragmentTransaction.hide(warrantyFragment);
		fragmentTransaction.hide(packageFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * The add and modify states make the button clickable; in-cart, out-of-stock and offline grey
	 * it out and disable it. The last two also detach the count text's listener, and offline also
	 * disables +/-.
	 */
	final void setButtonState(int state) {
		switch (state) {
		case stateAdd:
			addCartButton.setText("添加到购物车");
			addCartButton.setBackgroundResource(R.drawable.btn_background_long_big);
			addCartButton.setClickable(true);
			break;
		case stateModify:
			addCartButton.setText("修改购买数量");
			addCartButton.setBackgroundResource(R.drawable.btn_background_long_big);
			addCartButton.setClickable(true);
			break;
		case stateInCart:
			addCartButton.setText("已加入购物车");
			addCartButton.setBackgroundResource(R.drawable.btn_background_grey);
			addCartButton.setClickable(false);
			break;
		case stateOutOfStock:
			addCartButton.setText("商品没有库存");
			addCartButton.setBackgroundResource(R.drawable.btn_background_grey);
			addCartButton.setClickable(false);
			numberText.setClickable(false);
			numberText.setOnClickListener(null);
			break;
		case stateOffline:
			addCartButton.setText("该商品已下架");
			addCartButton.setBackgroundResource(R.drawable.btn_background_grey);
			addCartButton.setClickable(false);
			addButton.setClickable(false);
			reduceButton.setClickable(false);
			numberText.setClickable(false);
			numberText.setOnClickListener(null);
			break;
		}

	}

	@Override
	public void onQuantityChanged(int id, int newQuantity) {
		// id is not used; the quantity is taken as given, with no clamping here.
		product.setQuantity(newQuantity);
		numberText.setText(newQuantity + "");
		// As with +/-: an item in the cart offers to save a changed count.
		if (inCart) {
			if (cartQuantity != newQuantity) {
				setButtonState(stateModify);
			} else {
				setButtonState(stateInCart);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A load still running must not bind its product to this screen once it is gone. Its dialog
		// goes first, while the screen's window is still there.
		if (loadTask != null) {
			loadTask.progressDialog.dismiss();
			loadTask.cancel(true);
		}
		super.onDestroy();
	}
}
