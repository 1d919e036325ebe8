/*
 * Shows a discounted price beside a struck-through original price, each prefixed with ￥. initUI
 * inflates the layout into this view, binds both TextViews and the inner price row, then fills in
 * the placeholder prices 100 and 200 until a caller sets real ones. setOrientationVertical stacks
 * the inner price row, not this view.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.util.UiUtil;

import java.math.BigDecimal;

public class PriceDiscountView extends LinearLayout{

	private TextView mNewPrice;
	private TextView mOldPrice;
	private LinearLayout mPriceAreaLayout;

	public PriceDiscountView(Context context) {
		super(context);
		initUI();
	}

	public PriceDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets the orientation explicitly; the one-argument constructor
		// keeps LinearLayout's default.
		this.setOrientation(LinearLayout.HORIZONTAL);
		initUI();
	}

	private void initUI(){

		inflate(getContext(), R.layout.customview_price_discount, this);

		mNewPrice = (TextView) findViewById(R.id.tv_new_price);
		mOldPrice = (TextView) findViewById(R.id.tv_old_price);
		mPriceAreaLayout = (LinearLayout) findViewById(R.id.price_area);

		setNewPriceAndOldPrice(100, 200);
	}

	public void setOrientationVertical(){
		mPriceAreaLayout.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * A value whose fractional part is at least 0.01 in size is rounded half-up to two places
	 * through BigDecimal. For example, 12.5 gives "￥12.5" and 9.999 gives "￥10.0". Any other value
	 * is truncated to an int, so 12.004 gives "￥12".
	 */
	public void setNewPriceAndOldPrice(double newPrice, double oldPrice){

		//优惠价格 处理浮点精度问题
		if((int)newPrice - newPrice <= -0.01 || (int)newPrice - newPrice >= 0.01){
			BigDecimal b   =   new   BigDecimal(newPrice);
			double   f1   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
			mNewPrice.setText("￥" + f1);
		} else {
            mNewPrice.setText("￥" + ((int)newPrice + ""));
        }

		//优惠价文本支持部分字体处理
		SpannableString spanString = new SpannableString(mNewPrice.getText().toString());
		// Only the leading ￥ is resized, to 14dp already converted to pixels (hence the false dip
		// flag); the digits keep the TextView's own size.
		spanString.setSpan(new AbsoluteSizeSpan(UiUtil.dipToPx(14.0f),false),0,"￥".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNewPrice.setText(spanString);

		//使用原始价格处理控件
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        // The line above replaces the whole paint flag set with strike-through plus anti-aliasing.
        // The old price then goes through the same 0.01 test and rounding as the new price.
        if((int)oldPrice - oldPrice <= -0.01 || (int)oldPrice - oldPrice >= 0.01){
            BigDecimal b   =   new   BigDecimal(oldPrice);
            double   f1   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
            mOldPrice.setText("￥" + f1);
        } else {
            mOldPrice.setText("￥" + ((int)oldPrice + ""));
        }
	}
}
