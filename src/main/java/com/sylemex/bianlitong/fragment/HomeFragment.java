/*
 * Builds the home screen: a banner switcher, a category grid, hot and recommended goods galleries
 * and shortcut buttons, all inside a pull-to-refresh view. onCreateView inflates the layout, calls
 * the base onCreateView, builds the adapters and banner controller from the assigned views, then
 * calls onRefresh with null to start the first load. onRefresh restarts four background tasks,
 * while showLoading and hideLoading track running tasks in runningTasks so the pull-to-refresh
 * header finishes only once none remain. Clicks open search, goods lists, goods details or account
 * screens, sending users who are not logged in to the login screen.
 */
package com.sylemex.bianlitong.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.CollectListAct;
import com.sylemex.bianlitong.act.DetailGoodsAct;
import com.sylemex.bianlitong.act.GoodsListAct;
import com.sylemex.bianlitong.act.LoginAct;
import com.sylemex.bianlitong.act.OrderListAct;
import com.sylemex.bianlitong.act.PhonePayAct;
import com.sylemex.bianlitong.act.PublicSelectAct;
import com.sylemex.bianlitong.act.SearchAct;
import com.sylemex.bianlitong.adapter.GalleryAdapter;
import com.sylemex.bianlitong.adapter.HomeGalleryAdapter;
import com.sylemex.bianlitong.adapter.ImageItem;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.model.BannerItem;
import com.sylemex.bianlitong.model.BaseItem;
import com.sylemex.bianlitong.model.Category;
import com.sylemex.bianlitong.model.Product;
import com.sylemex.bianlitong.view.BannerController;
import com.sylemex.bianlitong.view.InfoDialog;
import com.sylemex.bianlitong.view.RefreshableView;
import com.sylemex.bianlitong.view.RefreshableViewListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HomeFragment extends BaseFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshableViewListener
{
  /**
   * Each loading task is kept so onRefresh can cancel it before starting a replacement;
   * hotGoodsTask and onsaleTask are both HotGoodsTask instances run with different arguments.
   */
  private HotGoodsTask hotGoodsTask;
  private BannerLoadTask bannerTask;
  private HotGoodsTask onsaleTask;
  private ItemListMeasureTask categoryTask;
  BannerController bannerController;
  HomeGalleryAdapter categoryAdapter;
  GridView categoryGrid;
  /**
   * Null until onCreateView builds it; onItemClick compares the clicked adapter against it.
   */
  GalleryAdapter hotGoodsAdapter = null;
  Gallery hotGallery;
  ArrayList onsaleGoods;
  LinearLayout onsaleLayout;
  GalleryAdapter recommendAdapter = null;
  Gallery recommendGallery;
  private ImageView collectButton;
  private GifView giftView;
  private ImageView dressButton;
  private ImageButton searchButton;
  private TextView searchInput;
  private ImageView historyButton;
  private ImageView logoView;
  private LinearLayout progressLayout;
  private RelativeLayout loadingView;
  private RefreshableView refreshView;
  private ImageSwitcher titleSwitcher;
  private ImageView orderButton;
  private ImageView onsaleImage;
  /**
   * Tasks registered through showLoading and not yet passed to hideLoading.
   */
  private Set runningTasks = new HashSet();
  int scrollPosition = 0;

  /**
   * A non-null task is only recorded, without touching the loading view; passing null shows the
   * full loading view, which is how the first load differs from a pull-to-refresh.
   */
  void showLoading(AsyncTask paramAsyncTask)
  {
    if (paramAsyncTask != null)
      this.runningTasks.add(paramAsyncTask);
    else if (this.loadingView.getVisibility() != View.VISIBLE)
      this.loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * The loading view is hidden on every call, but the pull-to-refresh header is finished only when
   * runningTasks is empty; with two registered tasks, the first call leaves refreshing on and the
   * second ends it.
   */
  void hideLoading(AsyncTask paramAsyncTask)
  {
    if (paramAsyncTask != null)
      this.runningTasks.remove(paramAsyncTask);
    if (this.loadingView.getVisibility() != View.GONE)
      this.loadingView.setVisibility(View.GONE);
    if (this.runningTasks.isEmpty())
      this.refreshView.finishRefreshing();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Order matters here. rootView is set before super.onCreateView, and the adapters are built after it from
    // views such as categoryGrid that initViews assigns.
    this.rootView = inflater.inflate(R.layout.fgm_home, container, false);
    super.onCreateView(inflater, container, savedInstanceState);
    this.categoryAdapter = new HomeGalleryAdapter(getActivity(), this.categoryGrid);
    this.hotGoodsAdapter = new GalleryAdapter(getActivity(), this.hotGallery);
    this.recommendAdapter = new GalleryAdapter(getActivity(), this.recommendGallery);
    this.bannerController = new BannerController(getActivity(), this.titleSwitcher, this.progressLayout);
    this.categoryGrid.setAdapter(this.categoryAdapter);
    this.refreshView.setRefreshEnabled(true);
    // A null argument makes onRefresh take the first-load path, which keeps cached data and shows
    // the loading view.
    onRefresh(null);
    return this.rootView;
  }

  void initViews(View paramView)
  {
    this.searchInput = ((TextView)paramView.findViewById(R.id.tv_top_input));
    this.searchButton = ((ImageButton)paramView.findViewById(R.id.btn_top_search));
    this.categoryGrid = ((GridView)paramView.findViewById(R.id.gv_home_category));
    this.titleSwitcher = ((ImageSwitcher)paramView.findViewById(R.id.is_home_title));
    this.progressLayout = ((LinearLayout)paramView.findViewById(R.id.ll_imswitch_progress));
    this.hotGallery = ((Gallery)paramView.findViewById(R.id.gallery_home_hotGoods));
    this.recommendGallery = ((Gallery)paramView.findViewById(R.id.gallery_home_recommendGoods));
    this.loadingView = ((RelativeLayout)paramView.findViewById(R.id.rl_home_loading));
    this.orderButton = ((ImageView)paramView.findViewById(R.id.iv_home_order));
    this.collectButton = ((ImageView)paramView.findViewById(R.id.iv_home_collect));
    this.historyButton = ((ImageView)paramView.findViewById(R.id.iv_home_history));
    this.dressButton = ((ImageView)paramView.findViewById(R.id.iv_home_dress));
    this.refreshView = ((RefreshableView)paramView.findViewById(R.id.rv_pullToRefresh));
    this.logoView = ((ImageView)paramView.findViewById(R.id.iv_top_logo));
    this.onsaleLayout = ((LinearLayout)paramView.findViewById(R.id.ll_home_onsaleGoods));
    this.onsaleImage = ((ImageView)paramView.findViewById(R.id.iv_home_onsaleGoods));
    this.onsaleImage.setImageResource(R.drawable.iv_home_onsalegoods);
    this.giftView = ((GifView)paramView.findViewById(R.id.iv_home_gif));
    this.giftView.setGifImage(R.drawable.home_gift);
  }

  public void onRefresh(RefreshableView paramRefreshableView)
  {
    // Only a refresh from this fragment's own pull-to-refresh view drops the four cached entries,
    // so the new tasks fetch fresh data.
    if ((paramRefreshableView != null) && (paramRefreshableView.equals(this.refreshView)))
    {
      this.app.getDataCache().removeCache("SubjectObject");
      this.app.getDataCache().removeCache("SubjectHotSortObject");
      this.app.getDataCache().removeCache("HotGoods");
      this.app.getDataCache().removeCache("OnsaleGoods");
    }
    else
    {
      showLoading(null);
    }
    // Cancelling the previous task before replacing it keeps an older load of the same kind from
    // also delivering its result to onPostExecute.
    if (this.bannerTask != null)
      this.bannerTask.cancel(true);
    this.bannerTask = new BannerLoadTask(this);
    this.bannerTask.execute(new String[] { "" });
    if (this.hotGoodsTask != null)
      this.hotGoodsTask.cancel(true);
    this.hotGoodsTask = new HotGoodsTask(this);
    // HotGoodsTask is run twice, with argument 1 here and 3 below, each held in its own field so
    // it can be cancelled separately.
    this.hotGoodsTask.execute(new String[] { "1" });
    if (this.onsaleTask != null)
      this.onsaleTask.cancel(true);
    this.onsaleTask = new HotGoodsTask(this);
    this.onsaleTask.execute(new String[] { "3" });
    if (this.categoryTask != null)
      this.categoryTask.cancel(true);
    this.categoryTask = new ItemListMeasureTask(this);
    this.categoryTask.execute(new String[] { "" });
  }

  void bindListeners(View paramView)
  {
    this.refreshView.setRefreshListener(this);
    this.orderButton.setOnClickListener(this);
    this.collectButton.setOnClickListener(this);
    this.historyButton.setOnClickListener(this);
    this.dressButton.setOnClickListener(this);
    this.categoryGrid.setOnItemClickListener(this);
    this.recommendGallery.setOnItemClickListener(this);
    this.hotGallery.setOnItemClickListener(this);
    // Tapping the gift image opens an InfoDialog titled as a system notice with a blank message.
    this.giftView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        new InfoDialog(HomeFragment.this.getActivity(), "系统提示", " ", null, 1).show();
      }
    });
    this.searchButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        Intent localIntent = new Intent(HomeFragment.this.getActivity(), SearchAct.class);
        HomeFragment.this.startActivity(localIntent);
      }
    });
    // Tapping the search field hides the soft keyboard through the host before opening the search
    // screen, as the search button does.
    this.searchInput.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        HomeFragment.this.host.hideSoftInput();
        Intent localIntent = new Intent(HomeFragment.this.getActivity(), SearchAct.class);
        HomeFragment.this.startActivity(localIntent);
      }
    });
    this.titleSwitcher.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // Opens the goods list for whichever banner is showing at the controller's current
        // position; with no banners loaded there is none.
        if (HomeFragment.this.bannerController.getItems().isEmpty())
          return;
        BannerItem localBannerItem = (BannerItem)HomeFragment.this.bannerController.getItems().get(HomeFragment.this.bannerController.getCurrentPosition());
        Intent localIntent = new Intent(HomeFragment.this.getActivity(), GoodsListAct.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("SubjectObject", localBannerItem);
        localIntent.putExtras(localBundle);
        HomeFragment.this.startActivity(localIntent);
      }
    });
    this.logoView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // Tapping the logo asks for confirmation before dialling customer service;
        // Intent.ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(HomeFragment.this.getActivity());
        localBuilder.setTitle("确认联系客服？");
        localBuilder.setMessage("确认拨打电话？(55510)");
        localBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface paramDialogInterface, int paramInt)
          {
            Intent localIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:55510"));
            HomeFragment.this.startActivity(localIntent);
          }
        });
        // A null negative listener just dismisses the dialog.
        localBuilder.setNegativeButton("取消", null);
        localBuilder.create();
        localBuilder.show();
      }
    });
    // Taps on the on-sale area go to an OnsaleOrderListener built with this fragment.
    this.onsaleLayout.setOnClickListener(new OnsaleOrderListener(this));
  }

  /**
   * Stops the banner's automatic scrolling once the fragment leaves its activity, so the
   * controller does not keep cycling images for a detached fragment.
   */
  public void onDetach()
  {
    super.onDetach();
    this.bannerController.stopAutoScroll();
  }

  public void onClick(View paramView)
  {
    // The history button opens without login; the order, collect and dress buttons require
    // AppData.isLoggedIn and otherwise open the login screen.
    if (paramView.getId() == R.id.iv_home_history)
    {
      startActivity(new Intent(getActivity(), PublicSelectAct.class));
    }
    else if (AppData.isLoggedIn())
    {
      switch (paramView.getId())
      {
      case R.id.iv_home_order:
        startActivity(new Intent(getActivity(), OrderListAct.class));
        break;
      case R.id.iv_home_collect:
        startActivity(new Intent(getActivity(), CollectListAct.class));
        break;
      case R.id.iv_home_dress:
        startActivity(new Intent(getActivity(), PhonePayAct.class));
        break;
      default:
        break;
      }
    }
    else
    {
      startActivity(new Intent(getActivity(), LoginAct.class));
    }
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Bundle bundle = new Bundle();
    // The clicked AdapterView is matched by its adapter, so one listener serves the category grid
    // and both galleries; a click from any other adapter does nothing.
    if (parent.getAdapter().equals(this.hotGoodsAdapter))
    {
      // The gallery position is taken modulo the item count, so a position past the end wraps
      // around: with 5 items, position 12 selects index 2. Only the product code is passed to the
      // detail screen.
      int index = position % this.hotGoodsAdapter.getItems().size();
      BaseItem goods = new BaseItem();
      goods.setBasicInfo(((Product)this.hotGoodsAdapter.getItems().get(index)).getCode(), "", "");
      Intent intent = new Intent(getActivity(), DetailGoodsAct.class);
      bundle.putSerializable("Goods", goods);
      intent.putExtras(bundle);
      startActivity(intent);
    }
    else if (parent.getAdapter().equals(this.categoryAdapter))
    {
      Intent intent = new Intent(getActivity(), GoodsListAct.class);
      Category category = new Category();
      // The Category's id comes from the item's getName and its name from getTarget, and it is
      // passed under the key SotrList.
      category.setId(((ImageItem)this.categoryAdapter.getItems().get(position)).getName());
      category.setName(((ImageItem)this.categoryAdapter.getItems().get(position)).getTarget());
      bundle.putSerializable("SotrList", category);
      intent.putExtras(bundle);
      startActivity(intent);
    }
    else if (parent.getAdapter().equals(this.recommendAdapter))
    {
      // Same wrap-around lookup as the hot goods gallery.
      int index = position % this.recommendAdapter.getItems().size();
      BaseItem goods = new BaseItem();
      goods.setBasicInfo(((Product)this.recommendAdapter.getItems().get(index)).getCode(), "", "");
      Intent intent = new Intent(getActivity(), DetailGoodsAct.class);
      bundle.putSerializable("Goods", goods);
      intent.putExtras(bundle);
      startActivity(intent);
    }
  }
}
