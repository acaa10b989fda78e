/*
 * Base for the app's screens. onCreate hides the title bar, sets the layout named by layoutResId,
 * calls the subclass hooks initViews and then initData, takes the shared AppData from the
 * Application, and logs lifecycle events under tag. Helpers switch a list footer between its
 * loading, more and custom-text states, fill and show an empty-state view, show short toasts and
 * hide the keyboard. Background tasks and listeners reach back through appData and showToast.
 */
package com.sylemex.bianlitong.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.util.AppLog;
import com.sylemex.bianlitong.util.LogTag;

/**
 * 提供一些常用方法，如显示Toast提示，隐藏标题栏，隐藏键盘，显示footview的loading（动态）与ready（静态），显示空视图等
 * 
 * 
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {

    /**
     * 页面文件ID
     */
    int layoutResId = 0;

    /**
     * 日志名
     */
    public String tag = this.toString();

    /**
     * 日志类型
     */
    LogTag logMode = LogTag.ActLife;

    /**
     * 全局数据
     */
    AppData appData;

    /**
     * 获取listfootview
     * 
     * @param context
     * @return
     */
    public View createFootView(Context context) {
        // The view is inflated with no parent, so the caller has to attach it.
        return LayoutInflater.from(context).inflate(R.layout.listview_foot_view, null);
    }

    /**
     * 添加默认视图
     * 
     * @param context
     * @param rootLayout 放置默认视图位置
     */
    public View addDefaultLayout(Context context, ViewGroup rootLayout) {
        // Inflates the empty-state layout, appends it as the last child of rootLayout and hides
        // it. showNullView later fills and shows it, and goneDefaultLayout hides it again.
        View v = LayoutInflater.from(context).inflate(R.layout.default_layout, null);
        rootLayout.addView(v);
        v.setVisibility(View.GONE);
        return v;
    }

    /**
     * 设置footview的状态
     * 
     * @param footView
     */
    public void setFootViewText(View footView, int rid) {
        // Hides the spinner and shows the string resource rid; a null footView is ignored.
        if (footView != null) {
            ProgressBar pg = (ProgressBar) footView.findViewById(R.id.lfv_pb_progress);
            pg.setVisibility(View.GONE);
            TextView tv = (TextView) footView.findViewById(R.id.lfv_tv_text);
            tv.setText(rid);
        }
    }

    /**
     * 显示空视图
     * 
     * @param view
     * @param imageId
     * @param textId
     */
    public void showNullView(View view, int imageId, int textId) {
        // Looks up the image and text children by id inside view, so view must come from a layout
        // that has both; the view is made visible last.
        ImageView iv = (ImageView) view.findViewById(R.id.iv_null_list);
        iv.setImageResource(imageId);
        TextView tv = (TextView) view.findViewById(R.id.tv_null_list);
        tv.setText(textId);
        view.setVisibility(View.VISIBLE);
    }

    public void showToast(String message) {
        // A null message is skipped, so callers can pass result.getMessage() straight through.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(int id) {
        // Id 0 is never a valid resource id, so it is treated as no message and skipped.
        if (id != 0) {
            Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化视图部分
     */
    abstract void initViews();

    /**
     * 初始化全局变量部分
     */
    abstract void initData();

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // The decor view's window token is used so the keyboard hides whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Counterpart to showNullView that hides the empty-state view again.
     */
    public void goneDefaultLayout(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局文件
        if (layoutResId != 0) {
            // The title removal above must come before setContentView, because Android rejects
            // window features once content has been added. A subclass sets layoutResId before this
            // point; if it stays 0, no layout is set here.
            setContentView(layoutResId);
        }
        // 初始化视图部分
        initViews();
        // 初始化全局变量部分
        initData();

        // This is assigned only after initViews and initData return, so both hooks still see
        // appData as null.
        appData = (AppData) this.getApplication();

        // Lifecycle events are logged through AppLog under tag, and logMode decides whether they
        // are written.
        AppLog.logIfEnabled(tag, "onCreate", logMode);
    }

    @Override
    protected void onDestroy() {
        AppLog.logIfEnabled(tag, "onDestroy", logMode);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppLog.logIfEnabled(tag, "onResume", logMode);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.logIfEnabled(tag, "onSaveInstanceState", logMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * 还原footview的成默认状态
     * 
     * @param footView
     */
    public void resetFootView(View footView) {
        // Returns the footer to its idle state: the spinner is hidden and the text is set to the
        // more string.
        if (footView != null) {
            ProgressBar pg = (ProgressBar) footView.findViewById(R.id.lfv_pb_progress);
            pg.setVisibility(View.GONE);
            TextView tv = (TextView) footView.findViewById(R.id.lfv_tv_text);
            tv.setText(R.string.more);
        }
    }

    /**
     * 设置footview的状态
     * 
     * @param footView
     */
    public void setFootViewLoading(View footView) {
        // Puts the footer into its busy state: the spinner is shown and the text is set to the
        // downloading string. resetFootView or setFootViewText undo this.
        if (footView != null) {
            ProgressBar pg = (ProgressBar) footView.findViewById(R.id.lfv_pb_progress);
            pg.setVisibility(View.VISIBLE);
            TextView tv = (TextView) footView.findViewById(R.id.lfv_tv_text);
            tv.setText(R.string.downloading);
        }
    }

}
