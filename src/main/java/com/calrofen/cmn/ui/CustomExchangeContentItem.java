/*
 * Shows one detail row of an exchange item, built from an inflated layout with title, content and
 * price text views. Each constructor inflates the layout and caches the three views, and setText
 * then fills or hides each view on its own.
 */
package com.calrofen.cmn.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;

public class CustomExchangeContentItem extends LinearLayout {
	private TextView mTitle;
	private TextView mContent;
	private TextView mPrice;

	public CustomExchangeContentItem(Context context) {
		super(context);
		initUI();
	}

	public CustomExchangeContentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	@SuppressLint("NewApi")
	public CustomExchangeContentItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	/**
	 * Inflating with this view as the root attaches the layout's children to it, so findViewById
	 * can find the three text views right after. Every constructor calls this before setText can
	 * be used.
	 */
	public void initUI() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_exchange_detail_content, this);
		mTitle = (TextView) findViewById(R.id.id_detail_title);
		mContent = (TextView) findViewById(R.id.id_detail_content);
		mPrice = (TextView) findViewById(R.id.id_detail_price);

	}

	public void setText(String title, String content, String price) {
		// Null or empty hides the field; a value shows it again.
		if (TextUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
		if (TextUtils.isEmpty(content)) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setVisibility(View.VISIBLE);
			mContent.setText(content);
		}
		if (TextUtils.isEmpty(price)) {
			mPrice.setVisibility(View.GONE);
		} else {
			mPrice.setVisibility(View.VISIBLE);
			// The price gets a fixed prefix and unit, so "30" is shown as 价值：30元.
			mPrice.setText("价值：" + price + "元");
		}
	}

}
