/*
 * Vertical layout that stacks a hint bar, a subclass-supplied content view wrapped in a
 * FrameLayout, and a second hint bar, and turns vertical drags at the content's edges into refresh
 * or load-more calls. onInterceptTouchEvent or dispatchTouchEvent spots a drag past touch slop and
 * sets a pull state. From then on dispatchTouchEvent routes every event to onTouchEvent, which
 * updates the hint text and, on release, either calls the listener or resets. Subclasses report
 * edge readiness, and while refreshing all pulls are ignored until onRefreshComplete returns the
 * state to idle.
 */
package com.calrofen.cmn.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：上方提示条、中间可刷新的 View、下方提示条。
 * 在顶部下拉松手后回调 onPullDownToRefresh，在底部上拉松手后回调 onPullUpToRefresh（加载更多），
 * onRefreshComplete 结束二者。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 顶部下拉刷新；到底部上拉时加载更多 */
		PULL_FROM_START
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The four states are exclusive. Only PULL_DOWN and PULL_UP make dispatchTouchEvent bypass the
	 * children, and REFRESHING disables both intercept and onTouchEvent.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_PULL_UP = 2;
	private static final int STATE_REFRESHING = 3;

	T refreshableView;
	FrameLayout refreshableViewWrapper;
	private TextView headerView;
	private TextView footerView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener2;
	private int state = STATE_IDLE;
	private final int touchSlop;
	private final int triggerDistance;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The pull length needed before release triggers the listener is 60dp converted to pixels.
		// On a density 2.0 screen that is 120px.
		triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerView = createHintView(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		footerView = createHintView(context);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createHintView(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		hint.setPadding(0, padding, 0, padding);
		hint.setTextColor(0xff888888);
		hint.setTextSize(13);
		hint.setVisibility(View.GONE);
		return hint;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在最顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内容已到最底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/**
	 * 结束刷新或加载更多，提示条收起。
	 */
	public final void onRefreshComplete() {
		state = STATE_IDLE;
		headerView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	/**
	 * 拉动中的手势交给 onTouchEvent；列表自己滚到底部后手指继续上拉时，从列表手里接过这次手势。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Once a pull has started, events skip the children and onInterceptTouchEvent entirely, so
		// the list no longer scrolls under the finger.
		if (state == STATE_PULL_DOWN || state == STATE_PULL_UP) {
			return onTouchEvent(event);
		}
		boolean handled = super.dispatchTouchEvent(event);
		// This covers a list that took the gesture itself and scrolled to its end. An upward move
		// beyond slop while idle, with the end reached, switches to PULL_UP. Example: downY 500,
		// touchSlop 16 and y 470 give 30, which is more than 16.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode != null && state == STATE_IDLE
				&& downY - event.getY() > touchSlop && isReadyForPullEnd()) {
			// A synthetic ACTION_CANCEL ends the list's own scroll or press handling before this
			// layout takes over the rest of the gesture.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			refreshableView.dispatchTouchEvent(cancel);
			cancel.recycle();
			state = STATE_PULL_UP;
			downY = event.getY();
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == null || state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN passes through here first, so this is where each gesture's start point
			// and idle state are recorded.
			downY = event.getY();
			state = STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			// A downward drag at the top claims the gesture. Returning true sends the child
			// ACTION_CANCEL, and later events come to onTouchEvent.
			if (dy > touchSlop && isReadyForPullStart()) {
				state = STATE_PULL_DOWN;
				return true;
			}
			if (dy < -touchSlop && isReadyForPullEnd()) {
				state = STATE_PULL_UP;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == null || state == STATE_REFRESHING) {
			return false;
		}
		// This is the absolute drag since downY, used for both directions. With triggerDistance
		// 120px, a finger moved from 100 to 250 gives 150, which is enough to trigger.
		float distance = Math.abs(event.getY() - downY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子 View 没接下按下事件时，由这里接着判断拉动方向
			downY = event.getY();
			state = STATE_IDLE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (state == STATE_IDLE) {
				if (event.getY() - downY > touchSlop && isReadyForPullStart()) {
					state = STATE_PULL_DOWN;
				} else if (downY - event.getY() > touchSlop && isReadyForPullEnd()) {
					state = STATE_PULL_UP;
				} else {
					return true;
				}
			}
			if (state == STATE_PULL_DOWN) {
				headerView.setVisibility(View.VISIBLE);
				headerView.setText(distance >= triggerDistance ? "松开刷新" : "下拉刷新");
			} else {
				footerView.setVisibility(View.VISIBLE);
				footerView.setText(distance >= triggerDistance ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Release triggers only past triggerDistance and only with a listener set. A short
			// pull or a missing listener falls through to onRefreshComplete, which hides the bars.
			if (state != STATE_IDLE && distance >= triggerDistance && onRefreshListener2 != null) {
				boolean pullDown = state == STATE_PULL_DOWN;
				// The state becomes REFRESHING before the callback, so a listener that calls
				// onRefreshComplete synchronously leaves the view idle.
				state = STATE_REFRESHING;
				if (pullDown) {
					headerView.setVisibility(View.VISIBLE);
					headerView.setText("正在刷新…");
					onRefreshListener2.onPullDownToRefresh(this);
				} else {
					footerView.setVisibility(View.VISIBLE);
					footerView.setText("正在加载…");
					onRefreshListener2.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}
}
