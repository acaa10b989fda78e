/*
 * Full-screen dialog built entirely in code, whose layout is chosen by an integer mode. Mode 1
 * shows a fixed picture, mode 2 two date pickers with confirm and cancel, mode 4 a preview of a
 * bitmap passed in data with an optional save button, and any other value a text body with the two
 * buttons. The constructor stores the fields and then calls initWindow, which draws a dimmed
 * backdrop and calls buildViews. A negative mode also gets an extra title strip there. Click
 * behaviour lives in small listener classes that take this dialog and read its package-visible
 * fields. The context must be a BaseActivity because screen sizes are read through it.
 */
package com.sylemex.bianlitong.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.cache.ImageCache;
import com.sylemex.bianlitong.util2.Logger;
import com.sylemex.bianlitong.util.BitmapUtil;
import com.sylemex.bianlitong.util.BlockingDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InfoDialog extends BlockingDialog{
	/**
	 * Chooses the layout in buildViews and is checked again by DateConfirmListener and onKeyDown.
	 */
	int mode;

	private String title;
	private String content;

	private RelativeLayout rootLayout;
	private RelativeLayout.LayoutParams layoutParams;
	Context context;

	DatePicker startPicker,endPicker;
	String startDate,endDate;
	Calendar startCalendar,endCalendar;

	ScaledImageView imageView;
	/**
	 * A Bitmap in mode 4 and a start-underscore-end date string in mode 2. Other modes do not read
	 * it.
	 */
	Object data;

	/**
	 * Stays 0 until ScreenSizeListener measures it after the first layout, and is used as that
	 * listener's run-once guard.
	 */
	int statusBarHeight;

	public InfoDialog(Context c, String title, String content,Object obj,int mode) {
		super(c);
		// The soft keyboard is kept hidden when the dialog window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.context = c;
		this.content = content;
		this.title = title;
		this.mode = mode;
		data = obj;
		// Must come after the fields are set, because building the views reads mode, data, title
		// and content.
		initWindow();
	}

	private void buildViews() {

		LinearLayout dialogLayout = new LinearLayout(context);
		// Modes 1 and 4 take full width and their content height. Other modes get a fixed box: on
		// a 1080×1920 screen it is 1070 by 1440 px.
		if(mode == 1 || mode ==4 ){
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else{
			layoutParams = new RelativeLayout.LayoutParams(
					getScreenWidth() - 10,
					getScreenHeight() * 3 / 4);
		}
		rootLayout.addView(dialogLayout, layoutParams);
		// The rule is added after addView, but it still takes effect because the view keeps this
		// same params object and layout has not run yet.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogLayout.setBackgroundColor(Color.WHITE);

		if (mode != 1){
			RelativeLayout titleLayout = new RelativeLayout(context);
			// The bar height is a minimum of 60 px. For example, 1920/11 = 174 px is used, while
			// 480/11 = 43 px is raised to 60.
			int titleHeight = getScreenHeight() / 11 < 60 ? 60: getScreenHeight()/11;
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,titleHeight);
			dialogLayout.addView(titleLayout,layoutParams);
			titleLayout.setBackgroundResource(R.drawable.color_orange);

			TextView titleView = new TextView(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			titleLayout.addView(titleView,layoutParams);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			titleView.setText(title);
			titleView.setTextColor(Color.WHITE);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(24);

			ImageView backView = new ImageView(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleLayout.addView(backView,layoutParams);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backView.setImageResource(R.drawable.btn_back);
			backView.setOnClickListener(new DismissListener(this));

			// The save button shows only when there is a bitmap to save; otherwise it is GONE and
			// takes no space in the title bar.
			if(mode == 4){
				final Button saveBtn = new Button(context);
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				titleLayout.addView(saveBtn,layoutParams);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				saveBtn.setBackgroundResource(R.drawable.btn_background_big);
				saveBtn.setTextColor(Color.WHITE);
				saveBtn.setText("保存");

				saveBtn.setOnClickListener(new SaveClickListener(this));
				saveBtn.setVisibility(data != null ? View.VISIBLE : View.GONE);
			}
		}


		// Stays null in mode 4, whose image goes straight into dialogLayout. Only the branches
		// that run when mode is not 4 use it.
		LinearLayout contentLayout = null;

		if(mode!=4){
			ScrollView scrollView = new ScrollView(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			dialogLayout.addView(scrollView,layoutParams);
			scrollView.setVerticalScrollBarEnabled(false);

			contentLayout = new LinearLayout(context);
			scrollView.addView(contentLayout,
					new LinearLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}

		if (mode==1) {// Picture
			ImageView picView = new ImageView(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(picView,layoutParams);
			// The fixed picture ignores data. Tapping it closes the dialog.
			picView.setImageBitmap(BitmapUtil.readBitmap(context, R.drawable.iv_smok1e));

			picView.setOnClickListener(new DismissListener(this));
		}else if(mode == 4){ //Image Preview
			imageView = new ScaledImageView(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			dialogLayout.addView(imageView,layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);

			// With no bitmap a placeholder is shown instead, and the save button above is GONE.
			if(data != null){
				imageView.setImageBitmap((Bitmap)data);
			}else{
				imageView.setImageBitmap(BitmapUtil.readBitmap(context,R.drawable.default_picture_null));
			}
			// This cast requires the context to be an Activity.
			imageView.setmActivity((Activity)context);

			// The view sizes are only known after layout, so the image view is handed its screen
			// bounds from a layout listener.
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenSizeListener(this));

		}else if (mode == 2) { // date choose
			// data must have the form yyyy-MM-dd_yyyy-MM-dd. The first part becomes the start and
			// the second the end.
			String date[] = ((String) data).split("_");
			startDate = date[0];
			endDate = date[1];

			startCalendar = Calendar.getInstance();
			endCalendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			java.sql.Date d1 = null;
			java.sql.Date d2 = null;
			try {
				d1 = new java.sql.Date(dateFormat.parse(startDate).getTime());
				d2 = new java.sql.Date(dateFormat.parse(endDate).getTime());
			} catch (ParseException e) {
				// A parse failure is only logged.
				Logger.logThrowable(e);
			}
			startCalendar.setTime(d1);
			endCalendar.setTime(d2);

			LinearLayout startLayout = new LinearLayout(context);
			LinearLayout.LayoutParams spr = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(startLayout,spr);
			startLayout.setOrientation(LinearLayout.HORIZONTAL);
			startLayout.setGravity(Gravity.CENTER_VERTICAL);
			// Set after addView, but it still applies because the layout holds this same params
			// object.
			spr.topMargin=20;

			TextView startLabel = new TextView(context);
			startLayout.addView(startLabel, new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			startLabel.setText("开始\n时间");
			startLabel.setTextSize(20);
			startLabel.setTextColor(Color.BLACK);

			startPicker = new DatePicker(context);
			spr = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			startLayout.addView(startPicker, spr);
			// Sets each picker from its calendar and attaches a listener that writes user changes
			// back into that same calendar.
			startPicker.init(startCalendar.get(Calendar.YEAR),
					startCalendar.get(Calendar.MONTH),
					startCalendar.get(Calendar.DAY_OF_MONTH),
					new DateChangedListener(this));

			//结束时间选择界面
			LinearLayout endLayout = new LinearLayout(context);
			spr = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(endLayout,spr);
			endLayout.setOrientation(LinearLayout.HORIZONTAL);
			endLayout.setGravity(Gravity.CENTER_VERTICAL);
			spr.bottomMargin = 20;

			TextView endLabel = new TextView(context);
			endLayout.addView(endLabel, new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			endLabel.setText("结束\n时间");
			endLabel.setTextSize(20);
			endLabel.setTextColor(Color.BLACK);

			endPicker = new DatePicker(context);
			spr = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			endLayout.addView(endPicker, spr);
			endPicker.init(endCalendar.get(Calendar.YEAR),
					endCalendar.get(Calendar.MONTH),
					endCalendar.get(Calendar.DAY_OF_MONTH),
					new DateChangedListener(this));
		}else {
			TextView contentView = new TextView(context);
			contentLayout.addView(contentView, new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			contentView.setText(content);
			contentView.setTextColor(Color.BLACK);
			contentView.setTextSize(20);
			contentView.setId(1);
		}


		// The row is built for mode 2 and for text modes. The confirm listener acts only in mode
		// 2, so in text mode only cancel closes the dialog.
		if (mode != 1 && mode!=4 ){
			LinearLayout ibLayout = new LinearLayout(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(ibLayout,layoutParams);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ibLayout.setOrientation(LinearLayout.HORIZONTAL);
			ibLayout.setGravity(Gravity.CENTER);
			ibLayout.setId(2);

			TextView confirmButton = new TextView(context);
			// On a 1080 px wide screen each button is 1080/4 = 270 px wide, and the gap before
			// cancel is 1080/5 = 216 px.
			ibLayout.addView(confirmButton, new LinearLayout.LayoutParams(
					getScreenWidth() / 4,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			confirmButton.setBackgroundResource(R.drawable.color_orange);
			confirmButton.setText("确定");
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setTextSize(25);
			confirmButton.setGravity(Gravity.CENTER);

			confirmButton.setOnClickListener(new DateConfirmListener(this));

			TextView cancelButton = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getScreenWidth() / 4,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ibLayout.addView(cancelButton, lp);
			lp.leftMargin = (getScreenWidth() / 5);
			cancelButton.setBackgroundResource(R.drawable.color_orange);
			cancelButton.setText("取消");
			cancelButton.setTextColor(Color.WHITE);
			cancelButton.setTextSize(25);
			cancelButton.setGravity(Gravity.CENTER);

			cancelButton.setOnClickListener(new DismissListener(this));
		}
	}

	/**
	 * Gives a 14-digit local timestamp, which the save flow uses as the image file name.
	 */
	final String timestampNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new java.sql.Date(System.currentTimeMillis()));
	}

	/**
	 * Casts the context to BaseActivity, so any other context throws ClassCastException. It reads
	 * the display size again on every call.
	 */
	final int getScreenWidth() {
		BaseActivity base = (BaseActivity) context;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		base.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		return mDisplayMetrics.widthPixels;
	}

	final int getScreenHeight() {
		BaseActivity base = (BaseActivity) context;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		base.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		return mDisplayMetrics.heightPixels;
	}

	/**
	 * The main layout is the size of the screen and uses alpha 200 over dark grey to dim what lies
	 * behind the dialog.
	 */
	public void initWindow() {

		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				getScreenWidth(),
				getScreenHeight());
		setContentView(mainLayout,lp);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setBackgroundColor(Color.argb(200,63, 63, 63 ));

		rootLayout = new RelativeLayout(context);
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(rootLayout,lp);
		rootLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// Only a negative mode gets this 60 px title strip pinned to the top of the root layout.
		// buildViews adds its own title bar for every mode but 1.
		if (mode < 0) {
			RelativeLayout titleLayout = new RelativeLayout(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					60);
			rootLayout.addView(titleLayout,layoutParams);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleLayout.setBackgroundResource(R.drawable.color_orange);

			TextView titleView = new TextView(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			titleLayout.addView(titleView,layoutParams);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			titleView.setText(title);
			titleView.setTextColor(Color.WHITE);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(25);

		}

		buildViews();
	}

	/**
	 * Writes the bitmap into the voucher image directory under fileName. A success or failure
	 * toast is shown either way.
	 */
	public void saveImage(String filePath,String fileName,Bitmap b){
		try {
			ImageCache.saveBitmap(b, AppConfig.getVoucherImageDir(), fileName);
			Toast.makeText(context, "缴费凭证保存成功", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(context, "缴费凭证保存失败", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mode == 4){
				dismiss();
			}
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
