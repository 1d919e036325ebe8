/*
 * Runnable that shows a short toast on the fragment's activity, holding the text form of the
 * touched point's c() value; ChartValueTouchListener runs it on the UI thread.
 */
package com.calrofen.customer.income;

import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;

class ChartValueToastTask implements Runnable {

	ChartValueToastTask(ChartValueTouchListener listener,
			lecho.lib.hellocharts.model.m point) {
		this.listener = listener;
		this.point = point;
	}

	final ChartValueTouchListener listener;
	private final lecho.lib.hellocharts.model.m point;

	public void run() {
		CustomToast.makeText(listener.fragment.getActivity(),
				new StringBuilder().append(this.point.c()).toString(), Toast.LENGTH_SHORT).show();
	}
}
