/*
 * Turns a fixed title-bar layout into one reusable view that hosts a back button, a title, a city
 * picker and a set of optional action buttons. initUI inflates the layout into this view, keeps
 * references to its children and registers this view as the click handler on most of them, so it
 * must run before any setter; both constructors run it. The setters change visibility, text or
 * layout of those children, and several return the child so the caller can configure it further.
 * onClick maps each clicked id to an action. Some clicks go to the optional onTitleBarListener
 * with one of the int action tags below, others start an activity directly, and back falls back to
 * the activity's own back handling when no listener is set.
 */
package com.calrofen.cmn.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseWebViewActivity;
import com.calrofen.customer.base.ChooseCityActivity;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.setting.SettingActivity;
import com.calrofen.customer.user.points.TasksCenterActivity;

/**
 * The int action tags have distinct values, so a listener can switch on actionTag to tell which
 * control was pressed.
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener {

	/**
	 * 标题栏上用户图标点击
	 */
	public final static int TITLE_BAR_USER_ICON = 1;
	/**
	 * 标题栏返回按钮点击
	 */
	public final static int TITLE_BAR_BACK_ICON = 4;
	/**
	 * 代金券转赠按钮点击
	 */
	public final static int TITLE_BAR_SEND_COUPON_TO_FRIEND_ICON = 3;
	/**
	 * 标题栏注册按钮点击
	 */
	public final static int TITLE_BAR_REGISTER = 5;
	/**
	 * 标题栏分享按钮点击
	 */
	public final static int TITLE_BAR_SHARE = 6;
	/**
	 * 标题栏清空按钮
	 */
	public final static int TITLE_BAR_CLEAR = 8;
	/**
	 * 规则说明
	 */
	public final static int TITLE_BAR_GUIDE = 9;
	/**
	 * 兑换明细
	 */
	public final static int TITLE_EXCHANGE_HISTORY = 17;
	/**
	 * 标题栏获取返回键监听
	 */
	public static final int TITLE_KEYCODE_BACK = 16;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public TitleBarView(Context context) {
		super(context);
		initUI();
	}

	private ImageButton mBaseBackIcon;
	private TextView mTitleTextView;
	private View mSaveButton;
	private TextView mEditButton;
	private View mCityContainer;
	private View mCityTouchView;
	private TextView mCityText;
	private View mCityArrowImage;
	private View mClearButton;
	private View mSendCouponToFriend;
	private TextView mIncomeGuide, mExchangeHistory;
	private View mRegisterView;
	private View mTaskCenterBtn;

	private View mTitleViewBottomLine, mTitleBarView,mLoginView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initUI() {
		// Passing this as root attaches the inflated children under this view, so the findViewById
		// calls below search that subtree.
		View.inflate(getContext(), R.layout.customview_title_bar, this);
		mTitleBarView = findViewById(R.id.title_bar_layout);

		mBaseBackIcon = (ImageButton) findViewById(R.id.base_back_icon);
		mBaseBackIcon.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.base_title);

		mCityContainer = findViewById(R.id.base_title_city_container);
		mCityTouchView = findViewById(R.id.base_title_city_touch_view);
		// The city text and arrow are looked up inside the city container, not the whole bar.
		mCityText = (TextView) mCityContainer
				.findViewById(R.id.base_title_city_text);
		mCityArrowImage = mCityContainer
				.findViewById(R.id.base_title_city_arrow_image);

		mRegisterView = findViewById(R.id.base_title_register);
		mRegisterView.setOnClickListener(this);
		mLoginView = findViewById(R.id.base_title_login);
		mLoginView.setOnClickListener(this);
		mSaveButton = findViewById(R.id.base_title_save);
		mSaveButton.setOnClickListener(this);
		mClearButton = findViewById(R.id.base_title_clear_empty);
		mClearButton.setOnClickListener(this);
		mEditButton = (TextView) findViewById(R.id.base_title_collection_edit);
		mEditButton.setOnClickListener(this);
		mSendCouponToFriend = findViewById(R.id.base_title_send_coupon_to_friend);
		mSendCouponToFriend.setOnClickListener(this);
		mIncomeGuide = (TextView) findViewById(R.id.base_title_guide);
		mIncomeGuide.setOnClickListener(this);
		mTaskCenterBtn = findViewById(R.id.base_title_task_center);
		mTaskCenterBtn.setOnClickListener(this);
		mExchangeHistory = (TextView) findViewById(R.id.base_title_exchange_history);
		mExchangeHistory.setOnClickListener(this);

		// The bottom line gets no click listener; only setBottomLineInvisible uses it.
		mTitleViewBottomLine = findViewById(R.id.base_title_bottom_line);
	}

	public void setTitleColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	public void setTitleBackground(int color) {
		mTitleBarView.setBackgroundColor(color);
	}

	/**
	 * GONE also removes the line's space from the layout, not just its drawing.
	 */
	public void setBottomLineInvisible() {
		mTitleViewBottomLine.setVisibility(GONE);
	}

	/**
	 * Returns the button so the caller can configure it further; clicks on the save and edit
	 * buttons still reach onClick but match no case there.
	 */
	public View setSaveButtonShow() {
		mSaveButton.setVisibility(VISIBLE);
		return mSaveButton;
	}

	public TextView setEditButtonShow() {
		mEditButton.setVisibility(VISIBLE);
		return mEditButton;
	}

	public View setSendCouponButtonShow() {
		mSendCouponToFriend.setVisibility(VISIBLE);
		return mSendCouponToFriend;
	}

	public void setIncomeGuideButtonShow() {
		mIncomeGuide.setVisibility(VISIBLE);
	}
	
	public void setTaskCenterShow()
	{
		mTaskCenterBtn.setVisibility(VISIBLE);
	}

	public void setExchangeHistoryShow() {
		mExchangeHistory.setVisibility(VISIBLE);
	}

	/**
	 * Visibility is written only when it differs from the current value.
	 */
	public void setBackIconVisibility(int visibility) {
		if (visibility != mBaseBackIcon.getVisibility()) {
			mBaseBackIcon.setVisibility(visibility);
		}
	}
	public void setBackIconResource(int resId) {
		mBaseBackIcon.setImageResource(resId);
	}
	/**
	 * Hides only the inner title_bar_layout child; this view itself keeps its own visibility.
	 */
	public void setTitleBarInvisibility() {
		if (mTitleBarView.getVisibility() == View.VISIBLE) {
			this.mTitleBarView.setVisibility(View.GONE);
		}
	}

	public void setRegisterViewShow() {
		mRegisterView.setVisibility(VISIBLE);
	}

	/**
	 * A null title hides the text view, while an empty string keeps it visible with no text.
	 */
	public void setTitle(String title) {
		if (title != null) {
			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}
			mTitleTextView.setText(title);
		} else {
			mTitleTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Replaces the title's layout params entirely, discarding those from XML: wrap width, full
	 * height, centred, with 60dp on each side converted to pixels by UiUtil.dipToPx.
	 */
	public void setTitleMargin() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = UiUtil.dipToPx(60.0F);
		lp.rightMargin = UiUtil.dipToPx(60.0F);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleTextView.setLayoutParams(lp);
	}
	/**
	 * Each call sets a new listener on the touch view, replacing any earlier one, and the listener
	 * opens ChooseCityActivity from this view's context.
	 */
	public void setCityViewVisible() {
		mCityContainer.setVisibility(VISIBLE);

		mCityTouchView.setVisibility(VISIBLE);

		mCityTouchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ChooseCityActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	/**
	 * A null or empty name leaves the current city text unchanged.
	 */
	public void setCityName(String cityName) {
		if (cityName != null && !"".equals(cityName)) {
			mCityText.setText(cityName);
		}
	}

	/**
	 * A null drawable leaves the title untouched; otherwise the title is made visible before the
	 * drawable is added.
	 */
	public void setDrawableForTitleView(Drawable leftDrawable) {
		if (leftDrawable != null) {
			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}
			// setCompoundDrawables draws with the bounds exactly as given, so they are set here to
			// the drawable's minimum size; without them it may not show.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			int leftPadding = this.getResources()
					.getDimensionPixelSize(R.dimen.title_bar_main_title_left_drawable_padding);
			// The same padding is applied on the left and right of the title text.
			mTitleTextView.setPadding(leftPadding, 0, leftPadding, 0);
			mTitleTextView.setCompoundDrawables(leftDrawable, null, null, null);
		}
	}


	public View setClearButtonShow() {
		mClearButton.setVisibility(VISIBLE);
		return mClearButton;
	}

	/**
	 * The listener may be null, in which case back presses call the activity's onBackPressed and
	 * the other forwarded clicks do nothing.
	 */
	public void setOnTitleBarListener(onTitleBarListener listener) {
		mTitleBarListener = listener;
	}

	private onTitleBarListener mTitleBarListener;

	public interface onTitleBarListener {
		void onBarClick(View view, int actionTag, String extra);
	}

	@Override
	public void onClick(View view) {
		// The context is used as an Activity only when it really is one; otherwise activity stays
		// null and the cases that need it do nothing.
		Context context = getContext();
		Activity activity = null;
		if (context != null && (context instanceof Activity)) {
			activity = (Activity) context;
		}
		switch (view.getId()) {
		// When the context is not an Activity, a back click is ignored even if a listener is set.
		case R.id.base_back_icon:
			if (activity != null) {
				if (mTitleBarListener != null) {
					mTitleBarListener.onBarClick(view, TITLE_BAR_BACK_ICON, "");
				} else {
					activity.onBackPressed();
				}
			}
			break;
		// Forwarded clicks always pass an empty extra string; register, coupon and exchange
		// history pass their stored field, which is the same object as the clicked view.
		case R.id.base_title_register:
			if (mTitleBarListener != null) {
				mTitleBarListener.onBarClick(mRegisterView, TITLE_BAR_REGISTER, "");
			}
			break;
		case R.id.base_title_send_coupon_to_friend:
			if (mTitleBarListener != null) {
				mTitleBarListener.onBarClick(mSendCouponToFriend, TITLE_BAR_SEND_COUPON_TO_FRIEND_ICON, "");
			}
			break;
		case R.id.base_title_clear_empty:
			if (mTitleBarListener != null) {
				mTitleBarListener.onBarClick(view, TITLE_BAR_CLEAR, "");
			}
			break;
		// The listener is not consulted here; the guide opens BaseWebViewActivity with a fixed
		// title and a URL read from string resources.
		case R.id.base_title_guide:
			Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
			intent.putExtra(BaseWebViewActivity.EXTRA_TITLE, "规则说明");
			intent.putExtra(BaseWebViewActivity.EXTRA_URL, getResources().getString(R.string.income_guide_url));
			getContext().startActivity(intent);
			break;
		case R.id.base_title_task_center:
			// A logged-in user goes straight to the task center; otherwise a short toast is shown
			// and the login screen opens instead.
			if (DeviceInfo.getInstance(getContext()).isLoggedIn()) {
				Intent taskIntent = new Intent(getContext(), TasksCenterActivity.class);
				getContext().startActivity(taskIntent);
			} else {
				CustomToast.makeText(getContext(), "您没有登录,请登录", Toast.LENGTH_SHORT).show();
				Intent loginPageIntent = new Intent(getContext(), LoginActivity.class);
				getContext().startActivity(loginPageIntent);
			}

			break;
		case R.id.base_title_exchange_history:
			if (mTitleBarListener != null) {
				mTitleBarListener.onBarClick(mExchangeHistory, TITLE_EXCHANGE_HISTORY, "");
			}
			break;
			
		case R.id.setting_button:
			Intent settingIntent = new Intent(getContext(), SettingActivity.class);
			if (activity != null) {
				activity.startActivity(settingIntent);
			}
			break;
		// The login screen opens only when the context is an Activity.
		case R.id.base_title_login:
			Intent loginIntent = new Intent(getContext(), LoginActivity.class);
			if (activity != null) {
				activity.startActivity(loginIntent);
			}
			break;
		default:
			break;
		}
	}
}
