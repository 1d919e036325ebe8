/*
 * Inflates the bar layout into itself from either constructor and keeps references to its parts.
 * The caller attaches click listeners through getFollowView and getShareView, and updates the
 * collect state and the share label.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;

/**
 * 文章详情底栏：收藏与分享两个按钮，点击由调用方设置监听。
 */
public class CustomBottomBarView extends LinearLayout {

	private View followView;
	private View shareView;
	private ImageView followIcon;
	private TextView followText;
	private TextView shareText;

	public CustomBottomBarView(Context context) {
		super(context);
		initUI();
	}

	public CustomBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI() {
		// Attach set to true places the layout inside this view, and each findViewById below
		// depends on its ids.
		LayoutInflater.from(getContext()).inflate(R.layout.customview_bottom_bar, this, true);
		followView = findViewById(R.id.detail_bottom_bar_follow_container);
		shareView = findViewById(R.id.detail_bottom_bar_share_container);
		followIcon = (ImageView) findViewById(R.id.detail_bottom_bar_follow_icon);
		followText = (TextView) findViewById(R.id.detail_bottom_bar_follow_text);
		shareText = (TextView) findViewById(R.id.detail_bottom_bar_share_text);
	}

	public View getShareView() {
		return shareView;
	}

	public View getFollowView() {
		return followView;
	}

	public void setShareBtnText(String text) {
		shareText.setText(text);
	}

	/**
	 * 已收藏时图标选中，文字为“已收藏”。
	 */
	public void changeCollectState(boolean collected) {
		// The selected state and the text are set together, so the icon and the label match.
		followIcon.setSelected(collected);
		followText.setText(collected ? "已收藏" : "收藏");
	}
}
