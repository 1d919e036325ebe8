/*
 * Closes the refresh indicator when a pull-up finds nothing more to load. It uses the same checks
 * that the activity is alive and the list exists, reached through the listener's fragment.
 */
package com.calrofen.customer.income;

class IncomeListRefreshCompleteTask implements Runnable {
  final IncomeListRefreshListener listener;

  IncomeListRefreshCompleteTask(IncomeListRefreshListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.fragment.getActivity() != null && 
        !listener.fragment.getActivity().isFinishing() &&
        listener.fragment.listView != null) {
      listener.fragment.listView.onRefreshComplete();
    }
  }
}
