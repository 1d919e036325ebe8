/*
 * Reacts to a touched chart value by running a ChartValueToastTask on the UI thread; the
 * no-argument a does nothing.
 */
package com.calrofen.customer.income;

class ChartValueTouchListener implements lecho.lib.hellocharts.e.j {

	ChartValueTouchListener(IncomeFragment fragment) {
		this.fragment = fragment;
	}

	final IncomeFragment fragment;

	@Override
	public void a() {

	}

	@Override
	public void a(int lineIndex, int pointIndex, lecho.lib.hellocharts.model.m value) {
		fragment.getActivity().runOnUiThread(
				new ChartValueToastTask(this, value));
	}
}
