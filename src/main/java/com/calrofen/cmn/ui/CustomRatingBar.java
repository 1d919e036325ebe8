/*
 * Shows a numeric score on an inflated RatingBar, rounding it up to a whole or half star.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.cyratec.customer.R;

public class CustomRatingBar extends FrameLayout {
	public RatingBar mTargetRatingBar;

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public CustomRatingBar(Context context) {
		super(context);
		initUI();
	}

	public void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.customview_rating_bar, this);
		mTargetRatingBar = (RatingBar) findViewById(R.id.detail_rb_star);
	}

	public void setRating(double rating) {
		// 设置星星显示个数
		double intNum = 0;
		double doubleNum = 0;
		// The bar holds ceil(rating) stars, so 3.3 gets four stars and a whole score such as 3.0
		// fills the bar completely.
		mTargetRatingBar.setNumStars((int) Math.ceil(rating));
		int numStars = (int) Math.floor(rating);
		intNum = numStars;
		mTargetRatingBar.setStepSize(0.1f);
		// 计算最大的刻度
		mTargetRatingBar.setMax(10000);
		// 计算每一个刻度的具体数字
		if (rating <= 0.0) {
			mTargetRatingBar.setRating(0f);
		} else {
			int leave = (int) rating;
			doubleNum = (rating - leave- 0.5) * 15 / 19;
			doubleNum += 0.5;
			doubleNum = leave + doubleNum;
			double restNume = rating - leave- 0.5;
			double ressetNum = 0;
			// 通过判断 如果大于0.5小于1的则显示一颗星
			if (restNume > 0) {
				ressetNum = leave + 1;
			} else if (rating - leave == 0) {
				ressetNum = intNum;
			} else {
				ressetNum = intNum + 0.5;
			}
			mTargetRatingBar.setRating((float) (ressetNum));
		}
		mTargetRatingBar.setStepSize(0.1f);
	}
}
