package com.calrofen.customer.income;

import com.calrofen.cmn.model.account.IncomeSummary;

/**
 * Hands a status-0 summary to showIncome after the 200 ms delay set in onEvent.
 */
class ShowIncomeTask implements Runnable {

	ShowIncomeTask(IncomeFragment fragment, IncomeSummary data) {
		this.fragment = fragment;
		this.data = data;
	}

	final IncomeFragment fragment;
	private final IncomeSummary data;

	public void run() {
		fragment.showIncome(data);
	}
}
