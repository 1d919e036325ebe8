/*
 * Call setData and then initData to fill the inflated views. Until initData runs with a non-null
 * item, the row shows nothing from the item and has no click listener. Clicks go to
 * ArticleItemViewList.openDetail, which also ignores a null item.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.manager.ImageLoaderManager;

/**
 * 首页文章行（大图）：图片、标题、阅读数；点击打开文章详情。
 */
public class ArticleItemViewImage extends LinearLayout implements View.OnClickListener {

	private ArticleItem item;
	private ImageView imageView;
	private TextView titleView;
	private TextView readView;

	public ArticleItemViewImage(Context context) {
		super(context);
		// Inflating with attach set to true puts the layout's root inside this LinearLayout, so
		// the findViewById calls below find its views.
		LayoutInflater.from(context).inflate(R.layout.item_article_image, this, true);
		imageView = (ImageView) findViewById(R.id.article_item_image);
		titleView = (TextView) findViewById(R.id.article_item_title);
		readView = (TextView) findViewById(R.id.article_item_read);
	}

	public void setData(ArticleItem item) {
		this.item = item;
	}

	public void initData() {
		if (item == null) {
			return;
		}
		titleView.setText(item.title);
		readView.setText(item.readCount);
		// The image is requested through ImageLoaderManager, together with a default drawable.
		ImageLoaderManager.getInstance().displayImageDelayed(item.imageUrl, imageView, R.drawable.icon_image_default_little);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ArticleItemViewList.openDetail(getContext(), item);
	}
}
