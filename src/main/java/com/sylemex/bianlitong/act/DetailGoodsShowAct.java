/*
 * Shows the pictures of one product in a Gallery. onCreate lets the base class bind the views,
 * attaches an adapter that starts with an empty list and holds the gallery, and starts
 * GoodsPicturesLoadTask with the "ItemCode" extra, which the product screen puts in when its
 * picture is tapped. The back button has its own listener.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.ImageButton;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.GoodsPictureAdapter;

import java.util.ArrayList;

/**
 * 商品图片展示自定义Gallery
 * 
 *
 */
public class DetailGoodsShowAct extends BaseActivity {

	private ImageButton backButton;
	Gallery gallery;
	GoodsPictureAdapter imageAdapter;
	GoodsPicturesLoadTask loadTask;

	@Override
	void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_detailShow_back);
		gallery = (Gallery) findViewById(R.id.gallery_show_list);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(new GoodsShowBackListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_detail_show_picture;

		super.onCreate(savedInstanceState);

		// The adapter starts empty and gets the gallery as well as the list.
		imageAdapter = new GoodsPictureAdapter(this, new ArrayList(), gallery);
		gallery.setAdapter(imageAdapter);

		Bundle extras = getIntent().getExtras();
		// The "ItemCode" extra is required here; the task receives it as its single parameter.
		String code = extras.getString("ItemCode");
		loadTask = new GoodsPicturesLoadTask(this, this);
		loadTask.execute(new String[] { code });
	}

}
