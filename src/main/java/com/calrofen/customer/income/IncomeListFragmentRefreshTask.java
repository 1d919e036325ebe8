/*
 * Closes the list's refresh indicator 200 ms after a 514 response. It skips this if the activity
 * is gone or finishing, or if the list is missing.
 */
package com.calrofen.customer.income;

class IncomeListFragmentRefreshTask implements Runnable {
  final IncomeListFragment fragment;

  IncomeListFragmentRefreshTask(IncomeListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
        && fragment.listView != null) {
      fragment.listView.onRefreshComplete();
    }
  }
}
