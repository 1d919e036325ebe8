/*
 * Label formatter for the income line; its a always returns 0 and writes nothing into
 * formattedValue.
 */
package com.calrofen.customer.income;

class ChartLabelFormatter implements lecho.lib.hellocharts.c.d {

	ChartLabelFormatter(IncomeFragment fragment) {
		this.fragment = fragment;
	}

	final IncomeFragment fragment;

	@Override
	public int a(char[] formattedValue, lecho.lib.hellocharts.model.m value) {
		return 0;
	}
}
