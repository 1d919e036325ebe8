/*
 * WebView with JavaScript enabled whose own ProgressChromeClient drives a thin progress bar and
 * passes page titles to the listener. Setting another WebChromeClient on this view replaces that
 * client, and the progress and title callbacks stop.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView；页面标题通过 OnTitleListener 交给调用方。
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressBar;
	private OnTitleListener onTitleListener;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView's layout params take width, height, x and y, so the bar is full width, 6 pixels
		// tall and at the top-left corner.
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		// A max of 100 matches the 0 to 100 range passed to onProgressChanged.
		progressBar.setMax(100);
		addView(progressBar);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new ProgressChromeClient());
	}

	public void setOnTitleListener(OnTitleListener listener) {
		onTitleListener = listener;
	}

	public interface OnTitleListener {
		void setTitle(String title);
	}

	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 加载完成后隐藏进度条
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				// For example, 45 shows the bar at 45 of 100, and a later load below 100 shows it
				// again.
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (onTitleListener != null) {
				// The title is passed on only when a listener has been set; otherwise it is
				// dropped.
				onTitleListener.setTitle(title);
			}
			super.onReceivedTitle(view, title);
		}
	}
}
