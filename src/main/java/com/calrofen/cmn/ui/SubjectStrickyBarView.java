/*
 * Sticky bar built from the same layout as the store-name bar, plus a CountDownHelper. init starts
 * the helper from an absolute time in seconds, initUseDividerTime starts it from an offset added
 * to the current time, and cancelCounterDown stops it. setTopBak and setBottomBak set the view's
 * edges directly and swallow any failure. onLayout records the last left and top in mTop and
 * mLeft.
 */
package com.calrofen.cmn.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.util.CountDownHelper;

public class SubjectStrickyBarView extends FrameLayout {

	public TextView mStoreNameView;
	public TextView mDistancesView;
	public View mCountDownView;

	public CountDownHelper mCountDown;

	public int mTop;
	public int mLeft;

	private View mTopMarginLine;

	public SubjectStrickyBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public SubjectStrickyBarView(Context context) {
		super(context);
		initUI();
	}

	public void initUI(){

		inflate(getContext(), R.layout.customview_store_stricky_bar, this);

		mStoreNameView = (TextView) findViewById(R.id.store_name);
		mDistancesView = (TextView) findViewById(R.id.store_location_desc);

		mTopMarginLine = findViewById(R.id.stricky_bar_top_line);
		mCountDownView = findViewById(R.id.good_count_down);
		// Each view creates its own helper, and nothing in this class stops it except
		// cancelCounterDown.
		mCountDown = new CountDownHelper();
	}

	/**
	 * Any Throwable from setTop, including an error on a platform that lacks the method, is
	 * printed and not rethrown, so the call then has no effect.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setTopBak(int top){
		try {
			setTop(top);
		} catch (Throwable e){
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setBottomBak(int bottom){
		try {
			setBottom(bottom);
		} catch (Throwable e ){
			e.printStackTrace();
		}
	}

	public void setTopMarginLineHide(){
		mCountDownView.setVisibility(GONE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mTop = top;
		mLeft = left;
	}

	/**
	 * The board and the distance line are shown one at a time; the hidden one is GONE.
	 */
	public void showCountDownBoard(){
		mCountDownView.setVisibility(VISIBLE);
		mDistancesView.setVisibility(GONE);
	}

	public void hideCountDownBoard(){
		mCountDownView.setVisibility(GONE);
		mDistancesView.setVisibility(VISIBLE);
	}

	/**
	 * 倒计时相关
	 * */
	public void init(long timeStampLimitInSecond){
		mCountDown.start(timeStampLimitInSecond);
	}

	public void initUseDividerTime(long timeStampDivider){
		// Turns an offset into an absolute deadline in epoch seconds: with the clock at 1000000 s
		// and an offset of 3600, the helper starts with 1003600.
		mCountDown.start(System.currentTimeMillis()/1000 + timeStampDivider);
	}

	public void cancelCounterDown(){
		mCountDown.cancel();
	}
}
