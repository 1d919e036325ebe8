/*
 * Two-state toggle made from this layout's background and a single mask ImageView child; the mask
 * sits at the right when open and at the left when closed. A click, or a horizontal drag longer
 * than mMoveDistances, calls changeState. changeState locks touch input, starts a 300 ms slide of
 * the mask, flips mState and notifies the listener at once. When the slide ends, the gravity and
 * drawables are set for the new side and the lock is released. setState applies a state instantly,
 * with no slide and no callback.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyratec.customer.R;

public class SwitchView extends LinearLayout {

	public final static String TAG = "SwitchView";

	ImageView mMaskImage;
	private int mMoveDistances;
	/**
	 * 记录switch 当前开关的状态
	 */
	boolean mState;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public SwitchView(Context context) {
		super(context);
		initUI();
	}

	private int mMaskImageWidht;
	private int mMaskImageHeight;
	/**
	 * 初始化相关 UI 和 背景
	 */
	public void initUI(){
		setBackgroundResource(R.drawable.switch_button_background_open);
		int padding = getResources().getDimensionPixelSize(R.dimen.switch_view_padding);
		setPadding(padding,padding,padding,padding);
		//开关遮罩
		mMaskImage = new ImageView(getContext());
		mMaskImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		mMaskImage.setImageResource(R.drawable.switch_button_mask_open);

		addView(mMaskImage);

		//移动的距离
		mMoveDistances = getResources().getDimensionPixelSize(R.dimen.switch_view_move_distance);

		//允许触摸事件
		mIsDisabledTouch = false;

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"onClickListener : trigger state chagne : lastState : " + mState);
				changeState();
			}
		});
	}

	/**
	 *
	 * 设置自己 点击开闭回调接口
	 * */
	private OnSwitchChangeListener mOnSwitchChangeListener;
	public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener){
		mOnSwitchChangeListener = onSwitchChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces an exact size from the mask drawable: width is two masks plus padding on both
		// sides, height is one mask. For example, a 40×40 mask with 4 px padding gives 88×40.
		int maskWidth = getResources().getDrawable(R.drawable.switch_button_mask_open).getIntrinsicWidth();
		int maskHeight = getResources().getDrawable(R.drawable.switch_button_mask_open).getIntrinsicHeight();
		int width = maskWidth*2 + getResources().getDimensionPixelSize(R.dimen.switch_view_padding)*2;
		int height = maskHeight;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 是否开启状态
	 */
	public boolean isOpen(){
		return mState;
	}

	/**
	 * Sets gravity and drawables directly. It bypasses the touch lock and any running slide, and
	 * it never calls the listener.
	 */
	public void setState(boolean state){
		if(state) {
			mState = state;
			setGravity(Gravity.RIGHT);
			//开关背景
			setBackgroundResource(R.drawable.switch_button_background_open);
			mMaskImage.setImageResource(R.drawable.switch_button_mask_open);
		}else {
			mState = state;
			setGravity(Gravity.LEFT);
			setBackgroundResource(R.drawable.switch_button_background_close);
			mMaskImage.setImageResource(R.drawable.switch_button_mask_close);
		}
	}

	/*
	 * 滑动响应事件处理
	 */
	boolean mIsDisabledTouch;
	private boolean canTrigerClick = true;
	private float downX = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a slide is running, events go unhandled, and the gesture is marked so its later
		// release cannot click.
		if(mIsDisabledTouch){
			canTrigerClick=false;
			return false;
		}

		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if (downX != 0) {
					downX = event.getX() ;
				}
				// Each new press allows a click again.
				canTrigerClick = true;
				break;
			case MotionEvent.ACTION_UP:
				// Reached when an earlier event in this gesture hit the lock. The release is
				// consumed without reaching super, so a drag toggle is not followed by a second
				// click toggle.
				if(!canTrigerClick){
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// For example, with a threshold of 20, a down at x = 10 and a move to x = 35 gives
				// 25 > 20, which opens a closed switch. A leftward move of the same size closes an
				// open one.
				if((event.getX() - downX) > mMoveDistances && !mState){
					changeState();
				}

				if((downX-event.getX()) > mMoveDistances && mState){
					changeState();
				}
				// Move events are consumed here and never reach super.
				return true;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 切换开关状态
	 */
	final void changeState(){

		// The lock stops repeated moves or clicks from toggling again until the slide ends.
		if(mIsDisabledTouch == false){
			mIsDisabledTouch = true;
			// The slide direction comes from the state before the flip. The listener gets the new
			// state at once, about 300 ms before the slide finishes.
			animForChangeState(mState);
			mState = !mState;
			//回调接口
			if(mOnSwitchChangeListener != null){
				mOnSwitchChangeListener.onStateChange(mState);
			}
		}
	}

	/**
	 * 切换动画
	 */
	private void animForChangeState(boolean aState){

		// Moving from closed to open slides the mask right by width − mask − 2×padding. For an 88
		// px view, a 40 px mask and 4 px padding, that is 40 px. The other branch uses the same
		// distance, negated.
		if(aState == false){
			//动画
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, getWidth()-mMaskImage.getWidth() - getResources().getDimensionPixelSize(R.dimen.switch_view_padding)*2,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
			);
			animation.setDuration(300);
			//设置动画监听
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					//没有处理的操作
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					//重置动画
					mMaskImage.clearAnimation();
					//动画结束之后，设置 动画图片的 对其方式。
					setGravity(Gravity.RIGHT);
					// clearAnimation drops the translation offset, and the gravity change then
					// places the mask for good at the side it slid to.
					setBackgroundResource(R.drawable.switch_button_background_open);
					mMaskImage.setImageResource(R.drawable.switch_button_mask_open);
					// Releasing the lock only here keeps touches ignored for the whole 300 ms
					// slide.
					mIsDisabledTouch = false;
					Log.d(TAG,"left to right : onAnimationEnd : " + mState);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			mMaskImage.startAnimation(animation);
		}else{
			//动画
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, mMaskImage.getWidth() - getWidth() +  getResources().getDimensionPixelSize(R.dimen.switch_view_padding)*2,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
			);
			animation.setDuration(300);
			//设置动画监听
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					//重置动画
					mMaskImage.clearAnimation();
					//动画结束之后，设置 动画图片的 对其方式。
					setGravity(Gravity.LEFT);
					//完成切换之后恢复触摸
					mIsDisabledTouch = false;
					// The lock is released before the closed drawables are applied; both happen in
					// the same callback, so touch input cannot come in between.
					setBackgroundResource(R.drawable.switch_button_background_close);
					mMaskImage.setImageResource(R.drawable.switch_button_mask_close);
					Log.d(TAG,"right to left : onAnimationEnd : " + mState);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			//设置动画
			mMaskImage.startAnimation(animation);
		}
	}

	public static interface OnSwitchChangeListener {
		public void onStateChange(boolean state);
	}
}
