/*
 * Builds a list-row view from an inflated layout holding an icon, a title, an optional second
 * title, a right arrow, a new-function marker and a container for one extra right-side view. The
 * constructor that takes attributes reads the XML settings after initUI has cached the views; the
 * one-argument constructor keeps the layout's defaults. Later setters change the cached views
 * directly. addRightAreaView sets the container's right margin from whether the arrow is visible
 * at that moment.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.manager.ImageLoaderManager;

/**
 * 自定义左右图，标题，箭头的线性布局<br>
 */
public class CustomLinearItem extends LinearLayout {
	private ImageView mIconView;
	private TextView mTitleView;
	private TextView mSecondTitleView;
	private ImageView mRightArrowView;
	private FrameLayout mRightAreaContainer;
	private LayoutInflater mInflater;
	private View mNewFunctionFlag;

	public CustomLinearItem(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initUI();
	}

	public CustomLinearItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initUI();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomLinearItem);
		Drawable image = ta
				.getDrawable(R.styleable.CustomLinearItem_icon_image);
		if (image == null) {
			mIconView.setVisibility(View.GONE);// 当框架中未设置icon时隐藏imageview
		} else {
			mIconView.setVisibility(View.VISIBLE);
			mIconView.setImageDrawable(image);
		}
		mTitleView.setText(ta.getString(R.styleable.CustomLinearItem_texttitle));

		// texttitle_size is a plain float used as sp, with 18sp as the default.
		float textSize = ta.getFloat(R.styleable.CustomLinearItem_texttitle_size, 18);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		
		// Transparent doubles as the "not set" marker, so a title color given as fully transparent
		// is ignored and the layout's color stays.
		int titleColor = ta.getColor(R.styleable.CustomLinearItem_texttitle_color, Color.TRANSPARENT);
		if(titleColor != Color.TRANSPARENT) {
			mTitleView.setTextColor(titleColor);
		}
		
		String secondTitle = ta.getString(R.styleable.CustomLinearItem_texttitle_second);
		if (secondTitle != null) {
			mSecondTitleView.setText(secondTitle);
			mSecondTitleView.setVisibility(View.VISIBLE);

		} else {
			mSecondTitleView.setVisibility(View.GONE);
		}
		boolean rightArrow = ta
				.getBoolean(R.styleable.CustomLinearItem_rightArrow,
						false);
		if (mRightArrowView != null) {
			if (rightArrow) {
				mRightArrowView.setVisibility(View.VISIBLE);
			} else {
				mRightArrowView.setVisibility(View.GONE);
			}
		}
		Drawable rightImage = ta
				.getDrawable(R.styleable.CustomLinearItem_rightArrow_image);
		
		// A custom arrow image is applied only when rightArrow made the arrow visible; otherwise
		// rightArrow_image is ignored.
		if (mRightArrowView != null
				&& mRightArrowView.getVisibility() == View.VISIBLE
				&& rightImage != null) {
			mRightArrowView.setImageDrawable(rightImage);
		}
		ta.recycle();
	}

	
	public void setIsNewFunction(boolean ifNew){
		if (ifNew) {
			mNewFunctionFlag.setVisibility(View.VISIBLE);
		}else{
			mNewFunctionFlag.setVisibility(View.GONE);
		}
	}
	
	public void setImageIcon(Drawable icon) {
		mIconView.setImageDrawable(icon);
	}

	public void setImageIcon(String url,int res) {
		ImageLoaderManager.getInstance().displayImageWithResId(url,mIconView,res);
	}

	/**
	 * A null title leaves the text unchanged but still runs the second-title check below.
	 */
	public void setTitle(CharSequence title, boolean lineCenter) {
		if (title != null) {
			if (lineCenter) {
				// setFlags replaces the paint's whole flag set with the strike-through flag.
				// Nothing here clears it, so the strike-through stays on later calls made with
				// lineCenter false.
				mTitleView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				mTitleView.getPaint().setStrikeThruText(true);
				mTitleView.getPaint().setStrokeWidth(32);
			}
			mTitleView.setText(title);
		}
		// A second title that is visible but empty is hidden, so it takes no space in the row.
		if(mSecondTitleView!=null && mSecondTitleView.getVisibility()!= View.GONE && 
				(mSecondTitleView.getText()==null || mSecondTitleView.getText().length()<1)){
			mSecondTitleView.setVisibility(View.GONE);
		}
	}

	public void setTitleSize(int size) {
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setSecondTitle(String title) {
		// A null title leaves the second title as it is; an empty string shows it empty.
		if (mSecondTitleView != null && title != null) {
			mSecondTitleView.setVisibility(View.VISIBLE);
			mSecondTitleView.setText(title);
		}
	}

	public void setTitleColor(int color) {
		mTitleView.setTextColor(color);
	}

	public void setHasRightArrow(boolean hasRightArrow) {
		if (hasRightArrow) {
			mRightArrowView.setVisibility(View.VISIBLE);
		} else {
			mRightArrowView.setVisibility(View.GONE);
		}
	}

	public void addRightAreaView(View rightAreaView) {
		// 右侧区域只保留一个子View，因此每次添加View时需要删除此前的View
		if (mRightAreaContainer != null) {
			mRightAreaContainer.removeAllViews();
			// A null view just empties the container. A view that already has a parent is not
			// added, which leaves the container empty.
			if (rightAreaView != null && rightAreaView.getParent() == null) {
				// Params of any other type are replaced with wrap-content FrameLayout params,
				// which drops any size the caller set.
				if (rightAreaView.getLayoutParams() == null
						|| !(rightAreaView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
					rightAreaView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
				}
				// The margin follows the arrow's visibility only at this call; a later
				// setHasRightArrow does not update it.
				if (mRightArrowView.getVisibility() == View.VISIBLE) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRightAreaContainer
							.getLayoutParams();
					if (lp != null) {
						// 当有箭头时需要为View添加右边距，避免View挤到箭头视图
						lp.rightMargin = getResources()
								.getDimensionPixelSize(
										R.dimen.custom_linear_item_right_container_right_margin);
						mRightAreaContainer.setLayoutParams(lp);
					}
				} else {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRightAreaContainer
							.getLayoutParams();
					if (lp != null) {
						lp.rightMargin = 0;
						mRightAreaContainer.setLayoutParams(lp);
					}
				}
				mRightAreaContainer.addView(rightAreaView);
			}
		}

	}

	private void initUI() {
		mInflater.inflate(R.layout.customview_linearitem, this, true);
		mIconView = (ImageView) findViewById(R.id.item_icon);
		mNewFunctionFlag = findViewById(R.id.custom_new_function_flag);
		mTitleView = (TextView) findViewById(R.id.contentText);
		mRightArrowView = (ImageView) findViewById(R.id.customArrowIcon);
		mRightAreaContainer = (FrameLayout) findViewById(R.id.right_area_container);
		mSecondTitleView = (TextView) findViewById(R.id.contentTextSecond);
	}

	public String getMainTitle() {
		return mTitleView.getText().toString();
	}

}
