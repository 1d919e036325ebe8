/*
 * Sticky bar that shows the new and old price, a remaining or sold count, and a time line. initUI
 * inflates the layout, binds the views and strikes through the old price. setData picks which
 * count to show and how the time line is built. setNewPriceAndOldPrice formats both prices.
 * onLayout records the bar's left and top in mTop and mLeft after each layout pass.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.util.GeoUtil;

import java.math.BigDecimal;

public class StrickyBarView extends FrameLayout {

	private TextView mNewPrice;
	private TextView mOldPrice;

	public int mTop;
	public int mLeft;

	private TextView mLeftView;
	private TextView mSoldCountView;
	private TextView mTimeView;

	public StrickyBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public StrickyBarView(Context context) {
		super(context);
		initUI();
	}

	public  void initUI(){

		inflate(getContext(), R.layout.customview_stricky_bar, this);

		mNewPrice = (TextView) findViewById(R.id.tv_new_price);
		mOldPrice = (TextView) findViewById(R.id.tv_old_price);
		// setFlags replaces every paint flag with strike-through alone, which drops anti-aliasing
		// until setNewPriceAndOldPrice sets both flags.
		mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mOldPrice.getPaint().setStrikeThruText(true);
		mOldPrice.getPaint().setStrokeWidth(32.0f);

		mLeftView = (TextView)this.findViewById(R.id.detail_left_count);
		mSoldCountView = (TextView) this.findViewById(R.id.detail_had_sold);
		mTimeView = (TextView) this.findViewById(R.id.count_down_desc);
	}

	/**
	 * When isSoldOut is false, the remaining count is hidden, and the sold count is shown with a
	 * date formatted from isValidCount as yyyy/MM/dd. Otherwise the remaining count replaces the
	 * sold count, and countDownType picks the time line: 0 uses timeStampInSecond with a start
	 * suffix, 1 uses endTimeStamp with an end suffix, and any other value hides it.
	 */
	public void setData(boolean isSoldOut, long timeStampInSecond, long isValidCount, int leftCount, int soldCount, int countDownType, long endTimeStamp){
		if(isSoldOut == false){
			mLeftView.setVisibility(View.GONE);
			mSoldCountView.setVisibility(View.VISIBLE);
			mSoldCountView.setText("已售 : "+soldCount);
			mTimeView.setVisibility(VISIBLE);
			mTimeView.setText("有效期至"+ GeoUtil.formatDate(isValidCount, "yyyy/MM/dd"));
		} else {
			mLeftView.setVisibility(View.VISIBLE);
			mSoldCountView.setVisibility(View.GONE);
			mLeftView.setText("剩余："+leftCount);

			if(countDownType == 0){
				// Math.abs formats a negative value by its size. For 90061 seconds: day = 1, hour
				// = 25 % 24 = 1, min = 1501 % 60 = 1, giving "1天 1时 1分". A zero day or hour is
				// left out, but minutes always appear and leftover seconds are dropped, so 59
				// gives "0分".
				long leftTimeStamp = Math.abs(timeStampInSecond);
				long day = leftTimeStamp/3600/24;
				long hour = leftTimeStamp/3600 % 24;
				long min = leftTimeStamp/60 % 60;
				String str = (day > 0 ? day + "天 ":"") + (hour > 0 ? hour + "时 ":"") + min + "分";
				mTimeView.setVisibility(VISIBLE);
				mTimeView.setText(str + "后开始");
			} else if (countDownType == 1){

				// Same seconds-to-text breakdown as above, but for the end time, keeping the sign:
				// an end time already passed hides the time.
				long leftTimeStamp = endTimeStamp;
				if(leftTimeStamp < 0){
					// INVISIBLE rather than GONE keeps the time line's space, so the bar does not
					// reflow.
					mTimeView.setVisibility(INVISIBLE);
				} else{
					mTimeView.setVisibility(VISIBLE);
					long day = leftTimeStamp / 3600 / 24;

					long hour = leftTimeStamp / 3600 % 24;
					long min = leftTimeStamp / 60 % 60;
					String str = (day > 0 ? day + "天 " : "") + (hour > 0 ? hour + "时 ": "") + min + "分";
					mTimeView.setText(str + "后结束");
				}
			} else {
				// Unknown count-down types also keep the line's space while hiding it.
				mTimeView.setVisibility(INVISIBLE);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mTop = top;
		mLeft = left;
	}

	/**
	 * The new price gets no ￥ prefix, while the old price does. Both use the same test: a
	 * fractional part of at least 0.01 rounds half-up to two places, so 19.95 gives 19.95, and
	 * anything else is truncated, so 20.004 gives 20.
	 */
	public void setNewPriceAndOldPrice(double newPrice, double oldPrice){

		//优惠价格 处理浮点精度问题
		if(Math.abs(newPrice - (int)newPrice) >= 0.01){
			BigDecimal b   =   new   BigDecimal(newPrice);
			double   f1   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
			mNewPrice.setText(f1+"");
		} else {
			mNewPrice.setText(((int)newPrice + ""));
		}

		//使用原始价格处理控件
		mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		// The flags are set again on every call, which restores anti-aliasing after initUI cleared
		// it.
		if(Math.abs(oldPrice - (int)oldPrice) >= 0.01){
			BigDecimal b   =   new   BigDecimal(oldPrice);
			double   f1   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
			mOldPrice.setText("￥"+f1);
		} else {
			mOldPrice.setText("￥"+((int)oldPrice + ""));
		}
	}
}
