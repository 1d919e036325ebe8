/*
 * Combines an image, a text label and a small number badge in one inflated layout whose inner
 * LinearLayout orientation can be set. Constructors inflate first, then initUI caches the views,
 * then XML attributes are applied, so the views exist before any attribute is read. Setters change
 * the cached views directly afterwards. The badge is driven by setRedCircleNumber, and the image
 * can be loaded from a URL through the image loader manager.
 */
package com.calrofen.cmn.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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

public class CustomImageText extends LinearLayout {

	private LinearLayout mLayout;
	private TextView mTextView;
	private ImageView mImageView;
	private TextView mNumberCircle;

	public CustomImageText(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.customview_image_and_text,
				this, true);
		initUI();
	}

	public CustomImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.customview_image_and_text,
				this, true);
		initUI();
		// Styled attributes are read only when XML attributes are supplied; the one-argument
		// constructor keeps what the layout defines.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomImageText);
		CharSequence text = ta.getText(R.styleable.CustomImageText_text);
		if (text != null) {
			mTextView.setText(text);
		}
		Drawable image = ta
				.getDrawable(R.styleable.CustomImageText_image_icon);
		if (image != null) {
			mImageView.setImageDrawable(image);
		}
		// Without text_color the layout's own text color stays.
		int textColor = ta.getColor(R.styleable.CustomImageText_text_color, mTextView.getCurrentTextColor());
		mTextView.setTextColor(textColor);

		// text_size is read as a plain float and applied in sp, so 14 gives 14sp and a missing
		// attribute gives 11sp.
		float textSize = ta.getFloat(R.styleable.CustomImageText_text_size,
				11.0F);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// LinearLayout.HORIZONTAL is used when Orientation is unset.
		int orientation = ta.getInt(R.styleable.CustomImageText_Orientation, LinearLayout.HORIZONTAL);
		mLayout.setOrientation(orientation);
		// Recycling hands the TypedArray back for reuse, so this must be the last use of ta.
		ta.recycle();
	}

	@SuppressLint("NewApi")
	public CustomImageText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.customview_image_and_text,
				this, true);
		initUI();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomImageText);
		CharSequence text = ta.getText(R.styleable.CustomImageText_text);
		if (text != null) {
			mTextView.setText(text);
		}
		Drawable image = ta
				.getDrawable(R.styleable.CustomImageText_image_icon);
		if (image != null) {
			mImageView.setImageDrawable(image);
		}

		// This constructor applies text, image and orientation only, so text color and size stay
		// as the layout sets them.
		int orientation = ta.getInt(R.styleable.CustomImageText_Orientation, LinearLayout.HORIZONTAL);
		mLayout.setOrientation(orientation);
		ta.recycle();
	}

	private void initUI() {
		mLayout = (LinearLayout) findViewById(R.id.ui_i_t_layout);
		mTextView = (TextView) findViewById(R.id.bottom_text);
		mImageView = (ImageView) findViewById(R.id.top_image);
		mNumberCircle = (TextView) findViewById(R.id.ui_i_t_red_circle);
	}

	public void setRedCircleNumber(String number) {
		// Null or empty counts as zero and hides the badge. Any other string must parse as an
		// integer, or Integer.valueOf throws NumberFormatException. For example, "3" shows 3, "12"
		// shows 9+, and "-1" hides the badge.
		int count = 0;
		if (number != null && !"".equals(number)) {
			count = Integer.valueOf(number);
		}
		if (count > 0) {
			mNumberCircle.setVisibility(View.VISIBLE);
			if (count < 10) {
				mNumberCircle.setText("" + number);
			} else {
				mNumberCircle.setText("9+");
			}
		} else {
			mNumberCircle.setVisibility(View.GONE);
		}
	}

	public void setImageResource(int resId) {
		mImageView.setImageResource(resId);
	}

	public void setImageResourceFromNetwork(String url, int resId) {
		ImageLoaderManager.getInstance().displayImageWithResId(url, mImageView,
				resId);
	}

	public void setImageParams(int width, int height) {
		// The cast requires the image's parent to be a FrameLayout; width and height are in
		// pixels.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
		params.height = height;
		params.width = width;
		mImageView.setLayoutParams(params);
	}

	public void setTextMargin(int left, int top, int right, int bottom) {
		// The cast requires the label's parent to be a LinearLayout.
		LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams) mTextView
				.getLayoutParams();
		textLp.topMargin = top;
		textLp.bottomMargin = bottom;
		textLp.leftMargin = left;
		textLp.rightMargin = right;
		mTextView.setLayoutParams(textLp);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setTextSize(float size) {
		// With no unit given, TextView takes the size as sp.
		mTextView.setTextSize(size);
	}

	public String getText() {
		return mTextView.getText().toString();
	}
	
	/**
	 * @see android.view.Gravity
	 */
	public void setTextGravity(int gravity){
		mTextView.setGravity(gravity);
	}

}
