/*
 * Static dialog helpers. One static field holds the progress dialog for all callers, so a progress
 * dialog shown from any screen replaces the previous one, and closeProgress closes whichever is
 * current. Message dialogs are not tracked; each call returns the shown Dialog to its caller.
 */
package com.calrofen.cmn.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * 进度框与消息框。同一时间只保留一个进度框，closeProgress 关闭它。
 */
public class BaseDialogHelper {

	private static ProgressDialog progressDialog;

	/**
	 * 显示进度框，已有的进度框先关闭。
	 */
	public static void showProgress(Context context, String title, String message,
			boolean indeterminate, boolean cancelable) {
		closeProgress();
		progressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	public static void closeProgress() {
		if (progressDialog != null) {
			try {
				// Any Throwable from dismiss is ignored, and the field is cleared either way, so
				// isProgressShowing then returns false.
				progressDialog.dismiss();
			} catch (Throwable e) {
			}
			progressDialog = null;
		}
	}

	/**
	 * 只有一个“确定”按钮的消息框。
	 */
	public static Dialog showDialog(Context context, String title, String message) {
		// Defaults to cancelable, with no listener.
		return showDialog(context, title, message, "确定", true, null);
	}

	/**
	 * 一个按钮的消息框，按钮点击交给 listener（为空时只关闭）。
	 */
	public static Dialog showDialog(Context context, String title, String message,
			String buttonText, boolean cancelable, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(buttonText, listener);
		return builder.show();
	}

	/**
	 * 以 view 为内容的无标题对话框。
	 */
	public static Dialog showDialog(Context context, View view, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		// The no-title feature is requested before setContentView, because Android requires window
		// features to be set before the content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
