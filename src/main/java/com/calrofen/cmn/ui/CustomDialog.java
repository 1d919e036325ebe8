/*
 * Dialog that shows a given view at the gravity edge of the screen, full width, and sets the
 * window animation style on each show.
 */
package com.calrofen.cmn.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 停靠在屏幕一侧（gravity）的对话框，windowStyle 给出窗口动画。
 */
public class CustomDialog extends Dialog {

	private final int gravity;
	private final int windowStyle;

	public CustomDialog(Context context, int gravity, int windowStyle) {
		super(context);
		this.gravity = gravity;
		this.windowStyle = windowStyle;
		// Called in the constructor so that it comes before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 以 view 为内容显示，x、y 为相对 gravity 的偏移。
	 */
	public void showDialog(View view, int x, int y) {
		// A view can have only one parent, so it is detached from any previous parent before being
		// set as content; this lets the same view be shown again.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		setContentView(view);
		Window window = getWindow();
		if (window != null) {
			window.setWindowAnimations(windowStyle);
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = gravity;
			params.x = x;
			params.y = y;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		show();
	}
}
