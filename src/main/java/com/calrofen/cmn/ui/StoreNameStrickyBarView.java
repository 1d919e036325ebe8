/*
 * Sticky header bar that shows a store name plus either a distance line or a count-down board.
 * initUI inflates the layout and exposes the child views as public fields for callers to fill.
 * After each layout pass, onLayout copies this view's left and top, relative to its parent, into
 * mTop and mLeft.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyratec.customer.R;

public class StoreNameStrickyBarView extends FrameLayout {

	public TextView mStoreNameView;
	public TextView mDistancesView;
	public View mCountDownView;

	public int mTop;
	public int mLeft;

	public StoreNameStrickyBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public StoreNameStrickyBarView(Context context) {
		super(context);
		initUI();
	}

	public  void initUI(){

		inflate(getContext(), R.layout.customview_store_stricky_bar, this);

		mStoreNameView = (TextView) findViewById(R.id.store_name);
		mDistancesView = (TextView) findViewById(R.id.store_location_desc);

		mCountDownView = findViewById(R.id.good_count_down);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Stored after super.onLayout, so these hold the position from the most recent layout pass
		// and stay 0 before the first one.
		mTop = top;
		mLeft = left;
	}

	/**
	 * The board and the distance line are shown one at a time: the hidden one is GONE and takes no
	 * space.
	 */
	public void showCountDownBoard(){
		mCountDownView.setVisibility(VISIBLE);
		mDistancesView.setVisibility(GONE);
	}

	public void hideCountDownBoard(){
		mCountDownView.setVisibility(GONE);
		mDistancesView.setVisibility(VISIBLE);
	}
}
