/*
 * Row view for article lists, filled the same way as the image row: setData, then initData(type).
 * Callers reach the edit container and checkbox through the getters to handle selection, and
 * showEditView and hideEditView toggle that area. openDetail is shared with ArticleItemViewImage
 * and builds the Intent for ArticleDetailActivity from the item's id, title and type.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.customer.index.article.ArticleDetailActivity;
import com.calrofen.manager.ImageLoaderManager;

/**
 * 文章列表行（小图）：图片、标题、阅读数、时间；收藏页编辑时左侧显示勾选框。
 * initData 的 type：1 推广列表，2/4 收益文章，3 收藏；点击打开文章详情（收益页会去掉点击）。
 */
public class ArticleItemViewList extends LinearLayout implements View.OnClickListener {

	private ArticleItem item;
	private int type;
	private View topMargin;
	private View editView;
	private CheckBox editCheckBox;
	private ImageView imageView;
	private TextView titleView;
	private TextView readView;
	private TextView timeView;

	public ArticleItemViewList(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_article_list, this, true);
		topMargin = findViewById(R.id.article_item_top_margin);
		editView = findViewById(R.id.article_item_edit_container);
		editCheckBox = (CheckBox) findViewById(R.id.article_item_edit_checkbox);
		imageView = (ImageView) findViewById(R.id.article_item_image);
		titleView = (TextView) findViewById(R.id.article_item_title);
		readView = (TextView) findViewById(R.id.article_item_read);
		timeView = (TextView) findViewById(R.id.article_item_time);
	}

	public void setData(ArticleItem item) {
		this.item = item;
	}

	public void initData(int type) {
		// type is saved before the null check, so it is kept even when no item is set.
		this.type = type;
		if (item == null) {
			return;
		}
		titleView.setText(item.title);
		readView.setText(item.readCount);
		timeView.setText(item.publishTime);
		ImageLoaderManager.getInstance().displayImageDelayed(item.imageUrl, imageView, R.drawable.icon_image_default_little);
		// The listener is set here rather than in the constructor, so a row that is never filled
		// has no click handler.
		setOnClickListener(this);
	}

	public void setTopMarginVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden margin takes no space.
		topMargin.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public View getEditView() {
		return editView;
	}

	public CheckBox getEditCheckBox() {
		return editCheckBox;
	}

	public void showEditView() {
		// This only shows the checkbox area; the checked state is left as it was.
		editView.setVisibility(View.VISIBLE);
	}

	/**
	 * 退出编辑时勾选一并清掉，复用的行不带旧勾选。
	 */
	public void hideEditView() {
		editView.setVisibility(View.GONE);
		editCheckBox.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		openDetail(getContext(), item);
	}

	/**
	 * type 为 2 的是收费文章，其余按免费文章打开。
	 */
	static void openDetail(Context context, ArticleItem item) {
		// A null item starts no activity.
		if (item == null) {
			return;
		}
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra(ArticleDetailActivity.EXTRA_ARTICLE_ID, item.id);
		intent.putExtra(ArticleDetailActivity.EXTRA_ARTICLE_TITLE, item.title);
		// For example, type 2 sends false, and types 0, 1 or 3 send true.
		intent.putExtra(ArticleDetailActivity.EXTRA_IS_FREE_ARTICLE, item.type != 2);
		context.startActivity(intent);
	}
}
