/*
 * Shows either a spinning loading icon or an image with a message for an empty or failed state.
 * Each constructor inflates the layout into this view, and initUI then binds the icon and the
 * text. showLoadingAnim makes the view visible, sets isLoading, hides the text and starts an
 * endlessly repeating rotation. Each showLoadingNo* method clears isLoading, stops the rotation,
 * and shows its own image and message. hideLoadingAnim clears isLoading and sets the view GONE.
 * Tapping the icon restarts the spinner and then passes the tap to the listener given to
 * setLoadingAnimRefreshListener.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.util.UiUtil;

public class CustomLoadingView extends FrameLayout {

    private ImageView mStateImage;
    private TextView mStateText;
    //这里记录了一个内部加载状态
    private boolean isLoading = false;

    /**
     * Reflects only calls made on this view: true after showLoadingAnim (icon taps included), and
     * false after any showLoadingNo* method or hideLoadingAnim.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public CustomLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.customview_loading, this, true);
        initUI();
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.customview_loading, this, true);
        initUI();
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.customview_loading, this, true);
        initUI();
    }

    private void initUI() {
        mStateText = (TextView) findViewById(R.id.custom_load_result_text);
        mStateImage = (ImageView) findViewById(R.id.custom_loading_image);

        mStateImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner starts before the listener runs, so a listener that calls a
                // showLoadingNo* method synchronously replaces it right away.
                CustomLoadingView.this.showLoadingAnim();
                if (mClickListener != null) {
                    mClickListener.onClick(CustomLoadingView.this);
                }
            }
        });
    }

    //-----------下面是动画-------
    public void showLoadingAnim() {
        setVisibility(View.VISIBLE);
        isLoading = true;
        // The icon is set as the background, not as image content, which is why hideLoadingAnim
        // clears it with setBackgroundResource(0).
        mStateImage.setBackgroundResource(R.drawable.ic_loading);
        mStateText.setVisibility(View.INVISIBLE);
        // The rotation is built once and then reused: 0 to 359 degrees around the icon's centre,
        // one turn per 700 ms at constant speed, restarting each turn with no end.
        if (mRotateImageAnimation == null) {
            mRotateImageAnimation = new RotateAnimation(0F, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateImageAnimation.setInterpolator(new LinearInterpolator());
            mRotateImageAnimation.setDuration(700);
            mRotateImageAnimation.setRepeatCount(Animation.INFINITE);
            mRotateImageAnimation.setRepeatMode(Animation.RESTART);
        }
        // Clearing first makes a repeated call restart the shared animation from angle 0.
        mStateImage.clearAnimation();
        mStateImage.startAnimation(mRotateImageAnimation);
    }

    //--------处理一些特殊的UI显示----
    public void showLoadingNoNetwork() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_network);
        mStateText.setVisibility(View.VISIBLE);

        //字体处理
        SpannableString spanString = new SpannableString("获取数据失败\n\n请检查网络后点击重新加载");
        // Characters 0 to 5 form the headline, set to 15dp and the black text colour; index 6, the
        // first line break, gets no span; index 7 to the end (the second break and the hint) is
        // set to 12dp.
        spanString.setSpan(new AbsoluteSizeSpan(UiUtil.dipToPx(15.0f)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_normal_text_color_black)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(UiUtil.dipToPx(12.0f)), 7, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mStateText.setText(spanString);
    }

    public void showLoadingNoResult() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无相关内容");
    }

    /**
     * Uses the same drawable as showLoadingNoResult and showLoadingNoSpread; only the message
     * differs.
     */
    public void showLoadingNoMessageResult() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("还没有消息哦");
    }


    public void showLoadingNoComment() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.icon_common_no_comments);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂时无人评论\n快来抢沙发");
    }

    public void showLoadingNoOrder() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_order);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("没有找到相关订单");
    }

    public void showLoadingNoFollowing() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.icon_no_following);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无收藏内容");
    }


    public void showLoadingNoSpread() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无相关推广内容");
    }


    /**
     * GONE removes the view from layout. The text keeps its visibility, and the next
     * showLoadingAnim hides it again.
     */
    public void hideLoadingAnim() {
        isLoading = false;
        setVisibility(View.GONE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(0);
    }

    // 设置刷新列表的回调
    View.OnClickListener mClickListener;

    /**
     * The listener receives this CustomLoadingView, not the inner icon, as the clicked view.
     * Passing null stops the forwarding, while taps still restart the spinner.
     */
    public void setLoadingAnimRefreshListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    // 以下是定义的一些类实例/变量
    //刷新动画
    private RotateAnimation mRotateImageAnimation;

}
